package app.tv.core.services

/** Completes the description of a favourite VOD item once, then calls onDone. */
class VodFavoriteUpdateTask(private val item: app.epg.parse.vod.VodItem, private val onDone: (() -> Unit)?) : Runnable {
    override fun run() {
        if (!item.details.complete) {
            VodRefreshTask(item).run()
        }
        onDone?.invoke()
    }
}
