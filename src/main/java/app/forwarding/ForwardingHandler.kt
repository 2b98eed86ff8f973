/*
 * Adapts one untyped delegate object to many unrelated callback and factory interfaces: each entry
 * point casts the delegate to the one type it needs, such as MeasurementService, DeepLinkHelper,
 * AppCheckHolder, WorkDatabase, BillingManager, RecyclerView or OverlayTracker, and then forwards
 * to it. The only state is that one field, so an instance works only through the methods that
 * match the delegate it was built with. Calling any other method fails at the cast. The
 * constructors choose the delegate, and the MutableOptions one also validates and fills in target
 * options before use.
 */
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
import androidx.work.impl.WorkDatabase
import app.adsconfig.FlagRegistry
import app.adtasks.EventDispatchTask
import app.appcheck.AppCheckHolder
import app.billing.BillingManager
import app.billing.PurchasesListener
import app.billingapi.BillingOverrideResult
import app.billingapi.ProductEntry
import app.billingapi.PurchasesQuery
import app.callbacks.DispatchingCallback
import app.common.Preconditions
import app.common.TimeoutHelper
import app.connection.PersistentConnection
import app.connection.TokenResultListener
import app.credentials.AuthStatus
import app.dispatch.PreviewUseCase
import app.dispatch2.ConfigDefaults
import app.dispatch2.ConfigHandler
import app.dispatch2.ImmutableOptions
import app.dispatch2.MutableOptions
import app.dispatch2.OptionsHolder
import app.dispatch2.OptionsProvider
import app.dispatch2.SettingsStore
import app.encoding.FieldDescriptor
import app.encoding.InstanceFactory
import app.fido.FidoResultCallback
import app.functions.FunctionArgument
import app.functions.FunctionInvoker
import app.futurechain.FutureChain
import app.futures.FutureCompleter
import app.futures.FutureResolver
import app.holders.ValueHolder
import app.layoutinfo.HolderPosition
import app.loading.DefaultModelLoader
import app.loading.LoaderRegistry
import app.loading.ModelLoader
import app.loading.ResourceDecoder
import app.loading.ResourceLoader
import app.logging.LogWrapper
import app.measurement.DeepLinkHelper
import app.measurement.MeasurementService
import app.measurement.NetworkCallback
import app.measurement.ServiceCallback
import app.merging.ValueMerger
import app.overlay.OverlayTracker
import app.preferences.PreferenceRecord
import app.productquery.ContextHolder
import app.productquery.ProductQueryBuilder
import app.protocol.ListUtils
import app.recycler.ItemHolder
import app.recycler.PendingItemAnimator
import app.requestlog.Hashing
import app.requestlog.JsonParamsWriter
import app.requestlog.RequestLogState
import app.scan.ScanResultHolder
import app.shared.QueryParamsBuilder
import app.shared.TokenChangeListener
import app.targetconfig.TargetOptions
import app.tracking.CircleCallback
import app.tracking.CircleFragment
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.ads.zzapn
import com.google.android.gms.internal.ads.zzaps
import com.google.android.gms.internal.ads.zzbbz
import com.google.android.gms.internal.ads.zzbci
import com.google.android.gms.internal.ads.zzbzk
import com.google.android.gms.internal.ads.zzbzp
import com.google.android.gms.internal.ads.zzfsj
import com.google.android.gms.internal.ads.zzfsk
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.internal.play_billing.zzco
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

/**
 * The delegate is public and mutable, and every method re-reads and re-casts it on each call
 * instead of keeping a typed copy.
 */
class ForwardingHandler(@JvmField var delegate: Any?) : OnCompleteListener<Any?>, ConfigHandler, FunctionInvoker,
    CircleCallback, FutureResolver, RemoteCall<zzp, Any?>, TokenChangeListener, TokenResultListener, zzfsk,
    ServiceCallback, NetworkCallback, zzapn, InstanceFactory, JsonParamsWriter, ValueMerger, ResourceDecoder {

    /**
     * Used with invokeFunction, which casts the delegate back to a one-argument function.
     */
    constructor(function: Function1<*, *>) : this(function as Any?)

    /**
     * Starts from a fresh MutableOptions and runs the validating constructor below on it.
     */
    constructor() : this(MutableOptions.create())

    constructor(options: MutableOptions) : this(options as Any?) {
        // From here on, delegate and options are the same object, so inserts made through either
        // name land in the same options store.
        var targetName: Any? = null
        var targetClassValue: Any? = null
        try {
            // retrieveOption reports a missing key by throwing IllegalArgumentException, so the
            // catch leaves targetClassValue null instead of failing.
            targetClassValue = options.retrieveOption(TargetOptions.TARGET_CLASS_OPTION)
        } catch (e: IllegalArgumentException) {
            // Treated as not set.
        }
        val targetClass = targetClassValue as Class<*>?
        if (targetClass != null && targetClass != PreviewUseCase::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
        }
        val currentOptions = delegate as MutableOptions
        // Inserted unconditionally, so after this line the target class is always PreviewUseCase,
        // whether or not it was set before.
        currentOptions.insertOption(TargetOptions.TARGET_CLASS_OPTION, PreviewUseCase::class.java)
        try {
            targetName = currentOptions.retrieveOption(TargetOptions.TARGET_NAME_OPTION)
        } catch (e: IllegalArgumentException) {
            // Treated as not set.
        }
        // A missing name is built from PreviewUseCase's canonical name, a hyphen and a random
        // UUID, so two instances built without names get different names.
        if (targetName == null) {
            val name = PreviewUseCase::class.java.canonicalName + "-" + UUID.randomUUID()
            (delegate as MutableOptions).insertOption(TargetOptions.TARGET_NAME_OPTION, name)
        }
        // Written last, after both target options are settled.
        options.insertOption(ConfigDefaults.MODE_OPTION, 2)
    }

    // Leaves the delegate unset.
    constructor(unused: Int) : this(null)

    /**
     * With a non-empty appId the event is posted as an EventTask to the service's zzl() target.
     * With an empty or null appId it is only logged as a warning, and nothing happens at all if
     * the service has no deepLinkHelper.
     */
    override fun logEvent(appId: String?, eventName: String?, bundle: Bundle?) {
        val isEmpty = TextUtils.isEmpty(appId)
        val service = delegate as MeasurementService
        if (isEmpty) {
            val deepLinkHelper = service.deepLinkHelper
            if (deepLinkHelper != null) {
                val logger = deepLinkHelper.logger
                // The logger is checked before use; the same check comes before every logger
                // access in this class.
                DeepLinkHelper.checkInitialized(logger)
                logger.warn.log("AppId not known when logging event", eventName)
                return
            }
        } else {
            service.zzl().post(EventTask(this, appId, eventName, bundle, 9))
        }
    }

    /**
     * Wraps the task source in a FidoResultCallback so the service's reply completes that task;
     * the delegate supplies the AuthStatus argument.
     */
    override fun accept(client: zzp, source: TaskCompletionSource<Any?>) {
        val callback = FidoResultCallback(source)
        (client.service as zzs).zzc(callback, delegate as AuthStatus)
    }

    override fun invokeFunction(argument: FunctionArgument): Any? {
        return (delegate as (FunctionArgument) -> Any?)(argument)
    }

    override fun onNetworkResponse(responseCode: Int, exception: IOException?, body: ByteArray?) {
        val helper = delegate as DeepLinkHelper
        // A response counts as success only for codes 200, 204 or 304 with no exception. For
        // example, code 200 together with an IOException still takes the failure branch and is
        // logged at info level.
        if (responseCode != 200 && responseCode != 204 && responseCode != 304 || exception != null) {
            val logger = helper.logger
            DeepLinkHelper.checkInitialized(logger)
            logger.info.logPair(responseCode, "Network Request for Deferred Deep Link failed. response, exception", exception)
        } else {
            val state = helper.deepLinkState
            val deepLinkData = helper.deepLinkData
            DeepLinkHelper.checkActive(state)
            // Marked as checked before the body is inspected, so an empty body, bad JSON or a link
            // that no activity can open still counts as checked.
            state.deepLinkChecked.setValue(true)
            val logger = helper.logger
            // A null or zero-length body is treated as an empty response, and nothing is recorded.
            if (body != null && body.size != 0) {
                val response = String(body)
                try {
                    val json = JSONObject(response)
                    // optString with an empty default means a missing deeplink key and an empty
                    // value end the same way, at the verbose log and return.
                    val deepLink = json.optString("deeplink", "")
                    if (TextUtils.isEmpty(deepLink)) {
                        DeepLinkHelper.checkInitialized(logger)
                        logger.verbose.logMessage("Deferred Deep Link is empty.")
                        return
                    }
                    val gclid = json.optString("gclid", "")
                    val gbraid = json.optString("gbraid", "")
                    val gadSource = json.optString("gad_source", "")
                    // A missing timestamp becomes 0.0 and is saved that way with the link.
                    val timestamp = json.optDouble("timestamp", 0.0)
                    val bundle = Bundle()
                    DeepLinkHelper.checkActive(deepLinkData)
                    if (!TextUtils.isEmpty(deepLink)) {
                        // The deep link is only used when some activity can open it.
                        val activities: List<ResolveInfo>? = (deepLinkData.owner as DeepLinkHelper).context.packageManager
                            .queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0)
                        // The campaign event is recorded and the link saved only when the package
                        // manager finds at least one activity for a VIEW intent on the link.
                        // Otherwise control falls through to the validation-failed log.
                        if (activities != null && !activities.isEmpty()) {
                            // gbraid and gad_source are added only when non-empty, while gclid is
                            // always put, even as an empty string.
                            if (!TextUtils.isEmpty(gbraid)) {
                                bundle.putString("gbraid", gbraid)
                            }
                            if (!TextUtils.isEmpty(gadSource)) {
                                bundle.putString("gad_source", gadSource)
                            }
                            bundle.putString("gclid", gclid)
                            bundle.putString("_cis", "ddp")
                            // Records the _cmp event with origin auto and _cis set to ddp, before
                            // the link and timestamp are saved.
                            helper.analytics.recordEvent("auto", "_cmp", bundle)
                            deepLinkData.saveDeepLink(deepLink, timestamp)
                            return
                        }
                    }
                    DeepLinkHelper.checkInitialized(logger)
                    logger.info.logTriple("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink)
                } catch (e: JSONException) {
                    DeepLinkHelper.checkInitialized(logger)
                    logger.warn.log("Failed to parse the Deferred Deep Link response. exception", e)
                }
            } else {
                DeepLinkHelper.checkInitialized(logger)
                logger.verbose.logMessage("Deferred Deep Link response empty.")
            }
        }
    }

    override fun onAppCheckTokenChanged(token: String?) {
        val appCheckHolder = delegate as AppCheckHolder
        (appCheckHolder.logger as LogWrapper).debug(null, "App check token changed, triggering app check token refresh")
        val connection = appCheckHolder.connection as PersistentConnection
        val args = arrayOf<Any?>()
        connection.logger.debugWithArgs(null, "App check token refreshed.", args)
        // The token is stored on the connection before the connected check, so it is updated even
        // when nothing is sent.
        connection.appCheckToken = token
        if (connection.isConnected()) {
            // While connected, a non-null token is sent, and a null token becomes an unappcheck
            // request with an empty map. The two checks before that request throw unless the
            // connection is still connected and the token field really is cleared.
            if (token != null) {
                connection.sendAppCheckToken(false)
            } else {
                Preconditions.checkCondition(connection.isConnected(), "Must be connected to send unauth.")
                Preconditions.checkCondition(connection.appCheckToken == null, "App check token must not be set.")
                connection.sendRequest("unappcheck", false, Collections.emptyMap(), null)
            }
        }
    }

    override fun writeParams(writer: JsonWriter) {
        val sharedState = RequestLogState.sharedState
        writer.name("params").beginObject()
        val bArr = delegate as ByteArray
        val length = bArr.size
        // Encoded before the size check, so even a large body is fully Base64-encoded once to feed
        // the digest.
        val base64Body = Base64.encodeToString(bArr, 0)
        // Bodies under 10000 bytes are written in full as Base64. Larger ones are replaced by an
        // MD5 digest of the Base64 text: a 12000-byte body yields bodydigest and bodylength 12000,
        // but no body.
        if (length < 10000) {
            writer.name("body").value(base64Body)
        } else {
            val digest = Hashing.digest(base64Body, "MD5")
            // If digest returns null, neither body nor bodydigest is written, leaving only
            // bodylength.
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        // This is the raw byte count, not the Base64 length.
        writer.name("bodylength").value(length.toLong())
        writer.endObject()
    }

    /**
     * The registry argument is not consulted; the loader is built from the delegate Resources and
     * the shared default loader.
     */
    override fun createImageLoader(registry: LoaderRegistry): ModelLoader<*, *> {
        val defaultLoader = DefaultModelLoader.INSTANCE
        val resources = delegate as Resources
        return ResourceLoader(resources, defaultLoader)
    }

    /**
     * Returns the delegate options object itself, so changes made through it affect this handler's
     * options.
     */
    override fun getSettings(): OptionsProvider {
        return delegate as MutableOptions
    }

    override fun createSettingsStore(): SettingsStore {
        // Unlike getSettings, this wraps an ImmutableOptions built from the delegate instead of
        // the delegate itself.
        return OptionsHolder(ImmutableOptions.from(delegate as MutableOptions))
    }

    /**
     * Returns null on any failure: a null uri (the !! throws inside the try), a null stream or a
     * read error. Each failure also shows the exception message in a long toast.
     */
    fun readContactsFromUri(uri: Uri?): ScanResultHolder? {
        var vcfParseResult: ScanResultHolder? = null
        val activity = delegate as ScanQRCodeActivity
        try {
            val inputStream = activity.contentResolver.openInputStream(uri!!)
                ?: throw IOException("openInputStream returned null")
            // use closes the stream whether readFrom returns or throws.
            inputStream.use {
                vcfParseResult = ListUtils.readFrom(it)
            }
        } catch (e: Exception) {
            Toast.makeText(activity, e.message.toString(), Toast.LENGTH_LONG).show()
        }
        return vcfParseResult
    }

    /**
     * Opens GroupScreen from the delegate fragment, passing the circle id as a string under
     * key_circle_id.
     */
    override fun onCircleSelected(circle: Circle) {
        val fragment = delegate as CircleFragment
        Log.d(fragment.logTag, "Circle Selected " + circle.name)
        val intent = Intent(fragment.activity, GroupScreen::class.java)
        intent.putExtra("key_circle_id", circle.circleID.toString())
        fragment.startActivity(intent)
    }

    /**
     * Completes the delegate task with the token, while setTaskError below fails it with an
     * Exception that carries errorMsg. Only one of the two can complete a given task, because a
     * TaskCompletionSource throws when set twice.
     */
    override fun setTaskResult(token: String?) {
        (delegate as TaskCompletionSource<String?>).setResult(token)
    }

    override fun setTaskError(errorMsg: String?) {
        val exception = Exception(errorMsg)
        (delegate as TaskCompletionSource<*>).setException(exception)
    }

    /**
     * These three accessors read straight from the delegate Image.Plane on every call.
     */
    fun getPlaneBuffer(): ByteBuffer {
        return (delegate as Image.Plane).buffer
    }

    fun getPixelStride2(): Int {
        return (delegate as Image.Plane).pixelStride
    }

    fun getRowStride2(): Int {
        return (delegate as Image.Plane).rowStride
    }

    /**
     * Hands out ids from the counter stored under next_job_scheduler_id. It returns the stored
     * value and stores its successor, all under a lock on the class object, so two calls through
     * this method cannot interleave.
     */
    fun nextJobSchedulerId(maxId: Int): Int {
        return synchronized(ForwardingHandler::class.java) {
            val workDatabase = delegate as WorkDatabase
            workDatabase.beginTransaction()
            val jobSchedulerIdValue = try {
                val currentValue =
                    workDatabase.preferenceDao().getLongValue("next_job_scheduler_id")?.toInt() ?: 0
                val nextJobSchedulerIdValue =
                    if (currentValue == 2147483647) 0 else currentValue + 1
                workDatabase.preferenceDao().insertPreference(
                    PreferenceRecord(
                        "next_job_scheduler_id",
                        nextJobSchedulerIdValue
                    )
                )
                // Marked successful only after the insert, so if reading or writing throws,
                // endTransaction in the finally rolls the increment back.
                workDatabase.setTransactionSuccessful()
                currentValue
            } finally {
                workDatabase.endTransaction()
            }
            // Out-of-range values reset the counter. Stored 5 with maxId 10 returns 5 and leaves
            // 6. Stored 11 with maxId 10 first writes 12, then overwrites it with 1 and returns 0,
            // so the next call returns 1.
            if (jobSchedulerIdValue in 0..maxId) {
                jobSchedulerIdValue
            } else {
                (delegate as WorkDatabase).preferenceDao()
                    .insertPreference(PreferenceRecord("next_job_scheduler_id", 1))
                0
            }
        }
    }

    /**
     * Counts the latch down whether the task succeeded, failed or was cancelled, since the task is
     * never inspected.
     */
    override fun onComplete(task: Task<Any?>) {
        (delegate as CountDownLatch).countDown()
    }

    /**
     * Handles each setup result. The first call, while isPurchased is false, queries existing
     * purchases, and only a response code of 0 goes on to request product details.
     */
    fun onBillingSetupFinished(result: BillingOverrideResult) {
        Log.d("PurchaseEG", "onBillingSetupFinished:  " + result.responseCode)
        with((delegate as BillingManager)) {
            // isPurchased is set true right after this block, so the inapp and subs purchase
            // queries run only on the first call.
            if (!isPurchased) {
                Log.d("PurchaseEG", "isPurchased : " + listSubscriptionId!!.size)

                if (listInappId != null) {
                    // Each list gets its own query only when that id list is non-null, with a
                    // PurchasesListener tagged 0 for inapp and 1 for subs.
                    val inAppParams = QueryParamsBuilder(1)
                    inAppParams.productType = "inapp"
                    billingClient.fetchPurchases(PurchasesQuery(inAppParams), PurchasesListener(this, 0))
                }
                if (listSubscriptionId != null) {
                    val subsParams = QueryParamsBuilder(1)
                    subsParams.productType = "subs"
                    billingClient.fetchPurchases(PurchasesQuery(subsParams), PurchasesListener(this, 1))
                }

            }

            isPurchased = true
            // On code 0, a details request is made for each non-empty product list. Codes 2 and 6
            // only produce an error log, and any other code does nothing further.
            if (result.responseCode == 0) {
                purchaseInAppSuccess = true
                // The builder is checked after setProductList, and the method stops with
                // IllegalArgumentException if its list is still null.
                if (listInappId!!.size > 0) {
                    val inAppQuery = ProductQueryBuilder(18, false)
                    inAppQuery.setProductList(listInappId)
                    if (inAppQuery.productList as zzco? == null) {
                        throw IllegalArgumentException("Product list must be set to a non empty list.")
                    }
                    val inAppRequest = ValueHolder(inAppQuery)
                    // In-app details come back through a ValueHolder wrapping this handler with
                    // tag 9, and subscription details through a DispatchingCallback with tag 13.
                    val inAppCallback = ValueHolder(this@ForwardingHandler, 9)
                    billingClient.fetchProductDetails(inAppRequest, inAppCallback)
                }

                if (listSubscriptionId!!.size > 0) {
                    val subsQuery = ProductQueryBuilder(18, false)
                    subsQuery.setProductList(listSubscriptionId)
                    if (subsQuery.productList as zzco? == null) {
                        throw IllegalArgumentException("Product list must be set to a non empty list.")
                    }
                    val subsRequest = ValueHolder(subsQuery)
                    // Each subscription entry is logged by product id before the request; this
                    // cast requires every element to be a ProductEntry.
                    for (entry in listSubscriptionId!!) Log.d(
                        "PurchaseEG",
                        "onBillingSetupFinished: " + (entry as ProductEntry).productId
                    )
                    val callback = DispatchingCallback(this@ForwardingHandler, 13)
                    billingClient.fetchProductDetails(subsRequest, callback)
                } else Log.d("PurchaseEG", "onBillingSetupFinished: listSubscriptionId empty")
            } else if (result.responseCode == 2 || result.responseCode == 6) Log.e("PurchaseEG", "onBillingSetupFinished:ERROR ")

        }
    }

    /**
     * Queues an appearing item. If it has a previous position that differs from the new one, it is
     * animated as a move; otherwise it is made transparent and queued as an addition. For example,
     * pre (0,0) and post (0,120) give a move, while a null preInfo gives an addition.
     */
    fun animateAppearance(viewHolder: ItemHolder, preInfo: HolderPosition?, postInfo: HolderPosition) {
        val recyclerView = delegate as RecyclerView
        // Keeps the holder from being recycled while its animation is pending.
        viewHolder.setRecyclable(false)
        val animator = recyclerView.mItemAnimator as PendingItemAnimator
        val needToPlay: Boolean
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            needToPlay = animator.animateMove(
                viewHolder,
                preInfo.left,
                preInfo.top,
                postInfo.left,
                postInfo.top
            )
        } else {
            animator.resetAnimation(viewHolder)
            viewHolder.itemView.alpha = 0f
            animator.pendingAdditions.add(viewHolder)
            needToPlay = true
        }
        // The runner is posted only when the animator asks for it; the addition branch always
        // asks.
        if (needToPlay) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * Handles an item that stays or leaves. It is taken out of the scrap and kept attached as an
     * animating view, then either queued as a removal or moved to its new place.
     */
    fun animatePersistence(view: ItemHolder, preInfo: HolderPosition, postInfo: HolderPosition?) {
        val recyclerView = delegate as RecyclerView
        recyclerView.mRecycler.unscrapView(view)
        recyclerView.addAnimatingView(view)
        view.setRecyclable(false)
        val animation = recyclerView.mItemAnimator as PendingItemAnimator

        val viewHolder = view
        val needToPlay: Boolean
        val fromLeft = preInfo.left
        val fromTop = preInfo.top
        val itemView = viewHolder.itemView
        // With no postInfo, the target is the item's current left and top. For example, pre
        // (10,20) with the view at (10,20) counts as unmoved.
        val toLeft = postInfo?.left ?: itemView.left
        val toTop = postInfo?.top ?: itemView.top
        // Removed holders are always queued for removal, even if they moved; otherwise a move is
        // played only when the position changed.
        if (viewHolder.isRemoved() || fromLeft == toLeft && fromTop == toTop) {
            animation.resetAnimation(viewHolder)
            animation.pendingRemovals.add(viewHolder)
            needToPlay = true
        } else {
            // The view is laid out at its destination first, so animateMove runs from the old
            // offset toward that final layout.
            itemView.layout(toLeft, toTop, toLeft + itemView.width, toTop + itemView.height)
            needToPlay = animation.animateMove(viewHolder, fromLeft, fromTop, toLeft, toTop)
        }
        if (needToPlay) {
            recyclerView.postAnimationRunner()
        }
    }

    /**
     * Stores the completer on the delegate chain exactly once; a second call fails checkState
     * because completer is no longer null. The returned string only describes the chain.
     */
    override fun chainFuture(completer: FutureCompleter): Any {
        val helper = delegate as FutureChain
        Preconditions.checkState(helper.completer == null, "The result can only set once!")
        helper.completer = completer
        return "FutureChain[$helper]"
    }

    // Hands the value to the wrapped merger unless the flag is already set.
    override fun merge(descriptor: FieldDescriptor, previous: Any?, value: Any?): Any? {
        // previous must be a Boolean. When it is false, the value goes to the wrapped merger with
        // a null previous; when it is true, value is returned as is.
        return if (!(previous as Boolean)) (delegate as ValueMerger).merge(descriptor, null, value) else value
    }

    /**
     * The delegate holds a ValueHolder whose value is a ContextHolder, and that holder's context
     * is what the TimeoutHelper is built from.
     */
    override fun createTimeoutHelper(): Any {
        val applicationContext =
            ((delegate as ValueHolder).value as ContextHolder).context as Context
        return TimeoutHelper(applicationContext)
    }

    /**
     * Passes the value straight to the delegate's zzd.
     */
    override fun zza(zzest: zzaps) {
        (delegate as zzbzp).zzd(zzest)
    }

    /**
     * Updates the tracker's token, then dispatches on the event's zza() code; codes not listed get
     * only the token update.
     */
    override fun zza(event: zzfsj) {
        with(delegate as OverlayTracker) {
            if (!TextUtils.isEmpty(event.zzb())) {
                val flag: zzbbz = zzbci.zzlC
                // The token is taken only from a non-empty zzb(), and only while the zzlC flag in
                // FlagRegistry reads false.
                if (!(FlagRegistry.INSTANCE.flags.zzb(flag) as Boolean)) {
                    token = event.zzb()
                }
            }

            when (event.zza()) {
                8152 -> {

                    val params: MutableMap<String, String> = HashMap()
                    // Each notification runs as an EventDispatchTask on zzbzk.zzf with an empty
                    // parameter map, except the failure case below.
                    zzbzk.zzf.execute(EventDispatchTask(this, "onLMDOverlayOpened", params, 6))
                }

                8153 -> {

                    val params: MutableMap<String, String> = HashMap()
                    zzbzk.zzf.execute(EventDispatchTask(this, "onLMDOverlayClicked", params, 6))
                }

                8155 -> {

                    val params: MutableMap<String, String> = HashMap()
                    zzbzk.zzf.execute(EventDispatchTask(this, "onLMDOverlayClose", params, 6))
                }

                8157 -> {
                    // Clears token, session and active together. Because this follows the token
                    // update above, an 8157 event always leaves the token null.
                    token = null
                    session = null
                    active = false
                }

                8160, 8161, 8162 -> {

                    val params: MutableMap<String, String> = HashMap()
                    // The failure callback carries the event code as text under error, so 8161
                    // becomes "8161".
                    params["error"] = event.zza().toString()
                    zzbzk.zzf.execute(EventDispatchTask(this, "onLMDOverlayFailedToOpen", params, 6))
                }
            }
        }
    }
}
