package app

/**
 * The app's licence. Premium comes only from what the billing client reports (BillingManager);
 * until it reports a purchase the app is unpaid and shows ads. No key, setting or date changes this.
 */
class License {
    @Volatile
    internal var purchased = false

    fun isPremium(): Boolean = purchased

    fun adsEnabled(): Boolean = !purchased

    /** The account id: this installation's Android id. */
    fun id(): String = app.text.index.AppScope.getDeviceId()
}
