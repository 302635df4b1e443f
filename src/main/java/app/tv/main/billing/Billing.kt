package app.tv.main.billing

import android.app.Activity

/**
 * Stand-in for the store's purchase flow, which no store serves here: no purchase starts, so
 * buy() answers false and the app stays unpaid.
 */
object Billing {
    @JvmStatic
    fun buy(activity: Activity, product: Any?): Boolean = false
}
