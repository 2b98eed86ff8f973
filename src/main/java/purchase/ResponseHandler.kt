/*
 * Handles the end of billing setup for the BillingManager passed as target; the cast throws if
 * target is anything else. The first time it runs, it queries owned in-app and subscription
 * purchases, with PurchaseVerifier as the listener. When setup succeeded, it then asks for product
 * details of the configured in-app and subscription ids. A lost connection triggers nothing.
 */
package purchase

import android.util.Log
import app.callbacks.AppCallbacks
import app.holders.ValueHolder
import billing.BillingManager
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import purchase.verify.PurchaseVerifier as PurchasesListener

/**
 * The billing connection's state listener: once the billing client is set up it queries the
 * purchases and the product details for [target], the billing manager.
 */
class ResponseHandler(@JvmField var target: Any?) : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("PurchaseEG", "onBillingSetupFinished:  " + result.responseCode)
        with((target as BillingManager)) {
            if (!isPurchased) {
                Log.d("PurchaseEG", "isPurchased : " + listSubscriptionId!!.size)

                if (listInappId != null) {
                    val inAppParams = QueryPurchasesParams.newBuilder()
                    inAppParams.setProductType("inapp")
                    // Kind 0 marks in-app results for the verifier, and kind 1 marks subscription
                    // results.
                    billingClient.queryPurchasesAsync(inAppParams.build(), PurchasesListener(this, 0))
                }
                if (listSubscriptionId != null) {
                    val subsParams = QueryPurchasesParams.newBuilder()
                    subsParams.setProductType("subs")
                    billingClient.queryPurchasesAsync(subsParams.build(), PurchasesListener(this, 1))
                }

            }

            isPurchased = true
            // Response code 0 is the billing library's OK. Product details are asked for only
            // after a successful setup.
            if (result.responseCode == 0) {
                purchaseInAppSuccess = true
                // An empty id list skips that product-details request. The in-app and subscription
                // requests are independent and each has its own callback kind.
                if (listInappId!!.size > 0) {
                    val inAppQuery = QueryProductDetailsParams.newBuilder()
                    inAppQuery.setProductList(listInappId)
                    val inAppRequest = inAppQuery.build()
                    val inAppCallback = ValueHolder(this@ResponseHandler, 9)
                    billingClient.queryProductDetailsAsync(inAppRequest, inAppCallback)
                }

                if (listSubscriptionId!!.size > 0) {
                    val subsQuery = QueryProductDetailsParams.newBuilder()
                    subsQuery.setProductList(listSubscriptionId)
                    val subsRequest = subsQuery.build()
                    for (entry in listSubscriptionId!!) Log.d(
                        "PurchaseEG",
                        "onBillingSetupFinished: " + entry
                    )
                    val callback = AppCallbacks(this@ResponseHandler, 13)
                    billingClient.queryProductDetailsAsync(subsRequest, callback)
                } else Log.d("PurchaseEG", "onBillingSetupFinished: listSubscriptionId empty")
            } else if (result.responseCode == 2 || result.responseCode == 6) Log.e("PurchaseEG", "onBillingSetupFinished:ERROR ")

        }
    }

    // A lost connection is left as it is; the purchase state read at setup stands.
    override fun onBillingServiceDisconnected() {
    }
}
