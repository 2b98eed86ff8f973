package pricing

/**
 * Told when the billing prices are known, so a screen can show them.
 */
interface PriceUpdateListener {
    fun onPricesUpdated()
}
