package app.ott.core.hooks;

/** Set-up of the program hooks. */
public final class HookSetup {
	public static final HookSetup INSTANCE = new HookSetup();

	private HookSetup() {
	}
}
