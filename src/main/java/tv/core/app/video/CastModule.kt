package tv.core.app.video

import app.common.ErrorReporter
import app.media.ChromecastState
import app.player.input.PlayerState
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import java.lang.ref.WeakReference

/**
 * Casting: the cast context that ChromecastConnector reached (none without Play services), the
 * player state that casting follows, and the remote player of the connected receiver.
 */
object CastModule {
    val castContext: CastContext?
        get() = ChromecastState.current?.castContext

    @JvmField
    var stateRef: WeakReference<PlayerState>? = null

    /** The connected receiver's player, or null with no cast session. */
    val player: Remote?
        get() = castContext?.sessionManager?.currentCastSession?.remoteMediaClient?.let { Remote(it) }

    /** A receiver's player; l is its media client. */
    class Remote(@JvmField val l: RemoteMediaClient?)

    /** Loads the state's stream on the receiver. */
    class LoadMedia(val state: PlayerState, val client: Remote) : Runnable {
        override fun run() {
            val remote = client.l ?: return
            Thread {
                val url = state.buildUrl(state.startOffset) ?: return@Thread
                ErrorReporter.mainHandler.value.post {
                    val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
                    metadata.putString(MediaMetadata.KEY_TITLE, state.channel.displayName() ?: "")
                    val media = MediaInfo.Builder(url)
                            .setStreamType(if (state.mode == 1) MediaInfo.STREAM_TYPE_BUFFERED else MediaInfo.STREAM_TYPE_LIVE)
                            .setContentType("video/*")
                            .setMetadata(metadata)
                            .build()
                    remote.load(MediaLoadRequestData.Builder().setMediaInfo(media).setAutoplay(true).build())
                }
            }.start()
        }
    }
}
