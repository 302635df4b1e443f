package app.text.index;

/** Runs the success callback of a parental-code check. */
public final class UnlockSuccessRunnable implements Runnable {
    public final RestrictCodeCheck check;

    public UnlockSuccessRunnable(Object unused, Object unused2, RestrictCodeCheck check) {
        this.check = check;
    }

    @Override
    public void run() {
        check.onSuccess.invoke();
    }
}
