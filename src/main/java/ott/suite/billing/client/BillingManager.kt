package ott.suite.billing.client

import android.content.Context
import app.MainApplication
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import unnamed.PurchaseOwner
import unnamed.PurchaseQueryListener

/** Connects the billing client with the licence: a purchase it reports makes the app premium. */
class BillingManager(@JvmField val client: BillingClient) {

    fun handlePurchases(purchases: List<Purchase>?) {
        if (purchases.orEmpty().any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
            MainApplication.license().purchased = true
        }
    }

    /** Connects to the store and, once connected, re-reads the purchases (in-app, then subscriptions). */
    fun start() {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return
                client.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, PurchaseQueryListener(0, PurchaseOwner(this@BillingManager)))
                client.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, PurchaseQueryListener(1, PurchaseOwner(this@BillingManager)))
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    companion object {
        /** A manager over a new billing client; the purchases the client reports go to it. */
        @JvmStatic
        fun create(context: Context): BillingManager {
            var manager: BillingManager? = null
            val client = BillingClient.newBuilder(context).setListener { _, purchases -> manager?.handlePurchases(purchases) }
                .enablePendingPurchases().build()
            return BillingManager(client).also { manager = it }
        }
    }
}
