package app

/**
 * The app's licence. Premium comes only from what the billing client reports; until it reports
 * a purchase the app is unpaid and shows ads. No key, setting or date changes this.
 */
class License {
    @Volatile
    private var purchased = false

    fun isPremium(): Boolean = purchased

    fun adsEnabled(): Boolean = !purchased
}
