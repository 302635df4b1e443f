package studio.daldefen.ottnavigatos

import android.app.Activity
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.widget.VideoView
import app.channel.list.AppServices
import app.data.ChannelRepository
import app.epg.parse.vod.VodItem
import app.player.input.DisplayModes
import app.tv.main.ui.widget.BottomSheetWrapper
import unnamed.VodPlayStateSetter
import unnamed.VodSpeedMenuAction
import unnamed.VodTitleProvider

/** Plays one VOD item full screen; the menu key opens its options (play state, speed, details). */
class VodPlayActivity : Activity() {
    class State(@JvmField val item: VodItem)

    class Info(@JvmField val title: String?, @JvmField val subtitle: String?)

    class OptionsMenu(private val handler: ItemHandler) {
        class ItemHandler(@JvmField val activity: VodPlayActivity)

        fun show() {
            BottomSheetWrapper(VodTitleProvider(0, handler).invoke() as String?)
                .addItem(label = "Play", action = VodPlayStateSetter(1, handler.activity))
                .addItem(label = "Pause", action = VodPlayStateSetter(0, handler.activity))
                .addItem(label = "Stop", action = VodPlayStateSetter(2, handler.activity))
                .addItem(labelRes = R.string.player_menu_playback_parameters_speed, action = VodSpeedMenuAction(0, handler))
                .addItem(label = VodTitleProvider(1, handler).invoke() as String?, action = VodSpeedMenuAction(1, handler))
                .show(handler.activity)
        }
    }

    private lateinit var state: State
    private lateinit var video: VideoView
    private var player: MediaPlayer? = null
    private var speed = 1.0
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayModes.instance.showSettings(this)
        val item = pending ?: return finish()
        state = State(item)
        video = VideoView(this)
        setContentView(video)
        video.setOnPreparedListener { player = it; setSpeed(speed) }
        // Watched to the end: the next play begins at the start, and leaving keeps no record.
        video.setOnCompletionListener { video.seekTo(0) }
        Thread {
            val url = ChannelRepository.providerFor(item)?.getVodUrl(item, false) ?: item.link ?: item.url
            runOnUiThread {
                if (url != null) {
                    video.setVideoURI(Uri.parse(url))
                    if (!intent.getBooleanExtra(FROM_START, false)) video.seekTo(AppServices.vodLoader.position(item.url ?: url))
                    if (intent.getBooleanExtra(AUTO_PLAY, true)) video.start()
                    this.url = url
                }
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        url?.let { AppServices.vodLoader.leave(state.item, state.item.url ?: it, video.currentPosition, video.duration) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            OptionsMenu(OptionsMenu.ItemHandler(this)).show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setSpeed(speed: Double) {
        this.speed = speed
        val player = player ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.playbackParams = player.playbackParams.setSpeed(speed.toFloat())
        }
    }

    companion object {
        const val REQUEST_CODE = 7701
        const val AUTO_PLAY = "auto_play"
        const val FROM_START = "from_start"

        /** The item the next activity plays. */
        @JvmField var pending: VodItem? = null

        /** 1 plays, 2 pauses, 3 stops and closes the player. */
        @JvmStatic
        fun setPlayState(activity: VodPlayActivity, playState: Int) {
            when (playState) {
                1 -> activity.video.start()
                2 -> activity.video.pause()
                3 -> { activity.video.stopPlayback(); activity.finish() }
            }
        }

        @JvmStatic
        fun getState(activity: VodPlayActivity): State = activity.state

        @JvmStatic
        fun getInfo(activity: VodPlayActivity): Info =
            activity.state.item.info.let { Info(it.title, it.episodeName ?: it.subtitle) }
    }
}
