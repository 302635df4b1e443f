package app.core.main.util

import app.text.index.ProviderMenus

/** Screen sizes in pixels. */
object Dimensions {
    fun dp(dp: Int): Int = ProviderMenus.INSTANCE.dpToPx(dp)
}
