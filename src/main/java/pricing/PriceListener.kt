package pricing

import billing.BillingManager
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity

/**
 * Shows the billing prices on the premium screen once they are known.
 */
class PriceListener(
    val target: Any, val kind: Int,
) {

    /**
     * This must run on the main thread because it sets TextViews. target must be a
     * PremiumActivity, or the cast throws. Each label is the plan string followed directly by the
     * price, with no separator.
     */
    fun onPricesUpdated() {
        (target as PremiumActivity).apply {
            // String concatenation never yields null, so the fallback text is never shown; a
            // missing price still appends to the label.
            val weekly = getString(R.string.weekly) + BillingManager.getInstance().getPrice("phonetracker_weekly")
            binding.tvWeeklyPrice.text = weekly ?: "500"
            val yearly = getString(R.string.yearly) + BillingManager.getInstance().getPrice("phonetracker_yearly")
            binding.tvYearlyPrice.text = yearly ?: "500"
            val monthly = getString(R.string.monthly) + BillingManager.getInstance().getPrice("phonetracker_monthly")
            binding.tvMonthlyPrice.text = monthly ?: "500"
        }
    }

    /** The name PremiumActivity calls the same update by. */
    fun updatePriceLabels() = onPricesUpdated()
}
