/*
 * Plays a second channel in a small overlay window above the player screen. play resolves a stream
 * URL when none is given, then posts a PipStartTask to the main handler. That task builds the
 * SurfaceView, sizes and places the window from settings and starts the stream on a first start,
 * or only switches the stream when the window is already visible. stop releases the player and
 * hides the window. player and state must be set before play, and pipSurface exists only after the
 * task's first start.
 */
package studio.daldefen.ottnavigatos.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.iptv.core.model.Channel
import app.text.index.ProviderMenus
import core.base.app.player.engine.VideoPlayer
import app.player.input.PlayerState
import app.tv.main.util.Logger
import app.data.ChannelRepository
import app.channel.list.AppServices
import app.settings.SettingKey
import app.common.ErrorReporter
import studio.daldefen.ottnavigatos.PlayerActivity
import java.lang.ref.WeakReference

class PlayerLayerPiPView(context: Context, attrs: AttributeSet?)
  : FrameLayout(context, attrs, 0)
{
  /**
   * Set by PipStartTask to the channel it started; switchChannelIfNeeded compares it with the main
   * screen's channel.
   */
  var channel: Channel? = null
  lateinit var pipSurface: SurfaceView
  lateinit var player: VideoPlayer
  lateinit var state: PlayerState

  /**
   * Flipped by toggleSound, which toggles the sound of both players together.
   */
  var soundSwapped = false
    private set
  private var pipWidth = 0
  private var pipHeight = 0

  companion object {
    /**
     * Written by play as soon as a stream URL is known, before the start task runs.
     */
    @JvmField
    var currentChannelRef: WeakReference<Channel>? = null

    /** Java form of play: bit 2 of mask leaves streamUrl at null. */
    @JvmStatic
    fun `startChannel$default`(view: PlayerLayerPiPView, channel: Channel, streamUrl: String?, mask: Int) =
      view.play(channel, if (mask and 2 != 0) null else streamUrl)
  }

  fun updateLayout() {
    // pip pos
    val lp = layoutParams as FrameLayout.LayoutParams
    val posSetting = SettingKey.PictureInPicturePos
    // Unknown position codes fall back to top-end, the same as "tr".
    lp.gravity = when (posSetting.value ?: posSetting.defaultValue) {
      "tl" -> Gravity.TOP or Gravity.START
      "tr" -> Gravity.TOP or Gravity.END
      "bl" -> Gravity.BOTTOM or Gravity.START
      "br" -> Gravity.BOTTOM or Gravity.END
      else -> Gravity.TOP or Gravity.END
    }

    // size is a percentage of the screen; an unparsable value falls back to the default
    val sizeSetting = SettingKey.PictureInPictureSize
    // Example: "25" gives pipSize 0.25, so a 1920x1080 screen gives a 480x270 window. The percent
    // scales each side separately, so the window keeps the screen's aspect ratio.
    val pipSizePercent = (sizeSetting.value ?: sizeSetting.defaultValue)?.toLongOrNull()
      ?: sizeSetting.defaultValue?.toLong() ?: 0L
    val pipSize = 0.01 * pipSizePercent.toInt()
    val (screenWidth, screenHeight) = ProviderMenus.INSTANCE.getScreenSize(state.activity)
    pipWidth = (screenWidth * pipSize).toInt()
    lp.width = pipWidth
    pipHeight = (screenHeight * pipSize).toInt()
    lp.height = pipHeight

    layoutParams = lp

    // pip surface size
    val spSurfaceLayout = FrameLayout.LayoutParams(lp.width, lp.height)
    spSurfaceLayout.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    // The surface matches the window size. pipSurface must already be assigned; PipStartTask
    // creates it just before calling this.
    pipSurface.layoutParams = spSurfaceLayout
  }

  fun play(channel: Channel, streamUrl: String? = null) {
    // With no URL, schedules a lookup through the channel's provider and calls play again with the
    // result. If there is no provider or no URL, nothing plays.
    if (streamUrl == null) {
      AppServices.schedule(10) {
        val streamUrl2 = ChannelRepository.resolveProvider(channel)?.getStreamUrl(channel) ?: return@schedule
        play(channel, streamUrl2)
      }
      return
    }

    currentChannelRef = WeakReference(channel)

    ErrorReporter.mainHandler.value.post(PipStartTask(null, null, this, channel, streamUrl))
  }

  /** Opens the channel in the window; the name the player screen uses for play. */
  fun show(channel: Channel, streamUrl: String?) = play(channel, streamUrl)

  fun stop() {
    // A hidden window has nothing to release, so repeated calls do nothing.
    if (visibility != View.VISIBLE) return
    player.release()
    removeView(pipSurface)
    player.surfaceView = null
    // GONE makes the next PipStartTask take its first-start branch and build a fresh surface.
    visibility = View.GONE

    // Clears the value that PipStartTask writes after a successful start.
    AppServices.eventTracker.putString("136", "")
  }

  /** play pip channel if selected channel is another channel than in pip */
  fun switchChannelIfNeeded() {
    val playingChannel = state.playingChannel
    val ch = channel ?: return

    // Only in mode 0, and only when the screens differ: the window takes the main channel, and the
    // main player takes the window's channel. stop first makes the new start rebuild the surface.
    if (state.mode == 0 && ch != playingChannel) {
      if (player.isPlaying) stop()
      play(playingChannel, null)

      PlayerActivity.playChannel(state.activity, 0, null, ch, checkSwitchToReady = false)
    }
  }

  fun toggleSound() {
    soundSwapped = !soundSwapped
    state.activity.videoPlayer.toggleSound()
    player.toggleSound()
  }

  class PipStartTask(
    contextRef: WeakReference<*>?,
    dataSourceRef: WeakReference<*>?,

    private val playerLayerPiPView: PlayerLayerPiPView,
    private val cI: Channel,
    private val streamURL: String,
  ) : Runnable {
    override fun run() {
      try {
        playerLayerPiPView.channel = cI

        if (playerLayerPiPView.visibility == View.GONE) {
          Logger.logEvent(cI.name, "start")
          playerLayerPiPView.player.prepare()

          // pip surface view
          playerLayerPiPView.pipSurface = SurfaceView(playerLayerPiPView.context)
          playerLayerPiPView.updateLayout()
          playerLayerPiPView.visibility = View.VISIBLE

          // A media-overlay surface is drawn above the main player's surface.
          playerLayerPiPView.pipSurface.setZOrderMediaOverlay(true)
          playerLayerPiPView.addView(playerLayerPiPView.pipSurface)
          playerLayerPiPView.player.surfaceView = playerLayerPiPView.pipSurface
        }
        else {
          Logger.logEvent(cI.name, "switch")
        }

        // Runs in both branches, so a visible window just switches streams.
        playerLayerPiPView.player.playStream(streamURL, cI)
      }
      catch (ex: Exception) {
        ErrorReporter.report(ex, null)
        // Returning skips tracking the channel id when the start failed.
        return
      }

      try {
        AppServices.eventTracker.putString("136", cI.id)
      }
      catch (ex: Exception) {
        ErrorReporter.report(ex, null)
      }
    }
  }
}
