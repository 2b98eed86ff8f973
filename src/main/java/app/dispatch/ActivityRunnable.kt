/*
 * Wraps one of many deferred actions in a Runnable: the target object is held in epoch, and the
 * integer delegate picks which cast and call run applies to it. Delegate codes 0 to 28 each select
 * one branch, and any other value finishes an EditProfileActivity. Each branch casts epoch without
 * checking, so a caller that pairs a code with the wrong object type gets a ClassCastException
 * when the runnable runs, not when it is built. Most branches forward a single call. The longer
 * ones load emoji font metadata, flush a marked keys map through a session writer, and start
 * location updates.
 */
package app.dispatch

import android.app.Activity
import android.os.Looper
import android.os.Trace
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry

import com.google.android.gms.location.LocationRequest
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.sybetix.locationtracker.gps.tracker.phonetracker.Services.LocationUpdatingService
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.PremiumActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.EditProfileActivity

import java.io.ByteArrayInputStream
import java.util.Collections
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import ads.SplashAppOpenManager
import adstate.AdState
import app.camera.ListFuture
import callbacks.LocationUpdateCallback
import camera2.CameraImpl
import camera2.CameraStateCallback
import content.ContextCompat
import crash.KeysMap
import crash.MetadataStore
import device.DeviceMonitor
import emoji.FontMetadataLoader
import executors.TaskExecutor
import fontdata.FontSupport
import fragments.ScanQRFragment
import graph.EdgeContainer
import impl.ScheduledUpdate
import impl.SurfaceTracker
import keys.KeysMapHolder
import locationapi.PriorityCheck
import metadata.MetadataRepo
import processing.EdgeMap
import processing.LivePhotoXFeature
import processing.ProcessingRunnable
import processing.ProcessorNode
import processing.SurfaceEdge
import processing.SurfaceOutputHandle
import scanner.ActivityHelper
import scheduler.WorkScheduler
import scheduling.ReopenTask
import sheet.SettleRunnable
import shared.SharedUtils
import streams.StreamUtils
import tasks.SessionWriter
import textfield.ClearTextEndIconDelegate
import textfield.DropdownEndIconDelegate
import typeface.TypefaceCompat
import work.WorkRunner

/**
 * Runs one of several deferred actions on [epoch]; [delegate] selects the action.
 */
class ActivityRunnable(
    val epoch: Any?,
    val delegate: Int
) : Runnable {

    /**
     * Wraps a plain lambda under delegate 7, whose branch in run just invokes it.
     */
    constructor(action: () -> Unit) : this(action, 7)

    // Builds the emoji metadata from the requested font and reports the result, or the failure, to the loader's callback.
    private fun loadFontMetadata() {
        val loader = epoch as FontMetadataLoader
        // The callback is checked under loader.lock; when none is registered, nothing is fetched
        // and cleanUp is not called.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.retrieveFontInfo()
            val resultCode = fontInfo.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any result code other than 0 throws, so the failure reaches the catch below and is
            // reported through callback.o; for example, code 1 becomes "fetchFonts result is not
            // OK. (1)".
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            val metadataRepo = try {
                // Each trace section begun here is ended in a finally block, so the nesting stays
                // balanced when typeface creation or file mapping throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                val fonts = arrayOf(fontInfo)
                SharedUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
                val typeface = try {
                    TypefaceCompat.impl.createFromFontInfo(context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer = DispatchUtils.mapFile(loader.context, fontInfo.uri)
                // A null mapped buffer and a null typeface both end in the same exception, which
                // is reported as a failure in the same way as a bad result code.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    MetadataRepo(typeface, FontSupport.readMetadataList(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock; if it was cleared after the first check,
            // the ?. call skips delivery, but cleanUp still runs.
            synchronized(loader.lock) {
                loader.callback?.p(metadataRepo)
            }
            loader.cleanUp()
        } catch (t: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.o(t)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (delegate) {
            17 -> (epoch as ProcessorNode).release()
            0 -> {
                val analyzer = epoch as NonBlockingAnalyzer
                // Under analyzer.lock, postedImage is cleared, and any cached image is taken out
                // and nulled before analyze runs, so the same cached image is not analyzed twice.
                synchronized(analyzer.lock) {
                    analyzer.postedImage = null
                    val cachedImage = analyzer.cachedImage
                    if (cachedImage != null) {
                        analyzer.cachedImage = null
                        analyzer.analyze(cachedImage)
                    }
                }
            }
            3 -> {
                val view = epoch as View
                ContextCompat.getSystemService(view.context, InputMethodManager::class.java).showSoftInput(view, 1)
            }
            28 -> (epoch as ScheduledUpdate).applyUpdate()
            23 -> (epoch as ClearTextEndIconDelegate).animateIcon(true)
            2 -> (epoch as DeviceMonitor).check()
            22 -> {
                val holder = epoch as KeysMapHolder
                (holder.queuedWrite as AtomicReference<Any?>).set(null)
                var map: Map<String, String>? = null
                synchronized(holder) {
                    if ((holder.keysReference as AtomicMarkableReference<*>).isMarked) {
                        val keysMap = (holder.keysReference as AtomicMarkableReference<*>).reference as KeysMap
                        synchronized(keysMap) {
                            map = Collections.unmodifiableMap(HashMap(keysMap.keys))
                        }
                        val reference = holder.keysReference as AtomicMarkableReference<KeysMap>
                        reference.set(reference.reference, false)
                    }
                }
                if (map != null) {
                    // The write happens outside the holder lock and uses the snapshot, so key
                    // changes made later do not alter what is written.
                    val writer = holder.sessionWriter as SessionWriter
                    (writer.store as MetadataStore).writeKeyData(writer.sessionId as String, map, holder.isInternal)
                }
            }
            4 -> {
                val callback = epoch as CameraStateCallback
                // The camera is closed only while its state is 2; any other state leaves it
                // untouched.
                if (callback.camera.state == 2) {
                    callback.camera.closeCamera(false)
                }
            }
            19 -> {
                val edges = (epoch as EdgeContainer).edges as EdgeMap?
                if (edges != null) {
                    for (edge in edges.values as Collection<SurfaceEdge>) {
                        DispatchUtils.checkMainThread()
                        edge.disconnect()
                        edge.isClosed = true
                    }
                }
            }
            5 -> {
                val task = epoch as ReopenTask
                // Reopening happens only when the camera state is 4.
                if ((task.camera as CameraImpl).state == 4) {
                    (task.camera as CameraImpl).reopen()
                }
            }
            6 -> (epoch as ListFuture).cancel(true)
            20 -> {
                val scheduler = epoch as WorkScheduler
                // Hands a ProcessingRunnable with delegate 6 to the scheduler's own executor
                // instead of doing the work on this thread.
                val task = ProcessingRunnable(scheduler, 6)
                (scheduler.executor as TaskExecutor).execute(task)
            }
            15 -> {
                val feature = epoch as LivePhotoXFeature
                // pendingClose is set first so that checkClose sees the close request.
                feature.pendingClose = true
                feature.checkClose()
            }
            25 -> (epoch as TextInputLayout).d.requestLayout()
            24 -> {
                val dropdown = epoch as DropdownEndIconDelegate
                // The popup state is read once and used both for the icon's checked state and as
                // the remembered wasPopupShowing value.
                val popupShowing = dropdown.autoCompleteTextView.isPopupShowing
                dropdown.setEndIconChecked(popupShowing)
                dropdown.wasPopupShowing = popupShowing
            }
            9 -> {
                val fragment = epoch as ScanQRFragment
                // The helper is shown only when the fragment's view lifecycle is at least RESUMED
                // and its activity exists and is neither finishing nor destroyed.
                if ((fragment.viewLifecycleOwner.lifecycle as LifecycleRegistry).d
                        .compareTo(Lifecycle.State.RESUMED) >= 0
                ) {
                    val activity = fragment.activity
                    if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                        fragment.getActivityHelper()
                        ActivityHelper.show(activity)
                    }
                }
            }
            1 -> (epoch as ImageQueue).drain()
            27 -> {
                // Resets the stroke colors of the plan cards.
                val activity = epoch as PremiumActivity
                val binding = activity.getBinding()
                // The first card gets one color resource, while the second and third share
                // another.
                val color = activity.getColor(2131100488)
                binding.firstPlanCard.setStrokeColor(color)
                val binding1 = activity.getBinding()
                val color1 = activity.getColor(2131100487)
                binding1.secondPlanCard.setStrokeColor(color1)
                activity.getBinding().thirdPlanCard.setStrokeColor(activity.getColor(2131100487))
            }
            18 -> (epoch as SurfaceTracker).release()
            8 -> loadFontMetadata()
            16 -> (epoch as PendingCapture).start()
            21 -> {
                val service = epoch as LocationUpdatingService
                // The request gets 10000 through L, 60000 through K, and priority 100, which is
                // validated before being stored in a; results go to a LocationUpdateCallback with
                // delegate 2.
                val request = LocationRequest.I()
                request.L(10000L)
                request.K(60000L)
                PriorityCheck.validate(100)
                request.a = 100
                val callback = LocationUpdateCallback(service, 2)
                // Updates are requested only when both fine and coarse location return 0
                // (PERMISSION_GRANTED); otherwise the branch ends without an error. Results arrive
                // on the looper of the thread running this branch.
                if (ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_FINE_LOCATION") == 0
                    && ContextCompat.checkSelfPermission(service, "android.permission.ACCESS_COARSE_LOCATION") == 0
                ) {
                    service.fusedLocationClient.requestLocationUpdates(request, callback, Looper.myLooper())
                }
            }
            26 -> (epoch as LauncherActivity).continueLaunch()
            13 -> {
                // The splash manager is told about the timeout before the shared
                // AdState.isSplashLoading flag is cleared.
                Log.d("SplashAppopenManager", "getAdSplash time out")
                (epoch as SplashAppOpenManager).onSplashTimeout()
                AdState.isSplashLoading = false
            }
            12 -> {
                val settle = epoch as SettleRunnable
                // posted is cleared first so the settle runnable can be posted again. While the
                // drag helper is still settling, settling continues toward targetState; otherwise,
                // when the behavior's h equals 2, w receives the target state.
                settle.posted = false
                val behavior = settle.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settle.continueSettlingToState(settle.targetState)
                } else if (behavior.h == 2) {
                    behavior.w(settle.targetState)
                }
            }
            // Closes the stream without propagating any close failure.
            10 -> StreamUtils.closeQuietly(epoch as ByteArrayInputStream)
            11 -> (epoch as WorkRunner).execute()
            7 -> (epoch as () -> Unit).invoke()
            14 -> (epoch as SurfaceOutputHandle).close()
            else -> {
                // Every delegate outside 0 to 28 lands here, so epoch must then be an
                // EditProfileActivity, which is finished.
                val activity: Activity = epoch as EditProfileActivity
                activity.finish()
            }
        }
    }
}
