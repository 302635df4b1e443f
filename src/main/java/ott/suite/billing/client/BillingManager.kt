package ott.suite.billing.client

import app.MainApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

/** Connects the billing client with the licence: a purchase it reports makes the app premium. */
class BillingManager(@JvmField val client: BillingClient) {

    fun handlePurchases(purchases: List<Purchase>?) {
        if (purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            MainApplication.license().purchased = true
        }
    }
}
