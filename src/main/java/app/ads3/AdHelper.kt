/*
 * Gathers unrelated helpers in one class. An instance's integer type only chooses which static
 * factory call createByType makes, and most of the other interface methods return fixed defaults
 * or do nothing. The companion's static helpers move a tab indicator between two tabs, delete text
 * around a collapsed cursor only when emoji mark spans are in range, send an ad overlay either
 * straight to a launcher or to an activity intent, and start an interstitial load unless the user
 * is premium or an ad is already held. One shared instance is created lazily by getInstance and
 * kept in a mutable static field.
 */
package app.ads3

import app.dispatch2.ContextEvent
import app.dispatch2.ContextHost
import app.dispatch2.ContextSource

import emoji.EmojiMarkSpan

import app.delegate.TaggedDelegate

import tabs.TabContentView

import app.ui2.AdPreloadCallback

import adservices.AdServices

import adconfig.AdFlags

import adlaunch.AdLauncher

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.View

import events.SessionEvent

import adutil.AdIntentUtils

import app.ads2.AdUtils
import app.ads2.PriorityAdLoader

import ads.AdStore
import admodel.InterstitialHolder
import anim.AnimUtils
import billing.BillingManager
import cache.KeyUpdater
import display.DimensionUtils
import factory.TypedFactory
import input.BatchEditor
import modules.ModuleVersionPolicy
import modules.ModuleVersions
import modules.VersionSelection
import scale.ScaleSource
import spec.ScaleSpec
import time.TimeSource

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel
import com.google.android.gms.internal.ads.zzbbz
import com.google.android.gms.internal.ads.zzbci
import com.google.android.gms.internal.ads.zzddc
import com.google.android.gms.internal.ads.zzdre
import com.google.android.gms.internal.measurement.zzoh
import com.google.android.gms.internal.measurement.zzoz
import com.google.android.gms.internal.measurement.zzpf
import com.google.android.gms.internal.measurement.zzpq
import com.google.android.gms.internal.measurement.zzpx
import com.google.android.material.tabs.TabLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp

import java.io.Serializable
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.max
import kotlin.math.min

import app.keys.KeyNames
import app.keys.StorageManager

/**
 * Only createByType reads type. The secondary constructors fix it at 5 or 3 and getInstance uses
 * 12, so all of those instances take the else branch there.
 */
class AdHelper(val type: Int) : ContextHost, ScaleSource, ModuleVersionPolicy, KeyUpdater, TimeSource, TypedFactory,
    SessionEvent {

    /**
     * Fixes type at 5, so createByType of this instance falls to its default branch.
     */
    constructor(storageManager: StorageManager) : this(5) {
        val name = KeyNames.DEFAULT_NAME
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    constructor(values: IntArray, animator: ValueAnimator) : this(3)

    override fun onRelease() {
    }

    /**
     * Maps type 22 to 28 to seven separate static factory calls. Any other value, including
     * negatives and the 3, 5 and 12 set elsewhere in this class, uses the default call.
     */
    override fun createByType(): Any? {
        return when (type) {
            22 -> zzoz.zza()
            23 -> zzoh.zzb()
            24 -> zzpx.zzc()
            25 -> zzpx.zze()
            26 -> zzpx.zza()
            27 -> zzpf.zzk()
            28 -> zzpf.zzg()
            else -> zzpq.zzb()
        }
    }

    override fun checkScale(scale: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun createSpec(): ScaleSpec {
        throw IllegalStateException("not implemented")
    }

    override fun getScale(): Float {
        return 1f
    }

    override fun getOffset(): Float {
        return 0f
    }

    override fun isEmpty(): Boolean{
        return true
    }

    /**
     * Wall-clock milliseconds, so consecutive readings can go backwards if the device clock is
     * changed.
     */
    override fun getTimestamp(): Long {
        return System.currentTimeMillis()
    }

    override fun getPaddingRect(): Rect {
        return Rect()
    }

    override fun getInsets(): ContextSource?{
        return null
    }

    /**
     * Prefers the remote version and queries the local one only when the remote is 0. A nonzero
     * remote gives selection 1, and a nonzero local gives -1. When both are 0, selection keeps
     * whatever VersionSelection starts with. A null versions throws NullPointerException at the
     * !!.
     */
    override fun loadAdFromAsset(
        context: Context?,
        name: String?,
        versions: ModuleVersions?
    ): VersionSelection {
        val result = VersionSelection()
        result.remoteVersion = versions!!.getRemoteVersion(context, name, true)
        // Example: remote 0 and local 7 leave remoteVersion 0, set localVersion to 7 and selection
        // to -1. Remote 3 gives selection 1 without reading local.
        if (result.remoteVersion != 0) {
            result.selection = 1
        } else {
            result.localVersion = versions.getLocalVersion(context, name)
            if (result.localVersion != 0) {
                result.selection = -1
            }
        }
        return result
    }

    override fun updateDigest(bytes: ByteArray, value: Any?, digest: MessageDigest?) {

    }

    override fun onAttach(contextSource: ContextSource?) {

    }

    override fun shouldAnimate(scale: Float): Boolean {
        return false
    }

    override fun onEvent(type: Int, data: Serializable?) {
    }

    override fun onCleared() {
    }

    override fun onReset(event: ContextEvent) {
    }

    override fun onStateChanged(width:Int){

    }


    /**
     * Interpolates only the horizontal edges. Each edge is lerped between the matching edges of
     * the two rectangles from computeTabBounds, while top and bottom are copied from the
     * indicator's current bounds. The float edges are truncated to Int before the lerp. A null tab
     * yields an empty rectangle at 0, so that side's edges are taken from 0.
     */
    fun interpolateIndicator(
        tabLayout: TabLayout,
        startTab: View?,
        endTab: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        val startRect = computeTabBounds(tabLayout, startTab)
        val endRect = computeTabBounds(tabLayout, endTab)

        val left = AnimUtils.lerp(fraction, startRect.left.toInt(), endRect.left.toInt())
        val right = AnimUtils.lerp(fraction, startRect.right.toInt(), endRect.right.toInt())

        indicator.setBounds(left, indicator.bounds.top, right, indicator.bounds.bottom)
    }

    companion object {

        /**
         * Public and mutable, so any caller can replace or clear it. getInstance refills it
         * whenever it is null.
         */
        @JvmField
        var instance: AdHelper? = null

        @JvmStatic
        fun getInstance(): AdHelper {
            // Builds an instance with type 12 on the first call, or after the field was set to
            // null, stores it and returns it. Later calls return the stored object.
            return instance ?: AdHelper(12).also { instance = it }
        }

        @JvmStatic
        fun computeTabBounds(tabLayout: TabLayout, tabView: View?): RectF {
            if (tabView == null) return RectF()

            val adjustableIndicator = !tabLayout.G0 && tabView is TabContentView
            return if (adjustableIndicator) {
                val indicatorTw = (tabView as TabContentView).contentWidth
                val indicatorTh = (tabView as TabContentView).contentHeight
                val minTw = DimensionUtils.dpToPx(tabView.context, 24).toInt()
                // Example: content width 30 px with 24 dp converting to 48 px gives a width of 48.
                // Content 60 px stays 60.
                val finalTw = if (indicatorTw < minTw) minTw else indicatorTw
                val tabCenterX = (tabView.left + tabView.right) / 2
                val tabCenterY = (tabView.top + tabView.bottom) / 2
                val finalTh = tabCenterX / 2
                // Integer halves: centre 100 and width 48 give left 76 and right 124. An odd width
                // of 49 also gives 76 and 124, because each half is truncated.
                val left = tabCenterX - finalTw / 2
                val top = tabCenterY - indicatorTh / 2
                val right = tabCenterX + finalTw / 2
                val bottom = tabCenterY + finalTh

                RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
            } else {
                RectF(
                    tabView.left.toFloat(),
                    tabView.top.toFloat(),
                    tabView.right.toFloat(),
                    tabView.bottom.toFloat()
                )
            }
        }

        /**
         * Acts only on a collapsed selection with non-negative counts. It finds the range
         * softBefore before and softAfter after the cursor, counted in chars, or in code points
         * when handleSurrogates is set. It deletes only if that range touches an EmojiMarkSpan,
         * after widening it to cover every such span. It returns true only when a delete happened,
         * and false for a null editable, negative counts, a non-empty selection, a split surrogate
         * pair or no spans.
         */
        @JvmStatic
        fun deleteSpannedText(
            helper: BatchEditor,
            editable: Editable?,
            softBefore: Int,
            softAfter: Int,
            handleSurrogates: Boolean
        ): Boolean {
            var changed = false
            if ((editable != null) && (softBefore >= 0) && (softAfter >= 0)) {
                var hardStart = Selection.getSelectionStart(editable)
                var hardEnd = Selection.getSelectionEnd(editable)
                if (hardStart != -1 && hardEnd != -1 && hardStart == hardEnd) {
                    if (handleSurrogates) {
                        // Walk back over softBefore code points; -1 when a surrogate pair is broken.
                        var leftCharsToDelete = max(softBefore, 0)
                        run {
                            val len = editable.length
                            if ((hardStart >= 0) && (len >= hardStart) && (leftCharsToDelete >= 0)) {
                                var didTemporaryMove = false
                                // Example: in a, pair, b with the pair at indices 1 and 2, the
                                // cursor at 3 and softBefore 1: index 2 is a low surrogate, so the
                                // flag is set. Index 1 is the matching high surrogate, so the
                                // count drops to 0 and hardStart ends at 1, removing the whole
                                // pair.
                                while (true) {
                                    if (leftCharsToDelete == 0) return@run
                                    hardStart--

                                    // Reached the start of the text.
                                    if (hardStart < 0) {
                                        // Running out of text mid-pair is an error, but otherwise
                                        // the start is clamped to 0, so fewer code points than
                                        // asked are covered.
                                        hardStart = if (didTemporaryMove) -1 else 0
                                        return@run
                                    }
                                    val ch = editable[hardStart]

                                    if (didTemporaryMove) {
                                        // A low surrogate must be preceded by its high surrogate.
                                        if (!Character.isHighSurrogate(ch)) {
                                            hardStart = -1
                                            return@run
                                        }
                                        didTemporaryMove = false
                                        leftCharsToDelete--
                                    } else if (!Character.isSurrogate(ch)) {
                                        // Single plane char.
                                        leftCharsToDelete--
                                    } else if (Character.isHighSurrogate(ch)) {
                                        // A high surrogate met first while walking back means the
                                        // cursor sat between the two halves of a pair.
                                        hardStart = -1
                                        return@run
                                    } else {
                                        didTemporaryMove = true
                                    }
                                }
                            } else {
                                // The cursor lies outside the text, so no range exists.
                                hardStart = -1
                            }
                        }
                        // Walk forward over softAfter code points; -1 when a surrogate pair is broken.
                        var rightCharsToDelete = max(softAfter, 0)
                        run {
                            val len = editable.length
                            if ((hardEnd >= 0) && (len >= hardEnd) && (rightCharsToDelete >= 0)) {
                                var didTemporaryMove = false
                                while (true) {
                                    if (rightCharsToDelete == 0) return@run

                                    // Reached the end of the text.
                                    if (hardEnd >= len) {
                                        // Running past the end mid-pair is an error. Otherwise the
                                        // end is clamped to the length.
                                        hardEnd = if (didTemporaryMove) -1 else len
                                        return@run
                                    }
                                    val ch = editable[hardEnd]

                                    if (didTemporaryMove) {
                                        // A high surrogate must be followed by its low surrogate.
                                        if (!Character.isLowSurrogate(ch)) {
                                            hardEnd = -1
                                            return@run
                                        }
                                        didTemporaryMove = false
                                        rightCharsToDelete--
                                        hardEnd++
                                    } else if (!Character.isSurrogate(ch)) {
                                        // Single plane char.
                                        rightCharsToDelete--
                                        hardEnd++
                                    } else if (Character.isLowSurrogate(ch)) {
                                        // A low surrogate met first while walking forward means
                                        // the cursor sat inside a pair.
                                        hardEnd = -1
                                        return@run
                                    } else {
                                        didTemporaryMove = true
                                        // Steps past the high surrogate so the next pass checks
                                        // that its low half follows.
                                        ++hardEnd
                                    }
                                }
                            } else {
                                hardEnd = -1
                            }
                        }

                        // We can stop deleting text if either range doesn't exist.
                        if (hardStart == -1 || hardEnd == -1) {
                            // No delete has happened yet, so this always returns false.
                            return changed
                        }
                    } else {
                        // Prevent an either-side underflow here.
                        hardStart = max(hardStart - softBefore, 0)
                        hardEnd = min(hardEnd + softAfter, editable.length)
                    }

                    // Only delete when emoji spans lie in the range; the range is widened to cover
                    // every such span completely.
                    val spans = editable.getSpans(hardStart, hardEnd, EmojiMarkSpan::class.java)
                    if (spans != null && spans.isNotEmpty()) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // Example: a range of 4 to 5 touching a span at 2 to 6 becomes 2 to 6,
                            // so a span is never partly removed.
                            hardStart = min(spanStart, hardStart)
                            hardEnd = max(spanEnd, hardEnd)
                        }
                        hardStart = max(hardStart, 0)
                        hardEnd = min(hardEnd, editable.length)
                        // The delete is bracketed by beginBatchEdit and endBatchEdit on the
                        // helper. These calls come in a pair, and a throw from delete would leave
                        // the end call unmade.
                        helper.beginBatchEdit()
                        editable.delete(hardStart, hardEnd)
                        helper.endBatchEdit()
                        changed = true
                    }
                }
            }
            return changed
        }

        /**
         * Takes one of two paths. When k0 is 4 and c is null, it notifies b and u0 if they are
         * present and hands a, Z and q0 to AdLauncher.launch. Otherwise it builds an explicit
         * intent carrying the overlay info and starts it through AdIntentUtils.
         */
        @JvmStatic
        fun openAdOverlay(
            context: Context, overlayInfo: AdOverlayInfoParcel,
            customTabsAsExternalBrowser: Boolean, get: zzdre?
        ) {
            if (overlayInfo.k0 == 4 && overlayInfo.c == null) {
                val client = overlayInfo.b
                client?.onAdClicked()
                val listener: zzddc? = overlayInfo.u0
                listener?.zzdd()
                val activity = (overlayInfo.d).zzi()
                val launchInfo = overlayInfo.a
                var browserContext = context
                // The activity context replaces the given one only when launch info exists, asks
                // for it, and an activity was found.
                if (launchInfo != null && launchInfo.preferActivityContext && activity != null) {
                    browserContext = activity
                }
                val service = AdServices.instance.launcher
                AdLauncher.launch(
                    browserContext,
                    launchInfo,
                    overlayInfo.Z,
                    launchInfo?.launchOptions,
                    get,
                    overlayInfo.q0
                )
                // Keeps the launcher path from also starting the activity intent below.
                return
            }
            val intent = Intent()
            intent.setClassName(context, "com.google.android.gms.ads.AdActivity")
            intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", overlayInfo.m0.d)
            intent.putExtra("shouldCallOnOverlayOpened", customTabsAsExternalBrowser)
            // The overlay parcel is wrapped in its own Bundle and stored under the same key both
            // inside the bundle and as the intent extra.
            val overlayBundle = Bundle(1)
            overlayBundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", overlayInfo)
            intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", overlayBundle)
            if (context !is Activity) {
                intent.addFlags(0x10000000)
            }
            val zzne: zzbbz = zzbci.zzne
            // The store value is cast to Boolean, and a non-Boolean value throws
            // ClassCastException. When the value is true, the start passes get and q0 for
            // tracking. Otherwise it is a plain start.
            if (AdFlags.instance.store.zzb(zzne) as Boolean) {
                val service = AdServices.instance.intentUtils
                AdIntentUtils.startWithTracking(context, intent, get, overlayInfo.q0)
            } else {
                val service = AdServices.instance.intentUtils
                AdIntentUtils.start(context, intent)
            }
        }

        /**
         * Returns at once for premium users, or when the store holds an InterstitialHolder whose
         * interstitialAd is set. The cast throws if the stored interstitial has another type.
         */
        @JvmStatic
        fun loadInterstitialAd(activity: Activity, place: Int) {
            val premium = BillingManager.getInstance().premium
            if (premium) return
            val app = MainApp.instance
            val ad = AdStore.getInstance().interstitial as InterstitialHolder?
            if (ad != null && ad.interstitialAd != null) return
            val adUtils = AdUtils.provider.get()
            val onAdPreloadListener = AdPreloadCallback(4)
            // Resets the shared attempt and failure counters before each new request. This happens
            // even for an unmatched place, which then loads nothing.
            adUtils.attemptCount = 0
            adUtils.failureCount = 0
            // Each place sets the last PriorityAdLoader argument: place 0 gives 3, 1 gives 2, 2
            // gives 0 and 3 gives 1. Place 0 also writes an error-level log line.
            when (place) {
                0 -> {
                    Log.e("ExFunctions", "loadInterPriority: ")
                    TaggedDelegate.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, adUtils, activity, 3))
                }
                1 -> TaggedDelegate.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, adUtils, activity, 2))
                2 -> TaggedDelegate.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, adUtils, activity, 0))
                3 -> TaggedDelegate.getInstance().loadInterstitialAd(activity, "ca-app-pub-0000000000000000/0000000000", PriorityAdLoader(onAdPreloadListener, adUtils, activity, 1))
            }
        }
    }
}
