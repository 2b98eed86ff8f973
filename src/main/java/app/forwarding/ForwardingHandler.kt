package app.forwarding

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.media.Image
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import billing.BillingManager
import purchase.verify.PurchaseVerifier as PurchasesListener
import app.callbacks.DispatchingCallback
import app.holders.ValueHolder
import app.protocol.ListUtils
import app.scan.ScanResultHolder
import app.tracking.CircleCallback
import app.tracking.CircleFragment
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.GroupScreen
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.CountDownLatch
import org.json.JSONException
import org.json.JSONObject
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

class ForwardingHandler(@JvmField var delegate: Any?) : OnCompleteListener<Any?>, CircleCallback, BillingClientStateListener {

    constructor(function: Function1<*, *>) : this(function as Any?)

    // Leaves the delegate unset.
    constructor(unused: Int) : this(null)

    fun readContactsFromUri(uri: Uri?): ScanResultHolder? {
        var vcfParseResult: ScanResultHolder? = null
        val activity = delegate as ScanQRCodeActivity
        try {
            // A null uri throws here. That exception, like an open failure or a parse failure, is
            // caught below, reported in a toast, and the method returns null.
            val inputStream = activity.contentResolver.openInputStream(uri!!)
                ?: throw IOException("openInputStream returned null")
            // use closes the stream even when parsing throws.
            inputStream.use {
                vcfParseResult = ListUtils.readFrom(it)
            }
        } catch (e: Exception) {
            Toast.makeText(activity, e.message.toString(), Toast.LENGTH_LONG).show()
        }
        return vcfParseResult
    }

    override fun onCircle(circle: Circle) {
        val fragment = delegate as CircleFragment
        Log.d(fragment.logTag, "Circle Selected " + circle.name)
        val intent = Intent(fragment.activity, GroupScreen::class.java)
        intent.putExtra("key_circle_id", circle.circleID.toString())
        fragment.startActivity(intent)
    }

    override fun onComplete(task: Task<Any?>) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Purchases are queried only on the first call, when isPurchased is still false; the flag is
     * then set to true whatever the response code was. The size log needs a non-null
     * listSubscriptionId, otherwise it throws before any query is issued.
     */
    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("PurchaseEG", "onBillingSetupFinished:  " + result.responseCode)
        with((delegate as BillingManager)) {
            if (!isPurchased) {
                Log.d("PurchaseEG", "isPurchased : " + listSubscriptionId!!.size)

                if (listInappId != null) {
                    val inAppParams = QueryPurchasesParams.newBuilder()
                    inAppParams.setProductType("inapp")
                    billingClient.queryPurchasesAsync(inAppParams.build(), PurchasesListener(this, 0))
                }
                if (listSubscriptionId != null) {
                    val subsParams = QueryPurchasesParams.newBuilder()
                    subsParams.setProductType("subs")
                    billingClient.queryPurchasesAsync(subsParams.build(), PurchasesListener(this, 1))
                }

            }

            isPurchased = true
            // Response code 0 counts as success. Codes 2 and 6 are logged as errors, and any other
            // code is ignored without logging.
            if (result.responseCode == 0) {
                purchaseInAppSuccess = true
                // The !! dereferences throw if either product list is null, even though the
                // purchase queries above do check for null.
                if (listInappId!!.size > 0) {
                    val inAppQuery = QueryProductDetailsParams.newBuilder()
                    inAppQuery.setProductList(listInappId)
                    val inAppRequest = inAppQuery.build()
                    val inAppCallback = ValueHolder(this@ForwardingHandler, 9)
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
                    val callback = DispatchingCallback(this@ForwardingHandler, 13)
                    billingClient.queryProductDetailsAsync(subsRequest, callback)
                } else Log.d("PurchaseEG", "onBillingSetupFinished: listSubscriptionId empty")
            } else if (result.responseCode == 2 || result.responseCode == 6) Log.e("PurchaseEG", "onBillingSetupFinished:ERROR ")

        }
    }

    // A lost connection is left as it is; the purchase state read at setup stands.
    override fun onBillingServiceDisconnected() {
    }
}
