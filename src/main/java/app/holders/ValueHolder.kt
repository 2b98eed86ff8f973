package app.holders

import android.util.Log
import purchase.ResponseHandler
import billing.BillingManager as PurchaseManager
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails as SkuDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * The in-app product details listener of the billing setup; [delegate] is the billing state
 * listener holding the billing manager.
 */
class ValueHolder(@JvmField val delegate: Any?, @JvmField val kind: Int) : ProductDetailsResponseListener {

    /**
     * The result code is not checked. An empty list leaves the map unchanged, and entries are only
     * added or overwritten, never removed.
     */
    override fun onProductDetailsResponse(billingResult: BillingResult, list: List<SkuDetails>) {
        Log.d("PurchaseEG", "onSkuINAPDetailsResponse: " + list.size)
        // delegate must be a ResponseHandler whose target is the billing manager, or a cast
        // throws.
        val manager = ((delegate as ResponseHandler).target) as PurchaseManager

        // Details with a repeated sku replace the earlier entry.
        for (details in list) {
            manager.productDetailsMap.put(details.productId, details)
        }
    }
}
