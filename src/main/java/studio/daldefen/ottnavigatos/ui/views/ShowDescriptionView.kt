/*
 * Shows the details of a channel, show, broadcast or video item in a panel. loadDescription takes
 * the item, runs the lookups off the UI thread to get a channel name, show info, description and
 * nearby guide entries, and then posts them to bindDescription, which fills the inflated views. A
 * shared request counter links the two halves: each non-null load and each cancelLoading bumps it,
 * and stale work drops itself once its number is no longer current. refresh and clearViews reset
 * the panel to a hint. The video preview is started through VideoPreviewTask and handed back
 * through replacePreview, and its player is stopped or released when the view loses visibility,
 * focus or its window.
 */
package studio.daldefen.ottnavigatos.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import core.app.epg.model.ChannelInfo
import core.app.main.AppEnvironment
import core.app.main.content.HintProvider
import core.app.main.content.vod.VodItem
import app.channel.list.AppServices
import app.channel.list.ChannelStore
import core.app.main.data.ProgramJob
import core.app.main.model.BroadcastItem
import core.app.main.model.Channel
import core.app.main.model.ShowItem
import core.app.main.provider.ChannelRepository
import core.app.main.provider.player.preview.PreviewSession
import app.settings.SettingKey
import core.app.main.text.asText
import core.app.main.text.joinNames
import app.text.index.TimeFormat
import core.app.main.ui.tasks.VideoPreviewTask
import core.app.util.ErrorReporter

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

import net.steamcrafted.materialiconlib.MaterialIconView

import studio.daldefen.ottnavigatos.R

open class ShowDescriptionView : RelativeLayout {

    /**
     * Feeds the previous and next show lists. Each item is a Triple of start time, full title and
     * relative time text, bound in that order to the row's three text views. The resource id given
     * to ArrayAdapter is 0 because getView inflates its own row layout.
     */
    inner class PrevNextAdapter(ctx: Context) : ArrayAdapter<Triple<String, String, String>>(ctx, 0) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val v: View
            val viewHolder: PrevNextViewHolder
            // A fresh row stores its holder under tag_holder, and a recycled row takes it back
            // from there, so findViewById runs only once per inflated row.
            if (convertView == null) {
                v = LayoutInflater.from(context).inflate(R.layout.show_desc_next_show, parent, false)
                viewHolder = PrevNextViewHolder(v)
                v.setTag(R.id.tag_holder, viewHolder)
            } else {
                v = convertView
                viewHolder = (convertView.getTag(R.id.tag_holder)
                        ?: throw NullPointerException("null cannot be cast to non-null type studio.daldefen.ottnavigatos.ui.views.ShowDescriptionView.PrevNextVH")) as PrevNextViewHolder
            }
            val data = getItem(position)
            // A null item leaves the row showing whatever text it was last bound with.
            if (data != null) {
                viewHolder.timeView.text = data.first
                viewHolder.titleView.text = data.second
                viewHolder.shiftView.text = data.third
            }
            return v
        }
    }

    /**
     * Caches the three text views of one list row.
     */
    class PrevNextViewHolder(v: View) {
        val timeView: TextView = v.findViewById(R.id.item_time)
        val titleView: TextView = v.findViewById(R.id.item_title)
        val shiftView: TextView = v.findViewById(R.id.item_shift)
    }

    companion object {
        // Falls back to the default value when the stored one is not a number
        private fun readLong(key: SettingKey): Long {
            val value = key.value() ?: key.defaultValue()
            if (value != null) {
                try {
                    return java.lang.Long.parseLong(value)
                } catch (e: NumberFormatException) {
                }
            }
            // Reached when neither value parsed. A missing default gives 0.
            val defaultValue = key.defaultValue()
            return if (defaultValue == null) 0L else java.lang.Long.parseLong(defaultValue)
        }

        /**
         * BrowseController's name for setPlaybackFlags with defaults: a set bit of mask (1 playing,
         * 2 hidden) takes that argument's default.
         */
        @JvmStatic
        @JvmName("setCompactMode\$default")
        fun setCompactModeDefault(view: ShowDescriptionView, playing: Boolean, hidden: Boolean, mask: Int, marker: Any?) {
            // Infix `and` binds tighter than `==`, so each test is (mask and bit) == 0. For
            // example, mask 3 with playing true and hidden true passes false for both, while mask
            // 1 keeps the given hidden.
            view.setPlaybackFlags(playing && mask and 1 == 0, hidden && mask and 2 == 0)
        }
    }

    /**
     * A value of -1 here is read by loadDescription as "follow maxNextShows on archive channels".
     * The layout editor preview uses 2 for both counts.
     */
    var maxPrevShows: Int = if (isInEditMode) 2 else readLong(SettingKey.PrevShowsInDesc).toInt()
    var maxNextShows: Int = if (isInEditMode) 2 else readLong(SettingKey.NextShowsInDesc).toInt()

    open fun getLayoutId() = R.layout.show_desc_view_v

    /**
     * Holds the preview's player strongly, so it can still be stopped and released after the
     * weakly held session is gone.
     */
    private var previewPlayer: SimpleExoPlayer? = null
    /**
     * Held weakly so the panel does not keep the last item alive. A repeat load of the same object
     * is skipped unless it is forced, and refresh clears this field so the next load goes through.
     */
    private var lastSource: WeakReference<Any>? = null
    private var previewSessionRef: WeakReference<PreviewSession>? = null
    private val hintProvider = HintProvider()
    var videoPreviewAllowed = true
    /**
     * Stays null until the first loadDescription decides it. After that, the decision holds until
     * the field is set again from outside.
     */
    var showVideoPreview: Boolean? = null
    var withHints: Boolean = true
    /**
     * playing and hidden come from setPlaybackFlags. They feed the preview decision and the hint
     * text, and hidden also leaves the poster untouched.
     */
    private var playing: Boolean = false
    private var hidden: Boolean = false
    var _largePreview: Boolean = false

    val holder: View
    private val channelView: TextView?
    private val currentShowBlock: View?
    private val yearRatingBlock: View?
    private val showNameView: TextView?
    private val episodeNameView: TextView?
    private val dateView: TextView?
    private val yearView: TextView
    private val ratingView: TextView?
    private val ratingIcon: MaterialIconView?
    private val categoriesView: TextView
    private val actorsView: TextView
    private val directorView: TextView
    private val descriptionView: TextView
    val poster: SimpleDraweeView?
    val video_preview: SurfaceView?
    private val prevShowsList: ListView?
    private val nextShowsList: ListView?

    var mediaSizeInitialized = false
    var mediaVideoSizeInitialized = false

    /**
     * Only one refresh runs at a time. A call that arrives while another is running returns at
     * once instead of waiting.
     */
    private val refreshLock = Semaphore(1)
    /**
     * The current request number, shared by loadDescription, cancelLoading and VideoPreviewTask
     * (through previewRequest). Work whose captured number differs is treated as stale.
     */
    private val requestCounter = AtomicInteger(0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // getLayoutId is called here, before a subclass's own property initializers run, so an
        // override must not depend on its fields.
        inflate(context, getLayoutId(), this)
        this.holder = findViewById(R.id.desc_view_holder)
        this.channelView = findViewById(R.id.channel)
        this.currentShowBlock = findViewById(R.id.current_show_desc_block)
        this.yearRatingBlock = findViewById(R.id.desc_year_rating_block)
        this.showNameView = findViewById(R.id.show_name)
        this.episodeNameView = findViewById(R.id.show_episode_name)
        this.dateView = findViewById(R.id.date)
        // yearView, categoriesView, actorsView, directorView and descriptionView are non-null
        // fields, so every layout from getLayoutId must contain those ids. The other views are
        // optional.
        this.yearView = findViewById(R.id.year)
        this.ratingView = findViewById(R.id.rating)
        this.ratingIcon = findViewById(R.id.rating_icon)
        this.categoriesView = findViewById(R.id.categories)
        this.actorsView = findViewById(R.id.actors)
        this.directorView = findViewById(R.id.director)
        this.descriptionView = findViewById(R.id.description)
        this.poster = findViewById(R.id.poster)
        this.video_preview = findViewById(R.id.video_preview)
        this.prevShowsList = findViewById(R.id.prev_shows_block)
        this.nextShowsList = findViewById(R.id.next_shows_block)
        if (!isInEditMode) {
            val transparency = readLong(SettingKey.DescTrans).toInt()
            // setting is in percent, turned into the alpha byte of the background
            holder.setBackgroundColor((transparency / 10.0).toInt() * 255 / 10 shl 24)
        }
    }

    /**
     * Defaults to false for both flags. The companion's setCompactModeDefault reaches this method
     * with a bit mask.
     */
    fun setPlaybackFlags(playing: Boolean = false, hidden: Boolean = false) {
        this.playing = playing
        this.hidden = hidden
    }

    @SuppressLint("StaticFieldLeak")
    fun loadDescription(source: Any?, forceSameSource: Boolean = false) {
        // A null source leaves both the panel and the request counter unchanged.
        if (source == null) {
            return
        }
        // Claims a new request number. Any earlier load still waiting or running will see that the
        // number has moved on and drop its result.
        val requestId = requestCounter.incrementAndGet()
        // Decided once, on the first load. The preview needs environment support, must not be
        // hidden, and is allowed while playing only if ShowVideoPreviewWhilePlaying is on.
        if (videoPreviewAllowed && showVideoPreview == null) {
            var allowed = false
            if (AppEnvironment.current().supportsVideoPreview()
                    && (!playing || SettingKey.ShowVideoPreviewWhilePlaying.enabled())
                    && !hidden) {
                // A ShowVideoPreviewFor value below 0 turns the preview off, and 0 or above allows
                // it.
                if (readLong(SettingKey.ShowVideoPreviewFor).toInt() >= 0) {
                    allowed = true
                }
            }
            showVideoPreview = allowed
        }
        // Sizes are set before the delayed work so the preview surface and the poster get their
        // height early.
        updateMediaSizes()
        // The block runs later through runDelayed with 50. Any load made in the meantime bumps the
        // counter, so only the latest request carries on.
        AppServices.runDelayed(context, 50) {
            // Also skips a repeat of the last loaded object unless forceSameSource is set.
            if (requestId != requestCounter.get() || (lastSource?.get() == source && !forceSameSource)) {
                return@runDelayed
            }
            lastSource = WeakReference(source)
            var channel: Channel? = null
            var description: String? = null
            var broadcast: BroadcastItem? = null
            var vod: VodItem? = null
            var channelInfo: ChannelInfo? = null
            var channelName: String? = null
            var showsPrev: List<ChannelInfo>? = null
            var showsNext: List<ChannelInfo>? = null
            // Each kind of source fills a different subset of the locals. A ShowItem and a
            // BroadcastItem only give a broadcast, which is resolved further below.
            when (source) {
                is ShowItem -> broadcast = source.broadcast()
                is Channel -> {
                    channel = source
                    channelName = source.displayName()
                    // Archive channels are shifted back by TimeWarp hours. For example, 2 gives
                    // 7,200,000 ms. Other channels always use 0.
                    val timeShift = if (source.hasArchive) {
                        val timeWarp = readLong(SettingKey.TimeWarp).toInt()
                        (3600000.0 * timeWarp).toLong()
                    } else {
                        0L
                    }
                    broadcast = ChannelStore.currentBroadcast(AppServices.channelStore, source, false, timeShift, 2)
                    // The neighbour lists are filled only for the live view (a shift of 0) and
                    // only when the layout has the list.
                    if (prevShowsList != null && timeShift == 0L) {
                        val epgStore = AppServices.epgStore
                        // For example, maxPrevShows -1 with maxNextShows 3 on an archive channel
                        // gives 3. The same -1 on a channel without archive gives 0, so the list
                        // stays empty.
                        val prevRange = if (maxPrevShows != -1) {
                            maxPrevShows
                        } else if (source.hasArchive) {
                            maxNextShows
                        } else {
                            0
                        }
                        // Current time corrected by ErrorReporter.timeOffset, so guide lookups use
                        // the same clock offset.
                        val time = System.currentTimeMillis() + ErrorReporter.timeOffset
                        // The window reaches back prevRange times three hours, but not before
                        // historyStart. For example, 2 looks back 21,600,000 ms, and take(2) keeps
                        // the first two shows returned.
                        showsPrev = if (prevRange >= 1) {
                            epgStore.getShows(source,
                                    Math.max(source.historyStart(), time - prevRange.toLong() * (3600000.0 * 3).toLong()),
                                    time).take(prevRange)
                        } else {
                            emptyList()
                        }
                    }
                    if (nextShowsList != null && timeShift == 0L) {
                        val epgStore = AppServices.epgStore
                        val nextRange = maxNextShows
                        val time = System.currentTimeMillis() + ErrorReporter.timeOffset
                        showsNext = if (nextRange >= 1) {
                            // Looks ahead nextRange times three hours from now, passing nextRange
                            // as the last argument. For example, 4 covers 43,200,000 ms.
                            epgStore.getShows(source, time, nextRange.toLong() * (3600000.0 * 3).toLong() + time, nextRange)
                        } else {
                            emptyList()
                        }
                    }
                }
                is BroadcastItem -> broadcast = source
                is VodItem -> {
                    vod = source
                    channelInfo = source.info
                    // Details are loaded here on the background path. The returned value is not
                    // read; only source.info, taken above, is shown.
                    ChannelRepository.providerFor(source)?.loadDetails(source)
                }
            }
            val currentBroadcast = broadcast
            // A broadcast's channel id decides the channel. The found channel's name wins, and a
            // Channel source's own name is the fallback when the lookup gives none.
            if (currentBroadcast != null) {
                val foundChannel = AppServices.channelStore.findChannel(currentBroadcast.channelId)
                channel = foundChannel
                channelName = foundChannel?.displayName() ?: channelName
                description = currentBroadcast.description()
                // Show info from a VodItem is kept. Broadcasts of type 6 skip the show lookup
                // entirely.
                if (channelInfo == null && currentBroadcast.type != 6) {
                    channelInfo = currentBroadcast.show
                    if (channelInfo == null) {
                        val foundShow = AppServices.epgStore.findShow(foundChannel, currentBroadcast.startTime())
                        channelInfo = foundShow
                        // Caches the looked-up show on the broadcast, so a later load of the same
                        // broadcast skips findShow.
                        currentBroadcast.show = foundShow
                    }
                }
            }
            val ageRating = ProgramJob.resolve(channelInfo)
            // Checked again after the lookups, since a newer load or cancelLoading may have
            // arrived while they ran.
            if (requestId == requestCounter.get()) {
                // Copies the vars into vals so the posted lambda sees fixed values.
                val resultChannelName = channelName
                val resultInfo = channelInfo
                val resultPrev = showsPrev
                val resultNext = showsNext
                val resultChannel = channel
                val resultVod = vod
                val resultDescription = description
                // The views are touched only on the main handler's thread.
                ErrorReporter.mainHandler.value.post {
                    bindDescription(resultChannelName, resultInfo, currentBroadcast, resultPrev, resultNext,
                            resultChannel, resultVod, resultDescription ?: "", ageRating.second, false)
                }
            }
        }
    }

    /**
     * Runs on the main thread and mostly only turns views on, leaving the hiding to clearViews, so
     * a blank slate needs a refresh first. The poster, year, rating icon, title and episode name
     * are set both ways.
     */
    private fun bindDescription(channelName: String?, channelInfo: ChannelInfo?, broadcast: BroadcastItem?,
                                prevShows: List<ChannelInfo>?, nextShows: List<ChannelInfo>?, channel: Channel?,
                                vod: VodItem?, description: CharSequence, ageRating: Int, skipPreview: Boolean) {
        val showBlock = currentShowBlock
        // The block shows as soon as any one of the inputs is present.
        if (showBlock != null && (channelName != null || description.isNotEmpty() || broadcast != null
                        || channelInfo != null || vod != null)) {
            showBlock.visibility = View.VISIBLE
        }
        // The show's poster comes first, and the video item's poster is used when the show has
        // none.
        var posterUrl = channelInfo?.posterUrl
        if (posterUrl == null && vod != null) {
            val vodPoster = vod.info.posterUrl
            if (vodPoster != null) {
                posterUrl = vodPoster
            }
        }
        val posterView = poster
        // While hidden, the poster keeps its current state. Otherwise DescNoPoster or a missing
        // URL hides it.
        if (!hidden && posterView != null) {
            if (posterUrl != null && !SettingKey.DescNoPoster.enabled()) {
                posterView.visibility = View.VISIBLE
                posterView.setImageRequest(ImageRequest.fromUri(posterUrl))
            } else {
                posterView.visibility = View.GONE
            }
        }
        if (channelName != null) {
            channelView?.visibility = View.VISIBLE
            channelView?.text = channelName
        }
        // For example, year 2010 with ageLimit 16 gives "2010 16+", and no year with ageLimit 12
        // gives " 12+".
        var yearText = if (channelInfo != null && channelInfo.year > 0) channelInfo.year.toString() else ""
        if (channelInfo != null && channelInfo.ageLimit > 0) {
            yearText = yearText + " " + channelInfo.ageLimit + "+"
        }
        yearView.visibility = if (yearText.isEmpty()) View.GONE else View.VISIBLE
        yearView.text = yearText
        if (yearView.visibility == View.VISIBLE) {
            yearRatingBlock?.visibility = View.VISIBLE
        }
        // Ratings of 1.0 or below hide the icon. For example, 7.34 shows as "7.3", with one
        // decimal place at most.
        if (channelInfo != null && channelInfo.rating > 1.0) {
            yearRatingBlock?.visibility = View.VISIBLE
            ratingView?.text = DecimalFormat("#.#").format(channelInfo.rating)
            ratingIcon?.visibility = View.VISIBLE
        } else {
            ratingIcon?.visibility = View.GONE
        }
        if (channelInfo != null) {
            // Throws NullPointerException if the show returns null categories, actors or
            // directors.
            // The guide's and the panel's readers (XmlTvParser.chooseList, EpgPacker, XtreamCodes.splitList)
            // give empty lists instead.
            if (channelInfo.categories()!!.isNotEmpty()) {
                categoriesView.text = joinNames(channelInfo.categories(), null, null)
                categoriesView.visibility = View.VISIBLE
            }
            if (channelInfo.actors()!!.isNotEmpty()) {
                actorsView.text = joinNames(channelInfo.actors(), null, null)
                actorsView.visibility = View.VISIBLE
            }
            if (channelInfo.directors()!!.isNotEmpty()) {
                directorView.text = joinNames(channelInfo.directors(), null, null)
                directorView.visibility = View.VISIBLE
            }
        }
        val nameView = showNameView
        if (nameView != null) {
            // The broadcast's title comes before the show's title.
            val title = broadcast?.title() ?: channelInfo?.title
            if (title != null) {
                if (channelInfo != null && (channelInfo.season > 0 || channelInfo.episode > 0)) {
                    val numberedTitle = "$title ("
                    val season = channelInfo.season
                }
                nameView.visibility = View.VISIBLE
                nameView.text = title
            } else {
                nameView.visibility = View.GONE
            }
        }
        val episodeView = episodeNameView
        if (episodeView != null) {
            val episodeName = channelInfo?.episodeName
            if (episodeName != null) {
                episodeView.visibility = View.VISIBLE
                episodeView.text = episodeName
            } else {
                episodeView.visibility = View.GONE
            }
        }
        // A blank description leaves the view as clearViews or refresh left it. A new text is
        // scrolled back to the top.
        if (!description.isBlank()) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = description
            descriptionView.scrollTo(0, 0)
        }
        if (broadcast != null) {
            // Shows the start time followed by the day.
            dateView?.text = TimeFormat.formatTime(broadcast.startTime()) + " " + TimeFormat.formatDay(broadcast.startTime())
            dateView?.visibility = View.VISIBLE
        }
        if (!prevShows.isNullOrEmpty()) {
            val list = prevShowsList
            if (list != null) {
                list.visibility = View.VISIBLE
                // The adapter is created on the first bind and reused after that. clear then add
                // replaces all rows.
                var adapter = list.adapter as PrevNextAdapter?
                if (adapter == null) {
                    adapter = PrevNextAdapter(context)
                    list.adapter = adapter
                }
                adapter.clear()
                for (show in prevShows) {
                    adapter.add(Triple(TimeFormat.formatTime(show.startTime), show.fullTitle(),
                            TimeFormat.formatRelative(show.startTime, resources)))
                }
            }
        }
        // Same as the previous list, for the upcoming shows.
        if (!nextShows.isNullOrEmpty()) {
            val list = nextShowsList
            if (list != null) {
                list.visibility = View.VISIBLE
                var adapter = list.adapter as PrevNextAdapter?
                if (adapter == null) {
                    adapter = PrevNextAdapter(context)
                    list.adapter = adapter
                }
                adapter.clear()
                for (show in nextShows) {
                    adapter.add(Triple(TimeFormat.formatTime(show.startTime), show.fullTitle(),
                            TimeFormat.formatRelative(show.startTime, resources)))
                }
            }
        }
        // The only caller, loadDescription, passes false here.
        if (!skipPreview) {
            if (videoPreviewAllowed && showVideoPreview == true && channel != null) {
                // The preview needs a channel. A video item alone never starts one and falls
                // through to resetPreview.
                AppServices.schedule(10, VideoPreviewTask(this, channel, channelInfo, ageRating))
            } else {
                resetPreview()
            }
        }
    }

    /**
     * Hides every optional part so that the next bindDescription, which mostly only shows views,
     * starts from empty.
     */
    fun clearViews() {
        poster?.visibility = View.GONE
        channelView?.visibility = View.GONE
        currentShowBlock?.visibility = View.GONE
        yearRatingBlock?.visibility = View.GONE
        dateView?.visibility = View.GONE
        // yearView keeps its visibility here, and bindDescription sets it again.
        yearView.text = ""
        ratingView?.text = ""
        ratingIcon?.visibility = View.GONE
        categoriesView.visibility = View.GONE
        actorsView.visibility = View.GONE
        directorView.visibility = View.GONE
        showNameView?.visibility = View.GONE
        episodeNameView?.visibility = View.GONE
        descriptionView.visibility = View.GONE
        descriptionView.text = ""
        prevShowsList?.visibility = View.GONE
        nextShowsList?.visibility = View.GONE
    }

    fun refresh() {
        // tryAcquire drops a second refresh rather than blocking while one is running.
        if (!refreshLock.tryAcquire()) {
            return
        }
        try {
            // Forgetting the last source lets a following load of the same item go through.
            lastSource = null
            clearViews()
            if (this.withHints) {
                // The hint depends on touch mode and on whether playback is running.
                val placeText = asText(hintProvider.hint(context, isInTouchMode, this.playing))
                if (placeText != null) {
                    currentShowBlock?.visibility = View.VISIBLE
                    descriptionView.visibility = View.VISIBLE
                    descriptionView.text = placeText
                    descriptionView.scrollTo(0, 0)
                }
            }
            resetPreview()
        } finally {
            refreshLock.release()
        }
    }

    /**
     * Invalidates pending loads and stops the player, then hides the surface without removing it.
     */
    fun resetPreview() {
        cancelLoading()
        if (videoPreviewAllowed && showVideoPreview == true) {
            video_preview?.alpha = 0f
        }
    }

    open fun updateMediaSizes() {
        // The flag is set before the null checks, so a missing surface or missing layout params is
        // never retried.
        if (videoPreviewAllowed && showVideoPreview == true && !mediaVideoSizeInitialized) {
            mediaVideoSizeInitialized = true
            val preview = video_preview ?: return
            val layoutParams = preview.layoutParams ?: return
            // Uses a 16:9 height for the padded width. For example, a width of 1000 with a padding
            // of 20 gives 960 * 0.5625 = 540.
            layoutParams.height = ((measuredWidth - (resources.getDimension(R.dimen.padding_normal) * 2)) * 0.5625).toInt()
            preview.layoutParams = layoutParams
            // Stacks the surface above other surface views. It starts transparent and only becomes
            // visible once a preview draws.
            preview.setZOrderMediaOverlay(true)
            preview.alpha = 0f
            preview.visibility = View.VISIBLE
        }
        // Unlike the video flag, this one is set only once layout params exist, so a later call
        // can retry.
        if (!mediaSizeInitialized) {
            val posterView = poster
            if (posterView != null) {
                val layoutParams = posterView.layoutParams
                if (layoutParams != null) {
                    layoutParams.height = ((measuredWidth - (resources.getDimension(R.dimen.padding_normal) * 2)) * 0.5625).toInt()
                    posterView.layoutParams = layoutParams
                    mediaSizeInitialized = true
                }
            }
        }
    }

    /**
     * Only stores the value here. Subclasses override this method to act on it.
     */
    open fun setLargePreview(largePreview: Boolean) {
        _largePreview = largePreview
    }

    /** Puts the preview (video or poster) at the end of the panel on tablets, at its start otherwise. */
    fun applyPreviewSide(atEnd: Boolean) {
        // Does nothing unless the holder is a ViewGroup and the preview's parent is a direct child
        // of it.
        val panel = holder as? ViewGroup ?: return
        val preview = (video_preview?.parent as? View)?.takeIf { it.parent === panel } ?: return
        panel.removeView(preview)
        // Index 0 puts the preview first, and childCount puts it after all the others.
        panel.addView(preview, if (atEnd) panel.childCount else 0)
    }

    /** Shows the programme's description block (the TV guide's selected programme). */
    fun bindShowBlock(show: BroadcastItem) = loadDescription(show)

    /**
     * Bumping the counter makes pending loads and VideoPreviewTask see their request as stale.
     * Stopping the player moves it to idle, which the preview property then filters out.
     */
    fun cancelLoading() {
        requestCounter.incrementAndGet()
        previewPlayer?.stop()
    }

    /** The panel's request, which VideoPreviewTask checks: a newer load, resetPreview or cancelLoading moves it on. */
    val previewRequest: Int
        get() = requestCounter.get()

    /** The preview that plays in the panel; none once cancelLoading has stopped its player. */
    val preview: PreviewSession?
        get() = previewSessionRef?.get()?.takeIf { it.player.playbackState != Player.STATE_IDLE }

    /**
     * Takes VideoPreviewTask's preview, or none, in the place of the last one, which is released; the
     * surface stays hidden until the new preview draws its first frame.
     */
    fun replacePreview(session: PreviewSession?) {
        // The previous player is released before it is replaced. A null session leaves no player.
        previewPlayer?.release()
        previewPlayer = session?.player
        previewSessionRef = session?.let { WeakReference(it) }
        video_preview?.alpha = 0f
    }

    /**
     * Releases the player after invalidating pending work, so a task that finishes later finds its
     * request stale.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelLoading()
        previewPlayer?.release()
        previewPlayer = null
    }

    /**
     * Any change away from VISIBLE, for this view or an ancestor, cancels pending loads and stops
     * the preview.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != View.VISIBLE) {
            cancelLoading()
        }
    }

    /**
     * Losing window focus also stops loading and the preview, although the player is kept for
     * release later.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) {
            cancelLoading()
        }
    }
}
