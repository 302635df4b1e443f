/*
 * Draws the player's overlay: two vertical bars for brightness and volume, an optional clock and a
 * one-line text readout. showIndicator shows a bar, queues its delayed hide through a per-bar
 * counter, and selects a readout type through showHud. updateHud draws that type, and refreshHud,
 * called with the current time, falls back to the playback-state readout two seconds later. swipe
 * turns a touch position and direction into a configured player action. audioManager and state are
 * lateinit, so they must be assigned before any readout or swipe runs.
 */
package studio.daldefen.ottnavigatos.ui.views

import app.channel.list.AppServices
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import app.common.ErrorReporter
import app.text.index.ProviderMenus
import app.core.main.player.control.HideBarTask
import app.player.input.PlayerState
import app.settings.PlayerAction
import app.settings.SettingKey
import app.core.main.util.Dimensions
import app.text.index.TimeFormat

import studio.daldefen.ottnavigatos.R
import studio.daldefen.ottnavigatos.ui.widget.VerticalSeekBar

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class PlayerLayerOverlayView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs, 0) {
  lateinit var audioManager: AudioManager
  lateinit var state: PlayerState
  private var hudTimestamp = 0L
  private var hudType: HudType? = null
  /**
   * These settings are read once, when the view is built, so changing them later has no effect on
   * this instance; only showArchiveMarker can be reassigned.
   */
  private val disableStatus = SettingKey.PlayDisableStatus.isEnabled
  private val disableBuffering = SettingKey.PlayDisableBuffering.isEnabled
  private val manualVolume = SettingKey.ManualVolume.isEnabled
  var showArchiveMarker = SettingKey.HudArchiveMarker.isEnabled
  /**
   * Display metrics are read lazily on first use and then cached, so later size changes are not
   * picked up.
   */
  private val screenWidth by lazy { resources.displayMetrics.widthPixels }
  private val screenHeight by lazy { resources.displayMetrics.heightPixels }
  private val edgeSize = Dimensions.dp(100)
  /**
   * Each scheduleHide increments its counter, so every queued hide task carries a fresh token.
   */
  private val brightnessHideCounter = AtomicInteger(1)
  private val volumeHideCounter = AtomicInteger(1)

  val seek_bar_brightness: VerticalSeekBar
  val seek_bar_volume: VerticalSeekBar
  private val clickCatcher: View
  val current_time_overlay: TextView
  private val shortHudInfo: TextView
  private val markerInArchive: View

  init {
    View.inflate(context, R.layout.player_layer_overlay_view, this)
    seek_bar_brightness = findViewById(R.id.seek_bar_brightness)
    seek_bar_brightness.visibility = View.GONE
    seek_bar_volume = findViewById(R.id.seek_bar_volume)
    seek_bar_volume.visibility = View.GONE
    clickCatcher = findViewById(R.id.click_catcher)
    current_time_overlay = findViewById(R.id.current_time_overlay)
    // A value of 0 hides the clock and 1 to 6 pick a corner or edge. Any other value leaves the
    // gravity from the layout unchanged; for example, 2 moves the clock to the bottom right.
    val showType = SettingKey.ShowClockInPlayer.intValue()
    if (showType == 0) {
      current_time_overlay.visibility = View.GONE
    } else {
      val currentTimeOverlayParams = current_time_overlay.layoutParams as LayoutParams
      when (showType) {
        1 -> currentTimeOverlayParams.gravity = Gravity.TOP or Gravity.RIGHT
        2 -> currentTimeOverlayParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        3 -> currentTimeOverlayParams.gravity = Gravity.BOTTOM or Gravity.LEFT
        4 -> currentTimeOverlayParams.gravity = Gravity.TOP or Gravity.LEFT
        5 -> currentTimeOverlayParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        6 -> currentTimeOverlayParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
      }
      current_time_overlay.layoutParams = currentTimeOverlayParams
    }
    shortHudInfo = findViewById(R.id.short_hud_info)
    if (SettingKey.TransparentWindows.isEnabled) {
      // Colour 0 is fully transparent, which removes the readout's background.
      shortHudInfo.setBackgroundColor(0)
    }
    markerInArchive = findViewById(R.id.marker_in_archive)
  }

  // Screen zone of a point: t/b/l/r edges, their corners, or c for the centre.
  private fun zoneOf(x: Number, y: Number): String {
    // The x test runs first and each range includes both ends, so a point at x = 30, y =
    // screenHeight − 10 falls in "bl". A point exactly edgeSize from a border counts as edge, and
    // negative coordinates land in the middle column.
    val xValue = x.toInt()
    return if (xValue in 0..edgeSize) {
      val yValue = y.toInt()
      if (yValue in 0..edgeSize) "tl"
      else if (yValue in screenHeight downTo screenHeight - edgeSize) "bl"
      else "l"
    } else if (xValue in screenWidth downTo screenWidth - edgeSize) {
      val yValue = y.toInt()
      if (yValue in 0..edgeSize) "tr"
      else if (yValue in screenHeight downTo screenHeight - edgeSize) "br"
      else "r"
    } else {
      val yValue = y.toInt()
      if (yValue in 0..edgeSize) "t"
      else if (yValue in screenHeight downTo screenHeight - edgeSize) "b"
      else "c"
    }
  }

  private fun handleSwipe(zone: String, horizontal: Boolean, blockVisualResponse: Boolean): Boolean {
    // Only the listed zone and direction pairs run an action; corners and the other pairs do
    // nothing.
    when (zone) {
      "b" -> if (horizontal) performAction(SettingKey.SwipeHorB.action)
      "c" -> if (horizontal) performAction(SettingKey.SwipeHorC.action) else performAction(SettingKey.SwipeVerC.action)
      "l" -> if (!horizontal) performAction(SettingKey.SwipeVerL.action)
      "r" -> if (!horizontal) performAction(SettingKey.SwipeVerR.action)
      "t" -> if (horizontal) performAction(SettingKey.SwipeHorT.action)
      "bl", "br", "tl", "tr" -> {}
    }
    // Controls are hidden on every swipe, and the result is always false.
    state.activity.showControls(false)
    return false
  }

  // Hides the bar after a delay unless it was shown again in the meantime.
  private fun scheduleHide(bar: VerticalSeekBar, counter: AtomicInteger) {
    // The new value becomes this task's token; a later call increments the counter past it.
    val token = counter.incrementAndGet()
    val reference = WeakReference(bar)
    ErrorReporter.mainHandler.value.postDelayed(HideBarTask(reference, null, token, counter, bar), 2000)
  }

  fun showHud(hudType: HudType) {
    this.hudType = hudType
    // refreshHud compares this time against its now argument to decide when two seconds have
    // passed.
    hudTimestamp = System.currentTimeMillis() + ErrorReporter.timeOffset
    when (hudType) {
      HudType.Volume -> updateHud()
      HudType.Seeking -> {
        // The seek target is base position + player position + rounded offset; for example, 60000
        // + 5000 + 10000 gives 75000.
        val offset = state.activity.seekOffset.roundToLong()
        val position = state.activity.player.position
        state.activity.hud.setSeekPosition(state.basePosition + position + offset)
      }
      else -> {}
    }
  }

  @SuppressLint("SetTextI18n")
  fun updateHud() {
    when (hudType) {
      HudType.Volume -> {
        // In manual mode the level is a stored integer out of 100, default 100; otherwise it is
        // the music stream's current and maximum volume. For example, 7 of 15 gives 46.67, shown
        // as 47%.
        val (current, max) = if (manualVolume) {
          Pair(AppServices.eventTracker.getInt("121", 100), 100)
        } else {
          Pair(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        }
        shortHudInfo.text = "${state.activity.getString(R.string.hud_short_volume)}: ${(current.toDouble() * 100.0 / max.toDouble()).roundToInt()}%"
        shortHudInfo.visibility = View.VISIBLE
      }
      HudType.Brightness -> {
        val attributes = state.activity.window.attributes
        // The window brightness fraction is scaled to percent, so 0.5 shows 50%.
        shortHudInfo.text = "${state.activity.getString(R.string.hud_short_bright)}: ${(attributes.screenBrightness * 100).roundToInt()}%"
        shortHudInfo.visibility = View.VISIBLE
      }
      HudType.State -> {
        // The branches use the playback state's ordinal: 0 hides the line, 1 is buffering, 2
        // clears the buffering record and 3 shows the ended text.
        when (state.activity.player.playbackState.ordinal) {
          0 -> shortHudInfo.visibility = View.GONE
          1 -> {
            val percent = state.activity.player.bufferedPercentage
            if (disableBuffering) {
              shortHudInfo.visibility = View.GONE
            } else {
              shortHudInfo.text = "${state.activity.getString(R.string.player_state_buffering)}: $percent%"
              shortHudInfo.visibility = View.VISIBLE
            }
            // The record is created on the first buffering tick and gets a new timestamp whenever
            // the percentage moves. Only a percentage that stays unchanged can trigger a restart.
            val bufferState = state.bufferState
            if (bufferState == null) {
              state.bufferState = State(System.currentTimeMillis() + ErrorReporter.timeOffset, percent)
            } else if (bufferState.percent != percent) {
              bufferState.timestamp = System.currentTimeMillis() + ErrorReporter.timeOffset
              bufferState.percent = percent
            } else {
              // Restart playback when buffering is stuck longer than the configured number of seconds
              val retrySetting = SettingKey.RetryVideoBuffer
              val retryValue = retrySetting.value ?: retrySetting.defaultValue
              // A non-numeric setting falls back to the default, then to 0, and 0 turns the
              // restart off.
              val retrySeconds = ((try { retryValue?.toLong() } catch (e: NumberFormatException) { null })
                ?: retrySetting.defaultValue?.toLong() ?: 0L).toInt()
              // With 10 seconds configured and the percentage stuck since T, the restart fires on
              // the first tick after T + 10000. The record is cleared first, so the next buffering
              // spell starts counting afresh.
              if (retrySeconds > 0 && bufferState.timestamp + retrySeconds * 1000L < System.currentTimeMillis() + ErrorReporter.timeOffset) {
                state.bufferState = null
                state.activity.restartPlayback("buffering > $retrySeconds seconds")
              }
            }
          }
          2 -> {
            state.bufferState = null
            shortHudInfo.visibility = View.GONE
          }
          3 -> {
            if (disableStatus) {
              shortHudInfo.visibility = View.GONE
            } else {
              shortHudInfo.setText(R.string.player_state_no_media_ended)
              shortHudInfo.visibility = View.VISIBLE
            }
          }
        }
      }
      HudType.Seeking -> {
        state.bufferState = null
        // When seek info is hidden, the line stays visible with whatever text it held before.
        if (!state.hideSeekInfo) {
          val offset = state.activity.seekOffset.roundToLong()
          // An offset of exactly 0 is shown with '-'; an offset of −15000 shows '-' followed by
          // the formatted 15000.
          val sign = if (offset > 0L) '+' else '-'
          val position = state.activity.player.position
          shortHudInfo.text = "${state.activity.getString(R.string.hud_short_seeking)}: ${TimeFormat.formatTime(state.basePosition + position + offset)}; $sign${TimeFormat.formatDuration(abs(offset))}"
          state.activity.hud.setSeekPosition(state.basePosition + position + offset)
        }
        shortHudInfo.visibility = View.VISIBLE
      }
      // With no type selected, the text is emptied and the line hidden.
      null -> {
        shortHudInfo.text = ""
        shortHudInfo.visibility = View.GONE
      }
    }
  }

  fun performAction(action: PlayerAction): Boolean = state.performAction(action)

  /** The bars, the click catcher and the volume mode under the names the player screen uses. */
  val brightnessBar: VerticalSeekBar
    get() = seek_bar_brightness
  val volumeBar: VerticalSeekBar
    get() = seek_bar_volume
  val touchArea: View
    get() = clickCatcher
  val softVolume: Boolean
    get() = manualVolume
  /**
   * These plain fields hold the same setting value and the same counter objects as the private
   * members, so increments made through them affect the hide tokens.
   */
  @JvmField
  val internalVolume = manualVolume
  @JvmField
  val brightnessHideToken = brightnessHideCounter
  @JvmField
  val volumeHideToken = volumeHideCounter

  /** Shows the bar of the indicator with its value, and hides the bar again after a while. */
  fun showIndicator(indicator: Indicator) {
    // Any indicator other than Volume uses the brightness bar and its counter.
    val bar = if (indicator == Indicator.Volume) seek_bar_volume else seek_bar_brightness
    bar.visibility = View.VISIBLE
    scheduleHide(bar, if (indicator == Indicator.Volume) volumeHideCounter else brightnessHideCounter)
    showHud(if (indicator == Indicator.Volume) HudType.Volume else HudType.Brightness)
  }

  /** A swipe from (x, y) by (dx, dy): the action of its zone and direction runs. */
  fun swipe(x: Float, y: Float, dx: Float, dy: Float): Boolean =
    handleSwipe(zoneOf(x, y), abs(dx) > abs(dy), false)

  /** The timer's tick: a volume, brightness or seek line gives way to the player state after two seconds. */
  fun refreshHud(now: Long) {
    // && binds tighter than ||, so a null type always switches to State. Any other non-State type
    // switches only after two seconds and only while no callback is pending; for example, showHud
    // at 1000 and now 3001 switches.
    if (hudType == null || hudType != HudType.State && hudTimestamp + 2000L < now && state.activity.pendingCallback == null) {
      hudType = HudType.State
    }
    updateHud()
  }

  enum class Indicator {
    Volume,
    Brightness
  }

  companion object {
    /**
     * These static wrappers let callers reach the lateinit fields and scheduleHide without an
     * instance method call.
     */
    @JvmStatic
    fun getState(view: PlayerLayerOverlayView): PlayerState = view.state

    @JvmStatic
    fun getAudioManager(view: PlayerLayerOverlayView): AudioManager = view.audioManager

    @JvmStatic
    fun scheduleBarHide(view: PlayerLayerOverlayView, bar: VerticalSeekBar, counter: AtomicInteger) =
      view.scheduleHide(bar, counter)
  }


  /**
   * A mutable buffering record: when the percentage last changed, and to what value.
   */
  class State(var timestamp: Long, var percent: Int)

  enum class HudType {
    Volume,
    Brightness,
    State,
    Seeking
  }
}
