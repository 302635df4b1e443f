/*
 * Runs the full-screen video player: it turns the launch intent's channel and optional archive
 * show into a PlayerState, wires the hud, overlay, quick-switch and picture-in-picture views to
 * that state, then starts playback through play. Every change of channel or show goes through
 * play. It may stop at a PIN prompt, an external player or an offer to resume recent archive;
 * otherwise it saves watch history, updates the state and schedules StartPlayback on a new or
 * reused VideoPlayer. Time checks use now(), and lastTouchTime and hudTimer record interaction for
 * hud timing. The companion's static functions let the key handler and launch tasks call back in,
 * for error retries and hud layout once a stream starts.
 */
package studio.daldefen.ottnavigatos

import tv.core.app.domain.Show
import tv.core.common.Platform
import tv.core.app.data.AppData
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Rational
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState

import java.lang.ref.WeakReference

import studio.daldefen.ottnavigatos.ui.views.ChannelIconView
import studio.daldefen.ottnavigatos.ui.views.ChannelInfoQuickSwitchView
import studio.daldefen.ottnavigatos.ui.views.OutlineTextView
import studio.daldefen.ottnavigatos.ui.views.PlayerHud
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerPiPView

import tv.core.app.BlackoutTask
import app.MainApplication
import tv.core.app.StreamStarted
import app.channel.list.ChannelStore
import app.channel.list.AppServices
import tv.core.app.data.ChannelAliases
import tv.core.app.data.WatchHistory
import app.tv.core.model.ChannelGroup
import app.iptv.core.model.Channel
import app.tv.core.model.BroadcastItem
import tv.core.app.domain.Stream
import app.ott.tv.ui.BaseActivity
import tv.core.app.screen.NavPath
import tv.core.app.screen.PlayerHandler
import tv.core.app.screen.ScreenBrightness
import tv.core.app.screen.dialog.ActionDialog
import tv.core.app.screen.layer.GestureTouch
import tv.core.app.screen.layer.HideQuickSwitch
import tv.core.app.screen.layer.OverlayClick
import tv.core.app.screen.layer.OverlayGestures
import tv.core.app.screen.layer.PipPlayer
import tv.core.app.screen.layer.SwitchToChannel
import tv.core.app.screen.layer.VolumeSync
import tv.core.app.screen.player.ActivePlayers
import tv.core.app.screen.player.ArchivePlayback
import tv.core.app.screen.player.LivePlayback
import tv.core.app.screen.player.MinuteTask
import tv.core.app.screen.player.PlayerKeyboard
import tv.core.app.screen.player.PlayerShortcutHandler
import app.player.input.PlayerState
import app.player.input.DisplayModes
import tv.core.app.screen.player.PlayerTimer
import tv.core.app.screen.player.RecentArchive
import tv.core.app.screen.player.StreamRestarter
import tv.core.app.screen.player.UnlockedPlayback
import tv.core.app.settings.Intervals
import app.settings.SettingKey
import tv.core.app.util.PlayerControls
import tv.core.app.util.ProgrammeWatchTask
import app.text.index.TimeFormat
import app.text.index.UiHelper
import tv.core.app.util.UiUtil
import app.text.index.UrlBuilder
import tv.core.app.video.CastButtonUpdater
import tv.core.app.video.CastModule
import tv.core.app.video.StartPlayback
import tv.core.app.video.StreamLog
import tv.core.app.video.VideoPlayer
import app.common.ErrorReporter
import tv.core.extra.promo.Promo

import unnamed.OverlaySliderListener
import unnamed.RecentArchiveAction
import app.player.exo.PlayerController
import app.tv.core.model.SeekOffset
import app.tv.core.ui.PlaybackSource

/** Reads a numeric setting, falling back to its default when the stored value is not a number. */
private fun settingLong(setting: SettingKey): Long {
    // A stored value takes priority; the default is used only when nothing is stored.
    val value = setting.value ?: setting.defaultValue
    // A value that does not parse as a number drops through to the default below, so a bad stored
    // setting never throws here.
    if (value != null) {
        try {
            return value.toLong()
        } catch (e: NumberFormatException) {
        }
    }
    // With no default at all the result is 0, which callers treat as a zero delay or a zero step.
    return setting.defaultValue?.toLong() ?: 0L
}

/**
 * Every time comparison in this file uses this clock, so the app-wide offset applies the same way
 * to hud timeouts, bans and archive limits.
 */
private fun now(): Long = System.currentTimeMillis() + Platform.timeOffset

/**
 * One instance owns one PlayerState, one main VideoPlayer and one PiP player. The lateinit fields
 * are set in onCreate in the order it shows, and most methods assume onCreate got past its channel
 * check.
 */
class PlayerActivity : BaseActivity() {

    override fun screenName(): String = "player"

    override fun isFullscreen(): Boolean {
        return true
    }

    /**
     * Wall-clock time from now() of the last user interaction; set by noteInteraction and at
     * creation.
     */
    var lastTouchTime = 0L
    /**
     * Start of the current hud display window; zero makes onBackPressed treat the hud as expired,
     * and showControls with toggle zeroes it when it hides the hud.
     */
    var hudTimer = 0L
    var resumePending = false
    /**
     * Stays true until onCreate has found the channel; while it is true, state and videoPlayer are
     * unset, so onConfigurationChanged and onNewIntent return at once.
     */
    var stateReady = true
    /**
     * Retries made for the current session; showError raises it and play resets it to 0 when
     * state.update reports a new session.
     */
    var retryCount = 0
    var lastSeekTime = 0L
    /**
     * Set by showError on every stream error.
     */
    var lastErrorTime = 0L

    /**
     * Created on first use; it runs the PlayerTimer, MinuteTask, quick-switch and retry callbacks
     * and is paused and unpaused with the lifecycle.
     */
    val handler: Lazy<PlayerHandler> = lazy { PlayerHandler(this) }
    /**
     * Looked up lazily, so the grain view is found only when the effect is first turned on or off.
     */
    val effectGrain: Lazy<SimpleDraweeView> = lazy { findViewById<SimpleDraweeView>(R.id.effect_grain) }

    fun setGrainEffect(visible: Boolean) {
        if (visible) {
            val view = effectGrain.value
            val base = "media-cdn.example"
            // Adds an http scheme when the base host has none, so Uri.parse yields an absolute URL
            // that the path segments below can extend.
            val builder = Uri.parse(if (!base.contains("://")) "http://$base" else base).buildUpon()
            val url = UrlBuilder(builder)
            url.builder.appendPath("static")
            url.builder.appendPath("img")
            url.builder.appendPath("effect_grain.png")
            view.setImageRequest(ImageRequest.fromUri(url.build()))
            view.visibility = View.VISIBLE
        } else {
            // Turning the effect off only hides the view; the image request stays set.
            effectGrain.value.visibility = View.GONE
        }
    }

    lateinit var pipLayer: PlayerLayerPiPView
    lateinit var quickSwitchView: ChannelInfoQuickSwitchView

    /**
     * Takes a position in ms from the start of the current show. Out-of-range positions are handed
     * to PlayerSeekAction after a 10 ms delay instead of being seeked: below 0 moves to the
     * previous show, past the duration moves to the next.
     */
    fun seekTo(absoluteMs: Long) {
        val e = state.show
        if (e != null && absoluteMs < 0L) {
            AppServices.schedule(10, PlayerSeekAction(0, this, e))
        } else if (e != null && absoluteMs > e.getDuration()) {
            AppServices.schedule(10, PlayerSeekAction(1, this, e))
        } else {
            // seeking past the present moment of an archive show switches to live
            if (e != null && state.mode == 1 && (e.getStartMs() + absoluteMs) > now()) {
                play(0, e, state.channel, state.navPath, 1)
                noteInteraction(true)
                return
            }
            videoPlayer.seekTo(absoluteMs)
        }
        // Any seek counts as interaction, so the hud stays up while the user seeks.
        noteInteraction(true)
    }

    /**
     * Records a user action. With checkHud false only lastTouchTime moves and the hud's display
     * window is left as is.
     */
    fun noteInteraction(checkHud: Boolean = true) {
        val now = now()
        lastTouchTime = now
        if (checkHud) hudTimer = now

        // All three session flags clear on any interaction.
        sessionStarted = false
        sessionSwitched = false
        sessionRestarted = false
    }

    lateinit var overlayLayer: PlayerLayerOverlayView
    lateinit var hud: PlayerHud
    lateinit var topLayer: FrameLayout
    var blackEffectView: View? = null

    var castView: View? = null

    /**
     * Built in onCreate from the launch intent; play rewrites it with state.update on every
     * switch.
     */
    lateinit var state: PlayerState
    @Volatile
    lateinit var videoPlayer: VideoPlayer
    @Volatile
    var currentStream: Stream? = null
    lateinit var keyboard: PlayerKeyboard

    /**
     * Key, long-press and seek input goes to the player only when this is true.
     */
    fun hasNoDialogs(): Boolean = dialogs.isEmpty()

    fun restartStream(reason: String, force: Boolean = false) {
        // Builds a new StreamRestarter on the shared state for each call and passes force through.
        StreamRestarter(state).restart(reason, force)
    }

    fun resumePlayback() {
        videoPlayer.play(true)
        // Live playback always resumes at normal speed; only archive mode (1) restores the user's
        // speed from the state.
        videoPlayer.setSpeed(if (state.mode != 1) 1.0 else state.speed)
        hudTimer = now()
        // Hides the black-out view that a channel switch may have shown.
        blackEffectView?.visibility = View.GONE
    }

    fun playArchive(ch: Channel, show: Show, navPath: NavPath?, position: Long, direct: Boolean) {
        // Reason 3 marks a direct archive start; any other start uses 0.
        val reason = if (direct) 3 else 0
        // Without a nav path, one is built as category, channel, episode, so back navigation and
        // the quick switch can find the channel's group.
        val path = navPath ?: NavPath().apply {
            put(NavPath.Kind.Category, ch.group)
            put(NavPath.Kind.Channel, ch)
            put(NavPath.Kind.Episode, show)
        }
        // Plays in archive mode (kind 1) starting at position ms into the show.
        play(1, show, ch, path, reason, position)
    }

    /**
     * Moves the quick-switch selection one channel forward (true) or back (false) with wrap-around
     * and shows the selected channel with its neighbours. The switch happens only after
     * QuickSwitchDelay ms, and each call cancels the switch still pending from the last one.
     */
    fun quickSwitch(direction: Boolean) {
        // Cancels the pending switch before a new one is posted, so only the latest selection
        // plays.
        hideQuickSwitch(false)
        val qs = quickSwitchView
        val cg = qs.state.navPath
        // In simple mode or with NoCategories on, the list is all channels; otherwise it is the
        // nav path's first category, or the current channel's group when the path does not start
        // with a category.
        val category: ChannelGroup? = if (!AppServices.forceSimpleMode && !SettingKey.NoCategories.isEnabled) {
            if ((if (cg != null && !cg.isEmpty()) cg.items[0].kind else null) == NavPath.Kind.Category) {
                cg!!.at(0).value as ChannelGroup
            } else {
                qs.state.channel.group
            }
        } else {
            AppServices.channelStore.allChannelsCategory()
        }
        val channels: List<Channel> = if (category != null) {
            AppServices.channelStore.channelsOf(category, false, false)
                    .filter {
                        // channels that failed recently are skipped for a while
                        val channelHit = AppServices.channelStore.failures.byChannel[it.id]
                        val banned = if (channelHit != null) {
                            // Example: BanBadChannelFor is 5 and the channel failed 2 minutes ago;
                            // lastAt plus 300000 ms is still later than now(), so the channel
                            // stays out of the list for 3 more minutes.
                            channelHit.lastAt + (60000.0 * settingLong(SettingKey.BanBadChannelFor).toInt()).toLong() >= now() &&
                                    channelHit.count >= 1
                        } else false
                        !banned
                    }
        } else {
            emptyList()
        }
        // With fewer than two channels there is nothing to switch to, so the view is left
        // unchanged.
        if (channels.size >= 2) {
            // An earlier selection is kept across calls; otherwise the search starts from the
            // playing channel, or from the first entry when that channel was filtered out.
            var i0 = qs.selectedIndex
            if (i0 == -1) i0 = channels.indexOf(qs.state.channel)
            if (i0 == -1) i0 = 0
            if (i0 >= 0 && channels.size > i0) {
                // Example with 5 channels: index 4 forward wraps to 0, and index 0 back wraps to
                // 4.
                val newIndex = if (direction) {
                    (i0 + 1).let { if (it >= channels.size) 0 else it }
                } else {
                    (i0 - 1).let { if (it < 0) channels.size - 1 else it }
                }
                qs.selectedIndex = newIndex

                val channel = channels[newIndex]
                // The neighbours wrap the same way: with 5 channels and the new index at 0, the
                // left neighbour is index 4 and the right is index 1.
                val channelLeft = channels[if (newIndex > 0) newIndex - 1 else channels.size - 1]
                val channelRight = channels[if (newIndex < channels.size - 1) newIndex + 1 else 0]

                qs.findViewById<FrameLayout>(R.id.selected_channel).visibility = View.VISIBLE

                qs.findViewById<ChannelIconView>(R.id.channel_info_icon).setChannel(channel)

                qs.findViewById<OutlineTextView>(R.id.channel_info_name).text =
                        UiUtil.channelTitle(qs.findViewById<OutlineTextView>(R.id.channel_info_name), channel)

                qs.findViewById<OutlineTextView>(R.id.channel_info_current_show).text =
                        ChannelStore.currentBroadcast(AppServices.channelStore, channel, false, 0L, 6).title

                qs.findViewById<FrameLayout>(R.id.prev_channel).visibility = View.VISIBLE

                qs.findViewById<ChannelIconView>(R.id.channel_info_icon_prev).setChannel(channelLeft)

                qs.findViewById<OutlineTextView>(R.id.channel_info_name_prev).text =
                        UiUtil.channelTitle(qs.findViewById<OutlineTextView>(R.id.channel_info_name), channelLeft)

                qs.findViewById<OutlineTextView>(R.id.channel_info_current_show_prev).text =
                        ChannelStore.currentBroadcast(AppServices.channelStore, channelLeft, false, 0L, 6).title

                qs.findViewById<FrameLayout>(R.id.next_channel).visibility = View.VISIBLE

                qs.findViewById<ChannelIconView>(R.id.channel_info_icon_next).setChannel(channelRight)

                qs.findViewById<OutlineTextView>(R.id.channel_info_name_next).text =
                        UiUtil.channelTitle(qs.findViewById<OutlineTextView>(R.id.channel_info_name), channelRight)

                qs.findViewById<OutlineTextView>(R.id.channel_info_current_show_next).text =
                        ChannelStore.currentBroadcast(AppServices.channelStore, channelRight, false, 0L, 6).title

                val d = SwitchToChannel(qs, channel)
                // The switch runs only if no further call or hideQuickSwitch removes it within
                // QuickSwitchDelay ms.
                qs.state.activity.handler.value.postDelayed(d, settingLong(SettingKey.QuickSwitchDelay))
                qs.pendingSwitch = d

                qs.visibility = View.VISIBLE
            }
        }
    }

    fun hideQuickSwitch(delayed: Boolean = true) {
        val qs = quickSwitchView
        // The pending switch is dropped only while the view is active, so hiding an idle view
        // leaves the handler as is.
        if (qs.isActive()) {
            qs.pendingSwitch?.let { qs.state.activity.handler.value.removeCallbacks(it) }
            qs.pendingSwitch = null
        }

        // With delayed false nothing is hidden; quickSwitch uses that only to cancel the pending
        // switch.
        if (delayed) {
            val weakRef = WeakReference(qs)
            val callback = HideQuickSwitch(weakRef, null, qs)
            // Hiding goes through the main handler and holds the view weakly, so the callback does
            // not keep the view alive.
            Platform.mainHandler.value.post(callback)
        }
    }

    lateinit var timer: PlayerTimer
    /**
     * Cleared by noteInteraction on every user action.
     */
    var sessionStarted = false
    var sessionSwitched = false
    var sessionRestarted = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        try {
            if (hasNoDialogs()) {
                // Keys reach the player's keyboard only when no dialog is open; otherwise the
                // activity's default handling applies.
                if (keyboard.onKeyDown(keyCode, event)) return true
            }
        } catch (e: Exception) {
            // A failing key handler is reported, and the key still goes to the default handling
            // instead of being lost.
            Platform.report(e, null)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        try {
            if (hasNoDialogs()) {
                if (keyboard.onKeyUp(keyCode, event)) return true
            }
        } catch (e: Exception) {
            Platform.report(e, null)
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        try {
            if (hasNoDialogs()) {
                if (keyboard.onKeyLongPress(keyCode, event)) return true
            }
        } catch (e: Exception) {
            Platform.report(e, null)
        }
        return super.onKeyLongPress(keyCode, event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        val keys = keyboard
        val indicator = PlayerLayerOverlayView.Indicator.Volume
        // mouse wheel changes the volume
        val handled = if ((event.source and 0x2002) != 0 && event.action == MotionEvent.ACTION_SCROLL) {
            val axisValue = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
            when {
                axisValue < 0f -> {
                    keys.activity.overlayLayer.showIndicator(indicator)
                    // The volume change's own result decides whether the event counts as handled.
                    PlayerControls.changeVolume(-1, keys.state.activity.videoPlayer)
                }
                axisValue > 0f -> {
                    keys.activity.overlayLayer.showIndicator(indicator)
                    PlayerControls.changeVolume(1, keys.state.activity.videoPlayer)
                }
                else -> true
            }
        } else false
        return handled || super.onGenericMotionEvent(event)
    }

    lateinit var shortcutHandler: PlayerShortcutHandler

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before onCreate found a channel, videoPlayer is unset, so size changes are ignored.
        if (stateReady) return

        try {
            // A dimension of 0 means the configuration gives no size, so the player keeps its
            // previous width or height.
            if (newConfig.screenWidthDp != 0) {
                videoPlayer.viewWidth = UiUtil.dpToPx(newConfig.screenWidthDp)
            }
            if (newConfig.screenHeightDp != 0) {
                videoPlayer.viewHeight = UiUtil.dpToPx(newConfig.screenHeightDp)
            }
            // Resize failures are ignored so a rotation never ends the player screen.
            videoPlayer.applySize()
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launch intent whose channel is unknown closes the screen at once, before any view or
        // player exists.
        val channel = AppServices.channelStore.findChannel(intent.getStringExtra("channel"), null)
        if (null == channel) {
            finish()
            return
        }
        stateReady = false

        // The state comes before the keyboard, the player and every view, since each of them is
        // handed the state.
        state = PlayerState(this, channel)
        state.applyIntent(intent, channel)
        // The cast module keeps only a weak reference, so it does not keep this screen's state
        // alive.
        CastModule.stateRef = WeakReference(state)
        keyboard = PlayerKeyboard(this, state)

        // Starts the hud window at launch, so the hud shows from the first frame.
        lastTouchTime = now()
        hudTimer = lastTouchTime

        // The layout must be set before any findViewById below.
        setContentView(R.layout.player_screen)

        videoPlayer = VideoPlayer.create(state, null)

        val playerHud = findViewById<PlayerHud>(R.id.video_player_hud)
        hud = playerHud
        playerHud.activity = this
        playerHud.state = state
        playerHud.followingShow?.state = state
        playerHud.setOffset(state.startOffset)
        val castButton = playerHud.castButton
        // The cast button is wired only when the cast module is initialised and the Chromecast
        // setting is on; otherwise it stays hidden.
        if (castButton != null && CastModule.castContext != null && SettingKey.ModuleChromecast.isEnabled) {
            try {
                val castContext = CastContext.getSharedInstance(this)
                castContext.addCastStateListener(CastButtonUpdater(castButton))
                // The listener keeps the button's visibility in step with later cast states; this
                // sets it once for the current state.
                if (castContext.castState != CastState.NO_DEVICES_AVAILABLE) castButton.visibility = View.VISIBLE
                else castButton.visibility = View.GONE
                CastButtonFactory.setUpMediaRouteButton(this, castButton)
            } catch (e: Exception) {
                Platform.report(e, null)
            }
        } else {
            castButton?.visibility = View.GONE
        }
        playerHud.refresh(0L)

        val overlay = findViewById<PlayerLayerOverlayView>(R.id.video_overlay_layer)
        overlayLayer = overlay
        overlay.state = state
        overlay.audioManager = overlay.state.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The bar uses the same 0 to 255 range as the system screen brightness read below; if that
        // read fails it starts at 0.
        overlay.brightnessBar.max = 255
        val contentResolver = MainApplication.app.contentResolver
        val systemScreenBrightness =
                try {
                    Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                } catch (e: Exception) {
                    0
                }
        overlay.brightnessBar.progress = systemScreenBrightness
        overlay.brightnessBar.setListener(OverlaySliderListener(0, overlay))

        val volumeBar = overlay.volumeBar
        var maxVolume = 100
        // Soft volume uses a 0 to 100 level kept by the app; system volume uses the music stream's
        // own maximum, and VolumeSync brings the bar in line after 10 ms.
        if (overlay.softVolume) {
            volumeBar.progress = AppServices.eventTracker.getInt("121", 100)
        } else {
            AppServices.schedule(10, VolumeSync(overlay))
            maxVolume = overlay.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        }
        volumeBar.max = maxVolume
        overlay.volumeBar.setListener(OverlaySliderListener(1, overlay))

        // Taps and gestures on the overlay's touch area go through a GestureDetector into
        // OverlayGestures; plain clicks go to OverlayClick.
        val gdo = GestureDetector(overlay.state.activity, OverlayGestures(overlay))
        overlay.touchArea.setOnTouchListener(GestureTouch(gdo))
        overlay.touchArea.setOnClickListener(OverlayClick(overlay))

        val qs = findViewById<ChannelInfoQuickSwitchView>(R.id.quick_switch_channel)
        quickSwitchView = qs
        qs.state = state
        qs.findViewById<ChannelIconView>(R.id.channel_info_icon_prev).background = null
        qs.findViewById<ChannelIconView>(R.id.channel_info_icon).background = null
        qs.findViewById<ChannelIconView>(R.id.channel_info_icon_next).background = null
        // Example: with QuickSwitchDelay at 300 the view is fully transparent, so short-delay
        // switching shows no panel.
        if (settingLong(SettingKey.QuickSwitchDelay).toInt() < 500) {
            qs.alpha = 0f
        }

        val pip = findViewById<PlayerLayerPiPView>(R.id.player_pip_layer)
        pipLayer = pip
        pip.state = state
        // The PiP codec setting comes first, then the general codec; when both are 0, a
        // device-model check picks 1 (Legacy) and other devices 0.
        var codec = SettingKey.PictureInPictureCodec.intValue()
        if (codec == 0) codec = SettingKey.Codec.intValue()
        if (codec == 0) {
            codec = if (Build.MODEL.startsWith("AFT", true) || Build.MANUFACTURER.equals("amazon", true)) 1 else 0
        }
        // Codec 1 gives the Legacy PiP player; every other value gives the Standard one.
        pip.player = when (codec) {
            1 -> PipPlayer.Legacy(pip.state.activity)
            3 -> PipPlayer.Standard(pip.state.activity)
            else -> PipPlayer.Standard(pip.state.activity)
        }

        // An optional second channel opens in the PiP layer at launch; an unknown id is ignored.
        val secondChannelId = intent.getStringExtra("channel2")
        if (secondChannelId != null) {
            val secondChannel = AppServices.channelStore.findChannel(secondChannelId, null)
            if (secondChannel != null) {
                pipLayer.show(secondChannel, null)
            }
        }

        topLayer = findViewById<FrameLayout>(R.id.screen_top_layer)
        // Both fields point at the same view; top_layer is the one the key handler reads.
        top_layer = topLayer
        val effect = SettingKey.VideoEffect.value
        // The grain effect turns on only when the VideoEffect setting, or its default when unset,
        // is exactly "grain".
        if ((effect ?: SettingKey.VideoEffect.defaultValue) == "grain") setGrainEffect(true)
        blackEffectView = findViewById<View>(R.id.effect_black)

        timer = PlayerTimer(this, state)
        // The timer first runs 333 ms after creation and the minute task after 60 s; both go
        // through the same pausable handler.
        handler.value.postDelayed(timer, 333L)
        handler.value.postDelayed(MinuteTask(this), 60000L)
        shortcutHandler = PlayerShortcutHandler(this)

        castView = Promo.createView(overlayLayer, this, false)

        // Plays what the launch intent asks for.
        play(state.mode, state.show, channel, state.navPath, state.reason, state.startOffset)
    }

    override fun onPause() {
        super.onPause()
        // Any pending quick switch is cancelled so it cannot fire while the screen is in the
        // background.
        hideQuickSwitch(true)

        val inMultiWindowMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) isInMultiWindowMode
                else false
        val isPIPEnabled =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode
        // In multi-window or picture-in-picture the screen stays visible, so playback and history
        // are left alone.
        if (!inMultiWindowMode && !isPIPEnabled) {
            if (state.mode == 1) {
                // The saved archive position counts from the show's start: the player's position
                // plus the offset it started at.
                WatchHistory.saveArchive(state.channel, state.show, videoPlayer.position() + state.startOffset)
            } else {
                WatchHistory.saveLive(state.channel)
            }
            handler.value.setPaused(true)
            videoPlayer.onVisibilityChanged(false)
            videoPlayer.pause()
            if (pipLayer.visibility == View.VISIBLE) {
                pipLayer.player.pause()
            }
        }
        try {
            Promo.pause(castView, this)
        } catch (e: Exception) {
            Platform.report(e, null)
        }
    }

    override fun onResume() {
        super.onResume()

        ScreenBrightness.let { brt ->
            val layout = topLayer
            // A saved brightness overrides the window's brightness for this screen only.
            brt.brightness?.let {
                val attr = window.attributes
                attr.screenBrightness = it.toFloat()
                window.attributes = attr
            }
            brt.dimming?.let {
                val value = it.toFloat()
                // A dimming of 1 or more means no dimming, so only values below 1 are applied to
                // the top layer.
                if (!(value >= 1f)) {
                    brt.applyDim(this, layout, value)
                }
            }
        }

        val inMultiWindowMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) isInMultiWindowMode
                else false
        val isPIPEnabled =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode
        // The players are resumed only in the cases where onPause paused them.
        if (!inMultiWindowMode && !isPIPEnabled) {
            videoPlayer.onVisibilityChanged(true)
            videoPlayer.resume(false)
            if (pipLayer.visibility == View.VISIBLE) {
                pipLayer.player.resume()
            }
        }
        // Coming back counts as interaction, so the hud shows again.
        noteInteraction(true)
        handler.value.setPaused(false)
        try {
            Promo.resume(castView, this, MainApplication.license().adsEnabled(), false)
        } catch (e: Exception) {
            Platform.report(e, null)
        }
    }

    override fun onStop() {
        // Pausing the handler first keeps the timer and retry callbacks from running while the
        // players are released.
        handler.value.setPaused(true)
        videoPlayer.stop()
        // Releasing the player also ends its media session and takes its notification down.
        videoPlayer.release()
        pipLayer.player.release()
        // Leaving the player drops its frame-rate request (AFR): the fixed screen mode, or none.
        DisplayModes.instance.showSettings(this)
        // This screen is no longer listed among the active players.
        ActivePlayers.remove(this)
        super.onStop()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Leaving the app by the home key enters picture-in-picture only on non-TV devices
            // with AutoSystemPiP on.
            if (!MainApplication.app.isTv() && SettingKey.AutoSystemPiP.isEnabled) enterPip()
        }
    }

    fun enterPip(): Boolean {
        // Does nothing below API 26 or when already in picture-in-picture; both cases return
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isInPictureInPictureMode) {
            val builder = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
            return try {
                // The window always asks for a 16:9 ratio; if the platform refuses, the exception
                // becomes false.
                enterPictureInPictureMode(builder.build())
            } catch (e: Exception) {
                false
            }
        }
        return false
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean,
                                               newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (newConfig == null) return

        // In picture-in-picture the player is sized from the new configuration's dp values; on
        // return it takes the full screen size again.
        if (isInPictureInPictureMode) {
            videoPlayer.viewWidth = UiUtil.dpToPx(newConfig.screenWidthDp)
            videoPlayer.viewHeight = UiUtil.dpToPx(newConfig.screenHeightDp)
        } else {
            val size = UiUtil.screenSize(state.activity)
            videoPlayer.viewWidth = size.first.toInt()
            videoPlayer.viewHeight = size.second.toInt()
        }
        videoPlayer.applySize()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent before the channel was found is ignored, as in onConfigurationChanged.
        if (stateReady) return

        // applyIntent reports whether the intent changed what to play; only then does the player
        // restart, with no start offset passed.
        if (state.applyIntent(intent, null)) {
            play(state.mode, state.show, state.channel, state.navPath, state.reason)
        }
    }

    override fun onBackPressed() {
        when {
            // A locked screen ignores back apart from a toast.
            state.locked -> {
                UiUtil.toast(this, MainApplication.app.getString(R.string.screen_is_locked))
            }
            else -> {
                // the first back press only hides a recently shown hud
                if (hud.visibility == View.VISIBLE &&
                        hudTimer + settingLong(SettingKey.ShowHudFor).toInt() * 1000L >= now()) {
                    hudTimer = 0
                } else navigator.back()
            }
        }
    }

    /**
     * Central entry for starting any channel or show: kind 0 is live, kind 1 is archive.
     * archiveTime is the start position in ms, and ignoreArchiveRules both skips the
     * recent-archive offer's rules and allows reusing the current player.
     */
    fun play(
        kind: Int,
        archiveEpisode: Show?,
        requestedChannel: Channel,
        archiveInfo: NavPath?,
        reason: Int = 0,
        archiveTime: Long = 0L,
        ignoreArchiveRules: Boolean = false
    ) {
        // Aliases resolve first, so every check below and the new state use the channel actually
        // played.
        val channel = ChannelAliases.resolve(requestedChannel)
        // Each branch that yields true takes over the request, and play stops there: a blocked
        // switch does nothing, a locked channel asks for a PIN and replays through
        // UnlockedPlayback, and external channels (or codec 4 when IgnoreLastCodec is off) open
        // outside after 10 ms.
        val side2Ok = if (AppData.switchBlocked) {
            true
        } else if (channel.isLocked()) {
            UiUtil.askPin(this, true, UnlockedPlayback(this, kind, archiveEpisode, channel, archiveInfo, reason))
            true
        } else if (channel.getParam("ext") != null ||
                (!SettingKey.IgnoreLastCodec.isEnabled && AppServices.eventTracker.codecFor(channel) == 4)) {
            AppServices.schedule(10, PlayerState.External.Open(archiveEpisode, channel, kind, this))
            true
        } else if (channel.hasArchive && kind == 0 && !MainApplication.app.isTv()) {
            offerArchive(kind, archiveEpisode, channel, archiveInfo, reason, ignoreArchiveRules)
        } else {
            false
        }
        if (side2Ok) return

        if (SettingKey.BlackOnChSwitch.isEnabled) {
            val dropRenderer = BlackoutTask(null, null, this)
            Platform.mainHandler.value.post(dropRenderer)
        }
        // History is saved for what was playing before state.update replaces it, so the switch
        // keeps the old channel's place.
        val n = state
        if (n.mode == 1) {
            WatchHistory.saveArchive(n.channel, n.show, videoPlayer.position() + n.startOffset)
        } else {
            WatchHistory.saveLive(n.channel)
        }
        // An active quick-switch view is hidden and its selection reset, so the next switch starts
        // from the new channel.
        if (quickSwitchView.isActive()) {
            hideQuickSwitch(true)
            quickSwitchView.selectedIndex = -1
        }
        currentStream = null

        StreamLog.write("stream", "$kind: $channel / $archiveEpisode")

        // When the player has not started yet, the start position goes to StreamStarted and the
        // state starts at 0. Example: archiveTime 90000 with the player not ready gives
        // archiveTimeActual 90000 and a state offset of 0; with the player ready, 0 and 90000.
        val archiveTimeActual = if (archiveTime != 0L && !videoPlayer.isReady()) archiveTime else 0L
        val sessionRestart = state.update(kind, channel,
                archiveEpisode,
                archiveInfo,
                reason,
                if (archiveTimeActual > 0L) 0L else archiveTime)
        // A new session clears the retry count and, on non-TV devices with a connected cast
        // client, loads the new stream onto the cast device.
        if (sessionRestart) {
            retryCount = 0
            val updated = state
            if (CastModule.castContext != null && SettingKey.ModuleChromecast.isEnabled) {
                val client = CastModule.player
                if (client != null && client.l != null) {
                    if (!MainApplication.app.isTv()) {
                        AppServices.schedule(10, CastModule.LoadMedia(updated, client))
                    }
                }
            }
        }

        // The current player is reused only when ignoreArchiveRules is set and it accepts the new
        // state; otherwise a new one is created with the old one passed in.
        val vp = (if (ignoreArchiveRules) videoPlayer.takeIf { it.canReuse(state) } else null)
                ?: VideoPlayer.create(state, videoPlayer)
        videoPlayer = vp
        val onStarted = StreamStarted(this, vp, kind, sessionRestart, channel, archiveEpisode,
                archiveTime, archiveTimeActual)
        // The new player is marked not started before StartPlayback runs 10 ms later.
        vp.started = false
        AppServices.schedule(10, StartPlayback(vp, onStarted))
    }

    /** Offers to continue a recently watched archive show of the channel instead of going live. */
    private fun offerArchive(
            kind: Int,
            archiveEpisode: Show?,
            archiveChannel: Channel,
            archiveInfo: NavPath?,
            reason: Int,
            ignoreArchiveRules: Boolean
    ): Boolean {
        // Picks the newest recent-archive entry of this channel from the last 6 hours; older
        // entries are never offered.
        val lastRecord = RecentArchive.entries
                .filter {
                    it.programme.channelId == archiveChannel.id &&
                            it.time + (3600000.0 * 6).toLong() >= now()
                }
                .maxByOrNull { it.time }
        // With no such entry, or with OfferSeekToLast off, the method returns false and play goes
        // live right away.
        if (lastRecord == null) return false

        val onArchive = ArchivePlayback(this, archiveChannel, lastRecord, archiveInfo)
        val onLive = LivePlayback(this, kind, archiveEpisode, archiveChannel, archiveInfo, reason, ignoreArchiveRules)
        if (!SettingKey.OfferSeekToLast.isEnabled) return false

        val store = AppServices.channelStore
        val currentChannel = store.findChannel(lastRecord.programme.channelId, null)
        val archived = Show(lastRecord.programme)
        val nowLabel = if (currentChannel != null) ChannelStore.currentBroadcast(store, currentChannel, false, 0L, 6) else null

        // Dismissing the dialog leads to live playback, as the dialog's own action is given the
        // live continuation.
        val dialog = ActionDialog(
                MainApplication.app.getString(R.string.player_live_recent_archive),
                RecentArchiveAction(0, lastRecord, onLive))
        dialog.setSubtitle(currentChannel?.name)
        dialog.addItem(
                titleRes = R.string.player_live_recent_archive_archive,
                subtitle = "[" + TimeFormat.formatTime(archived.getStartMs()) + "-" + TimeFormat.formatTime(archived.getEndMs()) + "] " +
                        archived.title,
                action = RecentArchiveAction(1, lastRecord, onArchive),
                icon = MaterialDrawableBuilder.IconValue.HISTORY)
        dialog.addItem(
                title = MainApplication.app.getString(R.string.player_live_recent_archive_live),
                subtitle = nowLabel?.let {
                    "[" + TimeFormat.formatTime(it.getStartMs()) + "-" + TimeFormat.formatTime(it.getEndMs()) + "] " + it.title
                },
                action = RecentArchiveAction(2, lastRecord, onLive),
                icon = MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC)
        // This item also leads to live playback; its action carries a separate code of its own.
        dialog.addItem(
                title = MainApplication.app.getString(R.string.do_not_offer_any_more),
                action = RecentArchiveAction(3, lastRecord, onLive),
                icon = MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC)
        dialog.show(this)
        // The dialog took over, so play must stop and wait for its choice.
        return true
    }

    /** The player under the name the overlay reads. */
    val player: VideoPlayer
        get() = videoPlayer

    /** The key handler's pending seek, in seek steps, not yet applied. */
    @JvmField
    var pendingCallback: SeekOffset? = null

    /** The pending seek in ms: its steps times SeekStepSec. */
    val seekOffset: Double
        get() = (pendingCallback?.amount ?: 0) * settingLong(SettingKey.SeekStepSec) * 1000.0

    /** The top layer under the key handler's name; set with topLayer. */
    @JvmField
    var top_layer: FrameLayout? = null

    /**
     * The key handler's name for the no-dialog check.
     */
    fun isInputIdle(): Boolean = hasNoDialogs()

    /**
     * Both of these names forward to noteInteraction with the caller's hud flag.
     */
    fun markActivity(checkHud: Boolean) = noteInteraction(checkHud)

    fun markActive(checkHud: Boolean) = noteInteraction(checkHud)

    /**
     * Restarts with force left off.
     */
    fun restartPlayback(reason: String) = restartStream(reason)

    fun enterPictureInPicture(): Boolean = enterPip()

    fun moveQuickSwitch(direction: Boolean) = quickSwitch(direction)

    /**
     * The player engine held by the state.
     */
    fun getPlayerController(): PlayerController = state.engine

    /** Plays an archive show of the channel, opened from source. */
    fun playChannelShow(ch: Channel, show: Show, source: PlaybackSource?, position: Long, direct: Boolean) {
        // The source is stored before playing, so the new session can read it from the state.
        state.source = source
        playArchive(ch, show, state.navPath, position, direct)
    }

    /** The hud shows (for ShowHudFor seconds); with toggle a hud that shows is hidden instead. */
    fun showControls(toggle: Boolean) {
        // Setting hudTimer to 0 and hiding the view ends the hud at once.
        if (toggle && hud.visibility == View.VISIBLE) {
            hudTimer = 0L
            hud.visibility = View.GONE
        } else {
            noteInteraction(true)
            // Otherwise a fresh hud window starts and the timer refreshes the hud now instead of
            // waiting for its next run.
            timer.refresh(true)
        }
    }

    /** The first picture of the stream is drawn: the black-out ends. */
    fun startPlayback() {
        // Only the black-out view is hidden; playback itself is already running.
        blackEffectView?.visibility = View.GONE
    }

    /** A note of the player engine (stream ended, fell behind the live window), shown briefly. */
    fun showMessage(message: String, log: Boolean) {
        // With log set the message is also written to the stream log; it always shows as a toast.
        if (log) StreamLog.write("message", message)
        UiUtil.toast(this, message)
    }

    /**
     * Applies the pending seek once no seek key came for a second, with JumpSeek at once: the show
     * position moves by its steps (see seekTo).
     */
    fun applyPendingSeek(now: Long) {
        // Without a pending seek there is nothing to do.
        val pending = pendingCallback ?: return
        // Example: the last seek key came at t and now is t+600; the seek waits, unless JumpSeek
        // is on.
        if (!SettingKey.JumpSeek.isEnabled && pending.time + 1000L > now) return
        val offset = seekOffset.toLong()
        // The pending seek is cleared in every mode, but it moves the position only in archive
        // mode; in live mode it is dropped.
        pendingCallback = null
        // Example: startOffset 0, position 60000 and a pending offset of 30000 give seekTo(90000),
        // 30 s further into the show.
        if (state.mode == 1) seekTo(state.startOffset + videoPlayer.position() + offset)
    }

    /** Leaves the player screen (back with no hud to hide). */
    inner class Navigator {
        /**
         * Closing the activity is the only back step.
         */
        fun back() = finish()
    }

    val navigator = Navigator()

    companion object {
        // Mode 0 is live playback.
        const val DEFAULT_MODE = 0

        /** The request code of the player screen's results. */
        const val REQUEST_CODE = 1020

        /** Counts the seeks of archive shows asked for from the key handler. */
        @JvmField
        var seekRequestId = 0

        // Bit 1 of mask selects the default checkHud of true, as the generated default form of
        // markActivity does.
        @JvmStatic
        fun `markActivity$default`(activity: PlayerActivity, checkHud: Boolean, mask: Int) =
                activity.noteInteraction(if (mask and 1 != 0) true else checkHud)

        // Same mask rule as markActivity$default, under the key handler's other name.
        @JvmStatic
        fun markActiveDefault(activity: PlayerActivity, checkHud: Boolean, mask: Int) =
                activity.noteInteraction(if (mask and 1 != 0) true else checkHud)

        /** Plays a channel (kind 0 live, 1 archive with show) opened from source. */
        @JvmStatic
        fun playChannel(activity: PlayerActivity, kind: Int, show: Show?, channel: Channel, source: PlaybackSource? = null,
                        reason: Int = 0, archiveTime: Long = 0L, checkSwitchToReady: Boolean = true) {
            // A null source leaves the state's current source in place.
            if (source != null) activity.state.source = source
            // checkSwitchToReady is inverted: turning it off skips the archive rules and lets the
            // current player be reused.
            activity.play(kind, show, channel, activity.state.navPath, reason, archiveTime, !checkSwitchToReady)
        }

        /** Java form of playChannel: mask bits 32 and 64 take the defaults of reason and archiveTime. */
        @JvmStatic
        fun playChannel(activity: PlayerActivity, kind: Int, show: Show?, channel: Channel, source: PlaybackSource?,
                        reason: Int, archiveTime: Long, checkSwitchToReady: Boolean, mask: Int) =
                playChannel(activity, kind, show, channel, source, if (mask and 32 != 0) 0 else reason,
                        if (mask and 64 != 0) 0L else archiveTime, checkSwitchToReady)

        /**
         * A stream error: the message shows, and the channel counts a failure (BanBadChannelFor
         * skips it in the quick switch for a while); fatal closes the player. Otherwise the stream
         * starts again after RetryAfter ms, up to RetryVideo times in a row.
         */
        @JvmStatic
        fun showError(activity: PlayerActivity, message: String?, fatal: Boolean, mask: Int) {
            val now = now()
            activity.lastErrorTime = now
            val failures = AppServices.channelStore.failures.byChannel
            // The first failure of a channel creates its record; later ones update the same
            // record.
            val failure = failures.getOrPut(activity.state.channel.id) { ChannelStore.Failure() }
            failure.lastAt = now
            failure.count++
            StreamLog.write("error", message ?: "")
            // A null message falls back to the generic not-reachable text.
            UiUtil.toast(activity, message ?: activity.getString(R.string.error_stream_not_reachable_no_resource))
            // A fatal error closes the player unless bit 4 of mask is set, in which case it is
            // retried like any other error.
            if (mask and 4 == 0 && fatal) activity.finish()
            else if (activity.retryCount < SettingKey.RetryVideo.intValue()) {
                activity.retryCount++
                activity.handler.value.postDelayed({
                    // The restart is skipped when the screen is closing by the time the delay
                    // ends.
                    if (!activity.isFinishing) activity.restartStream("retry ${activity.retryCount}")
                }, SettingKey.RetryAfter.intValue().toLong())
            }
        }

        /** Brings the hud up to date with the state (a launch task's hud step). */
        @JvmStatic
        fun updateHud(activity: PlayerActivity, state: PlayerState) {
            // The state argument is not read; the timer refreshes from the activity's own state.
            activity.timer.refresh(false)
        }

        @JvmStatic
        fun onStreamStarted(activity: PlayerActivity, isNew: Boolean) {
            // Called once a stream has started; isNew marks a new session.
            activity.timer.refresh(false)
            val hud = activity.hud
            // Live mode hides the archive controls and seek slider and shows the following show;
            // archive mode does the reverse and puts the show's length at the slider's end. Other
            // modes leave these views as they were.
            when (hud.state.mode) {
                0 -> {
                    hud.archiveControls?.visibility = View.GONE
                    hud.seekSlider.visibility = View.GONE
                    hud.followingShow?.visibility = View.VISIBLE
                }
                1 -> {
                    hud.archiveControls?.visibility = View.VISIBLE
                    hud.seekSlider.visibility = View.VISIBLE
                    hud.seekSlider.endText = TimeFormat.formatDuration(hud.state.show?.getDuration() ?: 0L)
                    hud.followingShow?.visibility = View.GONE
                }
            }
            hud.channelName?.text = hud.state.channel.name
            // The number shows only when UiHelper allows it and it is above 0; otherwise the field
            // is empty.
            val number = if (UiHelper.showChannelNumber(hud.state.channel, hud.channelNumber)) {
                AppServices.statuses.channelNumber(hud.state.channel)
            } else 0
            hud.channelNumber?.text = if (number > 0) number.toString() else ""
            hud.channelIcon?.setChannel(hud.state.channel)
            hud.refresh(0L)

            val overlay = activity.overlayLayer
            // A fullscreen ad shows only on a new session, outside simple mode with ads licensed,
            // once the app data refresh and the last ad are each older than their interval, with a
            // session present and overlays allowed.
            if (isNew && !AppServices.forceSimpleMode && MainApplication.license().adsEnabled()) {
                if (AppData.numbers.updatedAt + Intervals.Ads.sinceRefresh < now() &&
                        overlay.state.session != null &&
                        PlayerControls.lastAdShown() + Intervals.Ads.sinceLastAd < now() &&
                        UiUtil.overlaysAllowed) {
                    Promo.showFullscreen(overlay.state.activity)
                }
            }
            // For a new session with a current programme, ProgrammeWatchTask runs 500 ms later.
            if (isNew) {
                val state = activity.state
                val programme = state.currentProgramme()
                if (programme != null) {
                    AppServices.schedule(500, ProgrammeWatchTask(programme, state))
                }
            }
        }
    }
}
