package app.player.exo;

/** A seek by a new stream URL (ExoPlayerEngine.seekTo): the controller and the position in ms. */
public final class SeekRequest {
    public final PlayerController this$0;
    public final long val$e;

    public SeekRequest(PlayerController controller, long position) {
        this.this$0 = controller;
        this.val$e = position;
    }
}
