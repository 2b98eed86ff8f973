/*
 * Wraps one `target` object and an integer `kind` behind many callback interfaces, and each method
 * casts `target` to the type it needs. An instance therefore only works with the methods that
 * match the constructor it was built with; any other call fails the cast with ClassCastException.
 * The methods cover several areas: RecyclerView change bookkeeping over attached children and the
 * recycler cache, CoordinatorLayout window insets, listen and unlisten requests on a connection, a
 * meta-data Bundle, interstitial and native ads, billing results and task continuations. `kind`
 * only picks a branch in h and onSuccess; the other constructors just record it. The companion
 * keeps a lazily created shared instance, plus a helper that fills a native ad view.
 */
package app.delegate

import C.D_2
import E.G_2
import E.P_2
import E.Q_2
import E.U_2
import E.l0_2
import E.m0_2
import G2.p_2
import N6.H_2
import X4.A_2
import Y8.F_2
import Y8.J_2
import Y8.x_2
import a6.m_2
import app.ads.AdManager
import app.ads.CameraSessionManager
import app.callbacks.AdCallback
import app.circles.CircleScreen
import app.tracking.CircleCallback
import app.ui2.CircleListOwner
import app.ui2.InterstitialAdHolder

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import b4.E0
import b4.K0_2
import b4.Y1
import b4.s0_2
import b4.z_2

import c1.M_2
import c1.V_2

import c6.r_2

import com.android.billingclient.api.ProxyBillingActivityV2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.internal.ads.zzbsh
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.Circle

import e9.o_2

import h2.s_2
import h2.t_2

import l9.u_2

import u0.n_2
import u0.o0_2

import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class TaggedDelegate : l0_2, Continuation<Any?, Any?>, H.c_2, I2.b_2, J9.e_2, SuccessContinuation<Any?, Void?>,
    T4.c_2, f.b_2, CircleCallback, Y1, r_2, n_2, t_2, h2.a_2 {
    /**
     * Selects the branch in h and onSuccess, where 7 means a completer target and any other value
     * takes the fallback path. Several constructors fix it per target type: 19, 13, 16, 11, 2, and
     * 21 from fromCode.
     */
    @JvmField
    var kind: Int = 0

    /**
     * The only state every method reads. Its runtime type depends on the constructor used, and it
     * stays null when the single-argument Int constructor builds the instance, as getInstance
     * does.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Stores the options as target, with kind 19.
     */
    constructor(options: M3.a_2) {
        kind = 19
        com.google.android.gms.common.internal.L_2.i(options)
        target = options
    }

    /**
     * The flag value 128 is PackageManager.GET_META_DATA. When the app declares no meta-data this
     * falls back to Bundle.EMPTY, so getFirebaseSessionsEnabled always has a non-null Bundle to
     * read.
     */
    constructor(context: Context) {
        kind = 13
        val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
        target = metaData ?: Bundle.EMPTY
    }

    /**
     * Only the rating bar is kept as target, with kind 16.
     */
    constructor(layout: RelativeLayout, ratingBar: RatingBar, titleView: TextView, messageView: TextView) {
        kind = 16
        target = ratingBar
    }

    /**
     * The controller becomes the target that then(settings) casts to M5.l_2. The string argument
     * is not stored.
     */
    constructor(controller: M5.l_2, value: String) {
        kind = 11
        target = controller
    }

    /**
     * Delegates to the config constructor with the config from Q_2.h().
     */
    constructor() : this(Q_2.h())

    /**
     * Validates and fills the config in place. A g lookup that throws IllegalArgumentException
     * counts as "not set". A target class that is already set must be D_2; otherwise the
     * constructor throws. The class option is then always written as D_2.
     */
    constructor(config: Q_2) {
        kind = 2
        target = config
        val targetClassOption = I.k.I
        var targetName: Any? = null
        var targetClass: Any? = null
        try {
            targetClass = config.g(targetClassOption)
        } catch (e: IllegalArgumentException) {
        }
        val configuredClass = targetClass as Class<*>?
        // Only the D_2 use case may be configured as the target class
        if (configuredClass != null && configuredClass != D_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $configuredClass")
        }
        val options = target as Q_2
        options.p(I.k.I, D_2::class.java)
        try {
            targetName = options.g(I.k.H)
        } catch (e: IllegalArgumentException) {
        }
        // A missing name is filled with D_2's canonical name, a dash and a random UUID, so two
        // configs built without a name never share one.
        if (targetName == null) {
            val name = D_2::class.java.canonicalName + "-" + UUID.randomUUID()
            options.p(I.k.H, name)
        }
    }

    /**
     * Routes by event code: 1, 2, 4 and 8 each call a different p0 method on the RecyclerView with
     * the event's b and c values. Any other code is ignored.
     */
    fun onComplete(event: c1.a_2) {
        when (event.a) {
            1 -> (target as RecyclerView).p0.Y(event.b, event.c)
            2 -> (target as RecyclerView).p0.b0(event.b, event.c)
            4 -> (target as RecyclerView).p0.c0(event.b, event.c)
            8 -> (target as RecyclerView).p0.a0(event.b, event.c)
        }
    }

    /**
     * True once a positive value is stored in Y.z0, which logEventAndTrack writes with the current
     * time. s0_2.b is called on Y before each access to Y, here and in the methods below.
     */
    fun hasRecordedAppStart(): Boolean {
        s0_2.b((target as s0_2).Y)
        return ((target as s0_2).Y.z0.a() > 0L)
    }

    /**
     * With nothing recorded, this reports not timed out. Otherwise it compares elapsed time
     * against X.a1(null, z_2.h0). Example: stored 1000, now 61000, so 60000 ms have elapsed, and
     * that counts as timed out only if it is strictly greater than the configured duration.
     */
    fun isSessionTimedOut(): Boolean {
        if (!hasRecordedAppStart()) {
            return false
        }
        val now = System.currentTimeMillis()
        s0_2.b((target as s0_2).Y)
        // Despite its name, this holds the milliseconds elapsed since the stored time, not the
        // time itself.
        val lastStartTimeMs: Long = now - (target as s0_2).Y.z0.a()
        val sessionTimeoutDuration = (target as s0_2).X.a1(
            null,
            z_2.h0
        )
        return lastStartTimeMs > sessionTimeoutDuration
    }

    /**
     * Acts only when the insets differ from the last ones stored in q0, so repeated identical
     * dispatches do not trigger a relayout. It always returns the insets unchanged.
     */
    override fun G(view: View, insets: o0_2): o0_2 {
        val layout = target as CoordinatorLayout
        if (!Objects.equals(layout.q0, insets)) {
            layout.q0 = insets
            val inset = insets.d()
            val hasInsets: Boolean
            // r0 is set when insets.d() is positive.
            if (inset > 0) {
                hasInsets = true
            } else {
                hasInsets = false
            }
            layout.r0 = hasInsets
            // Drawing is skipped only when there are no insets and no background, so a layout with
            // either still draws.
            layout.setWillNotDraw(!hasInsets && layout.background == null)
            val impl: u0.l0_2 = insets.a
            if (!impl.m()) {
                val childCount = layout.childCount
                for (index in 0..<childCount) {
                    val child = layout.getChildAt(index)
                    if (child.fitsSystemWindows && (child.layoutParams as f0.d_2).a != null && impl.m()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    /**
     * Only an empty or null origin is accepted; any other origin throws. Accepted params are
     * passed to n1 under origin "auto" and name "_err", stamped with the current time.
     */
    override fun a(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val helper = target as K0_2
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        helper.n1("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * Looks up the class in every fragment returned by x_2.j for the class id's package name. Only
     * K9.d_2 fragments are consulted, and the first non-null class data wins. Null means no
     * fragment knows the class.
     */
    override fun b(classId: w9.b_2): J9.d_2? {
        val packageFqName: w9.c_2 = classId.g()
        @Suppress("UNCHECKED_CAST")
        for (fragment in x_2.j(target as J_2, packageFqName) as ArrayList<F_2>) {
            if (fragment is K9.d_2) {
                val classData = fragment.j0.b(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * Builds the same path/params spec that d registers and looks it up with connection.f. The "n"
     * request goes out only if a listen was found and connection.a() is true. That request carries
     * "p", the path, and, for tagged listens, "q", the spec's params, and "t", the tag.
     * connection.b() runs in both cases.
     */
    override fun c(query: h6.h_2) {
        val connection = (target as K4.j).d as m_2
        val path = query.a.d()
        val params = query.b.a()
        val spec = a6.l_2(path, params)
        val logger = connection.x
        if (logger.q()) {
            logger.k(null, "unlistening on $spec")
        }
        val listen = connection.f(spec)
        if (listen != null && connection.a()) {
            val request = HashMap<String, Any?>()
            val listenSpec = listen.b
            request["p"] = S4.b_2.v(listenSpec.a)
            val tagId = listen.d
            if (tagId != null) {
                request["q"] = listenSpec.b
                request["t"] = tagId
            }
            connection.m("n", false, request, null)
        }
        connection.b()
    }

    /**
     * Registers a listen under a spec built from the query's path and params; an untagged query
     * gets a null tag id. The spec must not already be in connection.o, and that condition goes to
     * S4.b_2.r with the "called twice" message. The listen is stored first and sent through k only
     * while connection.a() is true.
     */
    override fun d(query: h6.h_2, tag: c6.t_2?, hashProvider: c6.x_2?, listener: c6.x_2?) {
        val connection = (target as K4.j).d as m_2
        val path = query.a.d()
        val params = query.b.a()
        val tagId: Long? = if (tag != null) tag.a else null
        // Wraps the listener, together with this instance, in the A_2 callback handed to the
        // listen.
        val callback = A_2(20, this, listener, false)
        val spec = a6.l_2(path, params)
        val logger = connection.x
        if (logger.q()) {
            logger.k(null, "Listening on $spec")
        }
        val listens = connection.o
        S4.b_2.r(!listens.containsKey(spec), "listen() called twice for same QuerySpec.")
        if (logger.q()) {
            logger.k(null, "Adding listen query: $spec")
        }
        val listen = a6.j(callback, spec, tagId, hashProvider)
        listens.put(spec, listen)
        if (connection.a()) {
            connection.k(listen)
        }
        connection.b()
    }

    /**
     * Opens the asset at path through the asset manager, passing mode 1.
     */
    override fun e(assetManager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k(assetManager, path, 1)
    }

    /**
     * Ignores the factory and builds the loader from the target AssetManager, passing this
     * instance, which implements the asset-opening e above.
     */
    override fun e0(factory: h2.z_2): s_2 {
        return h2.b_2(0, target as AssetManager, this)
    }

    /**
     * Returns the config as stored; it is the same object the config constructor filled.
     */
    override fun f(): P_2 {
        return target as Q_2
    }

    /**
     * Wraps U_2.a of the stored config in a new G_2 on every call.
     */
    override fun g(): m0_2 {
        return G_2(U_2.a(target as Q_2))
    }

    override fun get(): Any? {
        return target
    }

    /**
     * For kind 7 the failure is forwarded to the completer's b, the counterpart of onSuccess.
     * Every other kind only logs the throwable and does nothing else.
     */
    override fun h(e: Throwable) {
        when (kind) {
            7 -> {
                (target as X.h_2).b(e)
                return
            }
            else -> {
                W3.f_2.H("SurfaceProcessorNode", "Downstream node failed to provide Surface.", e)
                return
            }
        }
    }

    /**
     * Writes the selected id to the store before refresh runs, then shows the circle's name.
     */
    override fun onCircleSelected(circle: Circle) {
        val screen = target as CircleScreen
        screen.getCircleStore().setSelectedCircleId(circle.circleID)
        screen.refresh()
        screen.showCircleName(circle.name)
    }

    /**
     * Derives the billing response code from the result intent with zze.zzf, and hands that code
     * with the intent extras to the activity's v0 receiver when one is set. A log is written
     * unless resultCode is -1 (Activity.RESULT_OK) and responseCode is 0. For example, a user
     * cancel with resultCode 0 is logged. The activity is finished on every path.
     */
    override fun j(result: Any?) {
        val activityResult = result as f.a_2
        val activity = target as ProxyBillingActivityV2
        val data = activityResult.b
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2").a
        val receiver = activity.v0
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = activityResult.a
        if (resultCode != -1 || responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: "
                        + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Logs under TAG and shows a short Toast; target must be the PremiumActivity.
     */
    fun displayErrorMessage(message: String) {
        Log.e(TAG, "displayErrorMessage:".plus(message))
        Toast.makeText((target as PremiumActivity), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Scans attached children for a holder whose c equals position and whose i() is false. A
     * holder whose view a is not in e.d is returned at once. A match that is in e.d is only
     * remembered, and the final check then turns it into null. Example: two matches at position 3,
     * the first listed in e.d and the second not, returns the second; only the listed one returns
     * null.
     */
    fun findViewHolderAtPosition(position: Int): V_2? {
        val childCount: Int = (target as RecyclerView).e.y()
        var view: V_2? = null
        for (index in 0..<childCount) {
            val childViewHolderInt: V_2? = RecyclerView.J((target as RecyclerView).e.x(index))
            if (childViewHolderInt != null && !childViewHolderInt.i() && childViewHolderInt.c == position) {
                if (!((target as RecyclerView).e.d as ArrayList<*>).contains(childViewHolderInt.a)) {
                    view = childViewHolderInt
                    break
                }
                view = childViewHolderInt
            }
        }
        return if (view == null || ((target as RecyclerView).e.d as ArrayList<*>).contains(view.a)) null else view
    }

    /**
     * The interval is 0 * 1000, so the early exit only triggers when the stored impression time is
     * later than now; the default 0 never blocks. A ready holder is shown after the manager's
     * currentMode is reset to defaultMode. An absent or unready holder calls onNextAction straight
     * away, so the caller's flow always continues.
     */
    fun forceShowInterstitial(
        activity: Activity,
        adHolder: InterstitialAdHolder?,
        callback: AdCallback,
        showImmediately: Boolean
    ) {
        val currentTime = System.currentTimeMillis()
        val lastImpressionTime = activity.getSharedPreferences("data_store_pref", Context.MODE_PRIVATE)
            .getLong("KEY_LAST_IMPRESSION_INTERSTITIAL_TIME", 0L)
        getInstance()
        if (currentTime - lastImpressionTime < 0 * 1000L) {
            Log.i("SmartAds", "forceShowInterstitial: ignore by interval impression interstitial time")
            callback.onNextAction()
            return
        }
        if (adHolder != null && adHolder.isReady()) {
            // The j listener receives the callback, the showImmediately flag, the activity and the
            // holder, so it can carry on after the ad.
            val listener = app.delegate.j(callback, showImmediately, activity, adHolder, 0)
            val adManager = AdManager.getInstance()
            val interstitialAd = adHolder.interstitialAd
            adManager.currentMode = adManager.defaultMode
            adManager.showInterstitial(activity, interstitialAd, listener)
            return
        }
        Log.e("SmartAds", "forceShowInterstitial: ApInterstitialAd is not ready")
        callback.onNextAction()
    }

    /**
     * Kind 7 completes the completer with the result; if that throws, the completer is failed with
     * the same throwable instead. Any other kind expects an M.n_2 result.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            7 -> {
                val completer = target as X.h_2
                try {
                    completer.a(result)
                } catch (e: Throwable) {
                    completer.b(e)
                }
                return
            }
            else -> {
                val surface = result as M.n_2
                val node = (target as c_2).b as M.e_2
                // When node.e is already set, the incoming surface is closed instead of being
                // handed to the node.
                if (node.e.get()) {
                    surface.close()
                } else {
                    // Otherwise the surface goes to node.b with two callbacks that each carry the
                    // surface.
                    node.b(C.c_2(14, node, surface), C.J_2(surface, 14))
                }
                return
            }
        }
    }

    /**
     * A fresh holder is made on each call, and h_2 ties it to the caller's callback before the
     * load starts.
     */
    fun loadInterstitial(activity: Activity, adUnitId: String, adLoadCallback: AdCallback) {
        val adHolder = InterstitialAdHolder()
        AdManager.getInstance()
        val loadCallback = h_2(adHolder, adLoadCallback)
        AdManager.loadInterstitial(activity, adUnitId, loadCallback)
    }

    /**
     * Returns null rather than false when the key is absent, so callers can tell unset from
     * disabled.
     */
    fun getFirebaseSessionsEnabled(): Boolean? {
        val bundle = this.target as Bundle
        return if (bundle.containsKey("firebase_sessions_enabled"))
            bundle.getBoolean("firebase_sessions_enabled")
        else null
    }

    /**
     * Both branches load the same ad unit; they differ only in the g_2 mode, 0 when target is set
     * and 1 when it is null.
     */
    fun showAppOpenAd(context: Context, adUnitId: String, requestCode: Int, callback: AdCallback) {
        if ((target as CameraSessionManager?) != null) {
            AdManager.getInstance().loadAppOpenAd(context, adUnitId, g_2(callback, requestCode, 0))
        } else {
            AdManager.getInstance().loadAppOpenAd(
                context,
                adUnitId,
                g_2(callback, requestCode, 1)
            )
        }
    }

    /**
     * Obtains the transport from the target provider and sends the event under that name as
     * "json", transformed by M.k(this, 12). It sends with D2.d_2.DEFAULT and A6.g_2(7) as the
     * completion handler.
     */
    fun sendSessionEvent(sessionEvent: H_2) {
        ((this.target as z6.c_2).get() as D2.f_2 as p_2).a(
            "FIREBASE_APPQUALITY_SESSION", D2.c_2("json"),
            M.k(this, 12)
        )
            .h(
                D2.a_2(
                    sessionEvent, D2.d_2.DEFAULT,
                    null
                ), A6.g_2(7)
            )
    }

    /**
     * Works on the half-open range from positionStart up to positionStart + itemCount. Example:
     * start 2, count 3 covers holder positions 2, 3 and 4, but not 5. Attached holders whose p()
     * is false get flags 2 and 1024 and have their layout param c set.
     */
    fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        val childCount: Int = (target as RecyclerView).e.y()
        val positionEnd: Int = itemCount + positionStart
        for (index in 0..<childCount) {
            val childAt: View? = (target as RecyclerView).e.x(index)
            val childViewHolderInt: V_2? = RecyclerView.J(childAt)
            if (childViewHolderInt != null && !childViewHolderInt.p()) {
                val holderPosition: Int = childViewHolderInt.c
                if (holderPosition >= positionStart && holderPosition < positionEnd) {
                    childViewHolderInt.a(2)
                    childViewHolderInt.a(1024)
                    (childAt?.getLayoutParams() as c1.H_2).c = true
                }
            }
        }
        // Cached holders in range get flag 2 and are removed from the cache through recycler.e. k1
        // is set after both passes.
        val recycler: M_2 = (target as RecyclerView).b
        val cachedViews = recycler.c
        // Walk the cache backwards because matching entries are removed
        for (index in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[index] as V_2?
            if (holder != null) {
                val holderPosition: Int = holder.c
                if (holderPosition >= positionStart && holderPosition < positionEnd) {
                    holder.a(2)
                    recycler.e(index)
                }
            }
        }
        (target as RecyclerView).k1 = true
    }

    /**
     * A failed task is logged, and "NO_RECAPTCHA" is passed to wrapper.B in place of a token, so
     * the call proceeds either way. A successful task passes its result, cast to String.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val wrapper = target as F.e_2
        if (!successful) {
            val exception = task.exception
            com.google.android.gms.common.internal.L_2.i(exception)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + exception!!.message
                        + "\n\n Failing open with a fake token."
            )
            return wrapper.B("NO_RECAPTCHA")
        }
        return wrapper.B(task.result as String)
    }

    /**
     * Every holder with c >= positionStart receives m(itemCount, false), both in attached children
     * and in the cache. Example: inserting 2 at 5 passes 2 to the holders at 5 and above, while
     * the one at 4 is left alone. g1.f is set only when an attached holder was touched;
     * requestLayout and j1 run in all cases.
     */
    fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val childCount: Int = (target as RecyclerView).e.y()
        for (index in 0..<childCount) {
            val childViewHolderInt: V_2? = RecyclerView.J((target as RecyclerView).e.x(index))
            if (childViewHolderInt != null && !childViewHolderInt.p() && childViewHolderInt.c >= positionStart) {
                childViewHolderInt.m(itemCount, false)
                (target as RecyclerView).g1.f = true
            }
        }
        val cachedViews = (target as RecyclerView).b.c
        val size = cachedViews.size
        for (index in 0..<size) {
            val holder = cachedViews[index] as V_2?
            if (holder != null && holder.c >= positionStart) {
                holder.m(itemCount, false)
            }
        }
        (target as RecyclerView).requestLayout()
        (target as RecyclerView).j1 = true
    }

    /**
     * The range is inclusive at both ends and its direction sets the offset for holders in
     * between. Example: 2 to 5 gives range 2..5; the holder at 2 gets 5 - 2 = 3 and those at 3, 4
     * and 5 get -1. Example: 5 to 2 gives the holder at 5 -3 and those at 2, 3 and 4 +1.
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val childCount: Int = (target as RecyclerView).e.y()
        val start: Int
        val end: Int
        val inBetweenOffset: Int
        if (fromPosition < toPosition) {
            start = fromPosition
            end = toPosition
            inBetweenOffset = -1
        } else {
            start = toPosition
            end = fromPosition
            inBetweenOffset = 1
        }
        for (index in 0 ..< childCount) {
            val childViewHolderInt: V_2? = RecyclerView.J((target as RecyclerView).e.x(index))
            if (childViewHolderInt != null) {
                val holderPosition: Int = childViewHolderInt.c
                if (holderPosition < start || holderPosition > end) {
                    continue
                } else {
                    if (holderPosition == fromPosition) {
                        childViewHolderInt.m(toPosition - fromPosition, false)
                    } else {
                        childViewHolderInt.m(inBetweenOffset, false)
                    }
                    (target as RecyclerView).g1.f = true
                }
            }
        }
        // Repeats the same range and offset calculation for cached holders, so the cache matches
        // the attached children.
        val recycler: M_2 = (target as RecyclerView).b
        val cacheStart: Int
        val cacheEnd: Int
        val cacheOffset: Int
        if (fromPosition < toPosition) {
            cacheStart = fromPosition
            cacheEnd = toPosition
            cacheOffset = -1
        } else {
            cacheStart = toPosition
            cacheEnd = fromPosition
            cacheOffset = 1
        }
        val cachedViews = recycler.c
        val size = cachedViews.size
        for (index in 0..<size) {
            val holder = cachedViews[index] as V_2?
            if (holder != null) {
                val holderPosition: Int = holder.c
                if (holderPosition >= cacheStart && holderPosition <= cacheEnd) {
                    if (holderPosition == fromPosition) {
                        holder.m(toPosition - fromPosition, false)
                    } else {
                        holder.m(cacheOffset, false)
                    }
                }
            }
        }
        (target as RecyclerView).requestLayout()
        (target as RecyclerView).j1 = true
    }

    /**
     * Resolves nested classes recursively: the outer class is resolved first, then the simple name
     * is looked up in that class's q0() scope. Only a Y8.e_2 result is returned. Recursion depth
     * equals the nesting depth, and an unresolved outer class yields null.
     */
    fun resolveClassDescriptor(javaClass: o_2): Y8.e_2? {
        val fqName: w9.c_2 = javaClass.c()
        val reflectedClass: Class<*> = javaClass.a_3
        val outerClass: Class<*>? = reflectedClass.declaringClass
        var descriptor: Y8.e_2? = null
        val outerKClass: o_2? = if (outerClass != null) o_2(outerClass) else null
        if (outerKClass != null) {
            val outerClassDescriptor: Y8.e_2? = resolveClassDescriptor(outerKClass)
            val memberScope: G9.p_2? = outerClassDescriptor?.q0()
            val descriptor2: Y8.h_2? =
                memberScope?.d(
                    w9.f_2.g(reflectedClass.simpleName),
                    g9.c_2.FROM_JAVA_LOADER
                )
            if (descriptor2 is Y8.e_2) {
                descriptor = descriptor2
            }
            return descriptor
        }
        // Top-level classes go through target.d with fqName.e(). When d0 yields an l9.p_2, the
        // simple name is looked up in its k0.d scope with v; otherwise the result is null.
        val parentFqName: w9.c_2 = fqName.e()
        val firstOrNull: l9.p_2? =
            y8.l_2.d0(
                (target as k9.c_2).d(parentFqName)
            ) as l9.p_2?
        if (firstOrNull != null) {
            val scope: u_2 = firstOrNull.k0.d
            val name: w9.f_2 = w9.f_2.g(reflectedClass.simpleName)
            descriptor = scope.v(name, javaClass)
        }
        return descriptor
    }

    /**
     * Runs e and V0 on j0 first, then returns early when target.f() is true.
     */
    fun logEventAndTrack(event: String, bundle: Bundle) {

        val analytics = (target as s0_2).j0
        s0_2.e(analytics)
        analytics.V0()
        if ((target as s0_2).f()) {
            return
        }
        var uri: String? = null
        // An empty bundle leaves uri null, so nothing is stored. Otherwise the path is the event,
        // or "auto" if the event is empty, with one query parameter per bundle key read through
        // getString. Example: event "open" with key src = "ad" gives "open?src=ad".
        if (bundle.isEmpty) {
            uri = null
        } else {
            val scrubbedEvent = if (event.isEmpty()) "auto" else event

            val builder = Uri.Builder()
            builder.path(scrubbedEvent)

            for (key in bundle.keySet()) {
                builder.appendQueryParameter(key, bundle.getString(key))
            }
            uri = builder.build().toString()
        }

        if (!TextUtils.isEmpty(uri)) {
            // Stores the uri in y0, then the current time in z0, the value that
            // hasRecordedAppStart and isSessionTimedOut read.
            s0_2.b((target as s0_2).Y)
            (target as s0_2).Y.y0.t(uri)
            s0_2.b((target as s0_2).Y)
            val currentTime = System.currentTimeMillis()
            (target as s0_2).Y.z0.b(currentTime)
        }
    }

    /**
     * Builds a new S4.c_2 from the Context reached through the target's b field.
     */
    override fun zza_5(): Any {
        val context = ((target as u1.k).b as S1.c_2).a as Context
        return S4.c_2(context)
    }

    /**
     * Null settings produce an already-completed task with a null result, so the chain continues
     * without sending. Otherwise the two tasks are combined with Tasks.whenAll, which finishes
     * once both finish and fails if either fails.
     */
    override fun then(settings: Any?): Task<Void?> {
        val task: Task<Void?>
        if ((settings as U5.c_2?) == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            task = Tasks.forResult(null)
        } else {
            val tasks = arrayOfNulls<Task<*>>(2)
            val controller = target as M5.l_2
            tasks[0] = M5.o_2.a(controller.e)
            val crashlytics = controller.e
            tasks[1] = crashlytics.m.f(crashlytics.e.a, null)
            task = Tasks.whenAll(*tasks)
        }
        return task
    }

    companion object {
        /**
         * Log tag used by displayErrorMessage.
         */
        private val TAG: String =
            "PurchaseListener"

        @JvmField
        @Volatile
        var instance: TaggedDelegate? = null

        /**
         * Creates the shared instance on first call with kind 0 and a null target, then returns
         * the same object every time.
         */
        @Synchronized
        @JvmStatic
        fun getInstance(): TaggedDelegate {
            if (instance == null) {
                val delegate = TaggedDelegate(0)
                AtomicBoolean(false)
                instance = delegate
            }
            return instance!!
        }

        // A single-character code maps to a status; anything else stays uninitialized
        @JvmStatic
        fun fromCode(value: String?): TaggedDelegate {
            // Example: "a" is mapped through b4.C0_2.e('a'), while null, "" or "ab" give
            // UNINITIALIZED. The status is stored as target with kind 21.
            val status: E0 =
                if (!TextUtils.isEmpty(value) && value!!.length <= 1) b4.C0_2.e(value[0]) else E0.UNINITIALIZED
            return TaggedDelegate(status, 21)
        }

        /**
         * Inflates the holder's layout with no parent, swaps the shimmer for the container, binds
         * each asset view by id, fills them, then places the result as the container's only child.
         * Each asset sits in its own try block, so one failing asset is printed and the rest are
         * still filled. A missing asset makes its view INVISIBLE, which keeps its layout space,
         * not GONE.
         */
        @JvmStatic
        fun populateNativeAd(
            context: Context,
            adHolder: CircleListOwner,
            adContainer: FrameLayout,
            adShimmerLayout: ShimmerFrameLayout
        ) {
            val nativeAd: zzbsh = adHolder.nativeAd
            val inflater = LayoutInflater.from(context)
            val adView = inflater.inflate(adHolder.layoutId, null) as NativeAdView

            adShimmerLayout.b()
            adShimmerLayout.visibility = View.GONE
            adContainer.visibility = View.VISIBLE

            val adManager = AdManager.getInstance()

            adView.mediaView = adView.findViewById(R.id.ad_media)
            // Posts an H.e_2 built from the manager and the ad view to the media view after 1000
            // ms.
            adView.mediaView?.postDelayed(H.e_2(11, adManager, adView, false), 1000L)

            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_icon)
            adView.priceView = adView.findViewById(R.id.ad_price)
            adView.starRatingView = adView.findViewById(R.id.ad_stars)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

            // The headline has no null check; a failure here is only printed.
            try {
                (adView.headlineView as TextView).text = nativeAd.headline
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                if (nativeAd.body == null) {
                    adView.bodyView!!.visibility = View.INVISIBLE
                } else {
                    adView.bodyView!!.visibility = View.VISIBLE
                    (adView.bodyView as TextView).text = nativeAd.body
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (nativeAd.callToAction == null) {
                    adView.callToActionView!!.visibility = View.INVISIBLE
                } else {
                    adView.callToActionView!!.visibility = View.VISIBLE
                    (adView.callToActionView as TextView).text = nativeAd.callToAction
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (nativeAd.icon == null) {
                    adView.iconView!!.visibility = View.INVISIBLE
                } else {
                    (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                    adView.iconView!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (nativeAd.price == null) {
                    adView.priceView!!.visibility = View.INVISIBLE
                } else {
                    adView.priceView!!.visibility = View.VISIBLE
                    (adView.priceView as TextView).text = nativeAd.price
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // The rating is converted to Float before being set on the RatingBar.
                if (nativeAd.starRating == null) {
                    adView.starRatingView!!.visibility = View.INVISIBLE
                } else {
                    (adView.starRatingView!! as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    adView.starRatingView!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                if (nativeAd.advertiser == null) {
                    adView.advertiserView!!.visibility = View.INVISIBLE
                } else {
                    (adView.advertiserView as TextView).text = nativeAd.advertiser
                    adView.advertiserView!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The native ad is attached only after every asset view is registered. removeAllViews
            // then drops any earlier ad, so the container holds just this view.
            adView.setNativeAd(nativeAd)
            adContainer.removeAllViews()
            adContainer.addView(adView)
        }
    }
}
