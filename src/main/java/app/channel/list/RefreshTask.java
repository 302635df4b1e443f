/*
 * Runnable that scheduleTasks runs every four hours to reload GuideStore.instance.
 */
package app.channel.list;

public final class RefreshTask implements Runnable {

    public static final RefreshTask INSTANCE = new RefreshTask();

    @Override
    public final void run() {
        GuideStore.instance.reload();
    }
}
