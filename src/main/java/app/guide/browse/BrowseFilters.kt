package app.guide.browse

import studio.daldefen.ottnavigatos.R

/** The player menu's layouts (HudMenuType): the stored value, the layout's name and its label. */
object BrowseFilters {
    val entries: List<Triple<String, String, Int>> = listOf(
        Triple("0", "list", R.string.setting_list_view1),
        Triple("1", "cards", R.string.small_cards)
    )
}
