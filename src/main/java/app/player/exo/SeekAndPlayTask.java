/*
 * Restarts playback at a requested position: it stops the controller's current playback, records
 * the request's position as the seek target, clears the pending-seek flag, then reloads the stored
 * URL. Any exception goes to the error reporter instead of propagating.
 */
package app.player.exo;

import app.common.ErrorReporter;

import java.lang.ref.WeakReference;

public final class SeekAndPlayTask implements Runnable {
  public final SeekRequest task;
  public final String url;

  public SeekAndPlayTask(WeakReference ref,
                         WeakReference stat,
                         SeekRequest r, String url) {
    this.task = r;
    this.url = url;
  }

  @Override
  public final void run() {
    try {
      task.this$0.playback.stopPlayback();

      long toSeek = task.val$e;
      long seconds = toSeek / 1000;

      final PlayerController controller = task.this$0;
      final String URL = url;

      controller.state.seekPosition = toSeek;
      controller.state.seekPending = false;
      controller.loadUrl(URL);
    } catch (Exception ex) {
      ErrorReporter.report(ex, null);
    }
  }
}
