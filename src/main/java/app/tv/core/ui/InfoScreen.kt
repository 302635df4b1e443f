package app.tv.core.ui

import android.app.Activity
import app.epg.parse.vod.VodItem
import app.tv.main.ui.widget.BottomSheetWrapper

/** Shows what is known of a VOD item: its title, and its description, year, genres and cast as lines. */
object InfoScreen {
    fun open(activity: Activity, item: VodItem, from: Any?) {
        val info = item.info
        val sheet = BottomSheetWrapper(info.fullTitle())
        listOfNotNull(
            info.description,
            info.year.takeIf { it > 0 }?.toString(),
            info.genres.joinToString().ifEmpty { null },
            info.directors.joinToString().ifEmpty { null },
            info.actors.joinToString().ifEmpty { null }
        ).forEach { sheet.addStatus(it) }
        sheet.addItem(label = activity.getString(android.R.string.ok))
        sheet.show(activity)
    }
}
