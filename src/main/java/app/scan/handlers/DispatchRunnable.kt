/*
 * Runs one of many unrelated deferred actions, chosen by the integer type given at construction,
 * so that a single Runnable class can be posted to handlers or executors for any of them. run()
 * casts target to the class that its type expects and calls into it, so a type paired with the
 * wrong target throws at the cast. Type 0 sets up the scanner camera for ScanQRCodeActivity and
 * type 10 recreates an activity. Any type not listed falls through to the color bar branch. No
 * state is kept between runs beyond the two constructor values.
 */
package app.scan.handlers

import android.app.Activity
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.core.TransactionRunner
import com.journeyapps.barcodescanner.BarcodeView
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import java.util.Collections
import java.util.concurrent.ExecutionException
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealConnectionPool
import app.dispatch.AnalyzerAdapter
import app.dispatch.CameraController
import app.dispatch.CameraSelector
import app.dispatch.CloseTask
import app.dispatch.PreviewUseCase
import app.dispatch2.ActionQueue
import app.dispatch2.CameraConfig
import app.dispatch2.CameraStateListener
import app.dispatch2.ConfigDefaults
import app.dispatch2.DeferredAction
import app.dispatch2.ImmutableOptions
import app.dispatch2.LensFacingFilter
import app.dispatch2.MutableOptions
import app.dispatch2.OptionsHolder
import app.dispatch2.QueuedAction
import app.forwarding.ForwardingHandler
import app.ui2.BaseActivity
import app.ui2.CameraWrapper
import analysis.AnalysisBuilder
import barcode.BarcodeViewHolder
import checks.Preconditions
import colorbar.ColorBarOwner
import coordination.CameraCoordinator
import location.tracking.ScanCallback
import app.dispatch2.CameraSession
import recreation.ActivityRecreator
import recreation.RecreationCallbacks
import requests.FutureHolder
import requests.PendingRequest
import requests.RequestSource
import scanning.BarcodeViewHelper
import session.ResponseStates
import session.SessionCallback
import session.SessionController
import states.CallbackState
import tasks.TaskRunnable
import workers.DelegateRunner
import app.delegate.TaggedDelegate

/**
 * target is nullable, but every branch casts it to a non-null type, so a null target throws as
 * soon as run() reaches its branch.
 */
class DispatchRunnable(
    val target: Any?,
    val type: Int
) : Runnable {

    /**
     * Keeps only the action and selects type 14, so run() ends by calling perform() on it; the
     * queue is not stored.
     */
    constructor(action: QueuedAction, queue: ActionQueue) : this(action, 14)

    override fun run() {
        when (type) {
            0 -> {
                val activity = target as ScanQRCodeActivity
                try {
                    // Blocks the running thread until the provider future completes, and a failed
                    // or interrupted wait is rethrown unchecked, which ends run() before any
                    // binding.
                    activity.cameraProvider = activity.cameraFuture?.get() as CameraSession?
                } catch (e: ExecutionException) {
                    throw RuntimeException(e)
                } catch (e: InterruptedException) {
                    throw RuntimeException(e)
                }
                activity.bindCamera(1)
                activity.bindCamera(0)
                // A non-null but empty lens list means there is nothing to bind, so a message is
                // shown and the activity closes; a null list falls through, and the first lens
                // then defaults to 0.
                if (activity.selectedLenses != null && activity.selectedLenses?.size == 0) {
                    Toast.makeText(activity, activity.getString(2131952031), Toast.LENGTH_LONG).show()
                    activity.finish()
                } else {
                    val firstLens = activity.selectedLenses?.get(0) ?: 0
                    activity.lensFacing = firstLens
                    val provider = activity.cameraProvider
                    val config = ForwardingHandler()
                    // Preview options start from the forwarding handler's delegate, which must be
                    // MutableOptions or the cast throws.
                    val itemOptions = OptionsHolder(ImmutableOptions.from(config.delegate as MutableOptions))
                    ConfigDefaults.apply(itemOptions)
                    val previewUseCase = PreviewUseCase(itemOptions)
                    previewUseCase.surfaceExecutor = PreviewUseCase.DEFAULT_SURFACE_EXECUTOR
                    previewUseCase.setSurfaceProvider(activity.binding.previewView.surfaceProvider)
                    val lensFilters = LinkedHashSet<LensFacingFilter>()
                    val lensFacing = activity.lensFacing
                    // Rejects lens facing -1 before it becomes the only filter in the camera
                    // selector.
                    Preconditions.checkArgument(lensFacing != -1, "The specified lens facing is invalid.")
                    lensFilters.add(LensFacingFilter(lensFacing))
                    val cameraSelector = CameraSelector()
                    cameraSelector.filters = lensFilters
                    val analysisBuilder = AnalysisBuilder()
                    (analysisBuilder.options as MutableOptions).put(
                        ConfigDefaults.RESOLUTION,
                        ScanCallback.targetSize
                    )
                    (analysisBuilder.options as MutableOptions).put(CameraConfig.INDEX, 0)
                    // Analysis asks for ScanCallback.targetSize as its resolution and index 0, and
                    // these options are then frozen into a CameraConfig before defaults are
                    // applied.
                    val analysisConfig = CameraConfig(ImmutableOptions.from(analysisBuilder.options as MutableOptions))
                    ConfigDefaults.apply(analysisConfig)
                    val imageAnalyzer = CameraController(analysisConfig)
                    activity.imageAnalyzer = imageAnalyzer
                    val executor = activity.cameraExecutor!!
                    val analyzer = ScanCallback(activity)
                    // The controller's lock is always taken before the holder's lock, so the
                    // adapter and executor are replaced together while no other analyzer change
                    // can interleave.
                    synchronized(imageAnalyzer.analyzerLock) {
                        val holder = imageAnalyzer.analyzerHolder
                        val adapter = AnalyzerAdapter(analyzer, 0)
                        synchronized(holder.lock) {
                            holder.analyzer = adapter
                            holder.executor = executor
                        }
                        // the first analyzer activates the use case
                        if (imageAnalyzer.analyzer == null) {
                            imageAnalyzer.activate()
                        }
                        // Assigned after the null check; assigning first would make the check
                        // always false and skip activate().
                        imageAnalyzer.analyzer = analyzer
                    }
                    // With no provider, both use cases are built but never bound.
                    if (provider != null) {
                        val useCases = arrayOf(previewUseCase, activity.imageAnalyzer)
                        // Stays 0 when the provider has no runtime, so the mode check passes and
                        // the coordinator is left untouched.
                        var concurrentMode = 0
                        val runtime = provider.runtime
                        if (runtime != null) {
                            val initializer = runtime.initializer
                                ?: throw IllegalStateException("CameraX not initialized yet.")
                            concurrentMode = (initializer.coordinator as CameraCoordinator).mode
                        }
                        // Mode 2 aborts here, before the coordinator is changed or any use case is
                        // bound.
                        if (concurrentMode == 2) {
                            throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first")
                        }
                        if (runtime != null) {
                            val initializer = runtime.initializer
                                ?: throw IllegalStateException("CameraX not initialized yet.")
                            val coordinator = initializer.coordinator as CameraCoordinator
                            // switch every listener to single camera mode
                            if (1 != coordinator.mode) {
                                // Each listener is switched under its own lock, and previousMode
                                // is reread from the coordinator for each one; reset() runs only
                                // when that value was 2.
                                for (listener in coordinator.listeners as ArrayList<CameraStateListener>) {
                                    val previousMode = coordinator.mode
                                    synchronized(listener.lock) {
                                        listener.mode = 1
                                        if (previousMode == 2) {
                                            listener.reset()
                                        }
                                    }
                                }
                            }
                            if (coordinator.mode == 2) {
                                (coordinator.activeCameras as ArrayList<*>).clear()
                            }
                            // Example: with the coordinator at mode 0, every listener is set to 1
                            // without a reset and then the coordinator becomes 1; at mode 1 the
                            // loop is skipped.
                            coordinator.mode = 1
                        }
                        // Binds preview first and analysis second to the activity's lifecycle,
                        // using the selector for the chosen lens and an empty list.
                        provider.bindToLifecycle(activity, cameraSelector, Collections.emptyList(), useCases)
                    }
                }
            }
            1 -> {
                val lifecycle = target as androidx.lifecycle.M_2
                val resumedCount = lifecycle.b
                val lifecycleRegistry = lifecycle.f
                // ON_PAUSE is dispatched only when b is 0, and that same step sets c, which the
                // stop check below needs.
                if (resumedCount == 0) {
                    lifecycle.c = true
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP needs both a at 0 and c set, so it can follow the pause within the same
                // run; d is set to true afterwards.
                if (lifecycle.a == 0 && lifecycle.c) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    lifecycle.d = true
                }
            }
            2 -> {
                var timePicker = target as com.google.android.material.timepicker.e_2
                timePicker.m()
            }
            3 -> {
                var listenerRegistration = target as ListenerRegistration
                listenerRegistration.remove()
            }
            4 -> {
                var transactionRunner = target as TransactionRunner
                TransactionRunner.b(transactionRunner)
            }
            5 -> {
                var baseActivity = target as BaseActivity
                val pending = baseActivity.pending
                // Runs the pending action at most once and clears it only after run() returns, so
                // an action that throws stays set.
                if (pending != null) {
                    pending.run()
                    baseActivity.pending = null
                }
            }
            6 -> {
                var cameraWrapper = target as CameraWrapper
                CameraWrapper.runPending(cameraWrapper)
            }
            7 -> {
                var futureHolder = target as FutureHolder
                futureHolder.callback?.let {
                    val state = it.state as CallbackState
                    // Cancels the callback only while it is neither done nor cancelled; pending is
                    // cleared in every case, including when there is no callback.
                    if (!state.done && !state.cancelled) {
                        it.cancel()
                    }
                }
                futureHolder.pending = null
            }
            8 -> {
                var pendingRequest = target as PendingRequest
                pendingRequest.flush()
            }
            9 -> {
                var requestSource = target as RequestSource
                val tracker = requestSource.tracker
                // The work is handed to the tracker's executor instead of running on this thread.
                tracker.executor.execute(com.bumptech.glide.l_2(tracker, 13))
            }
            10 -> {
                val activity = target as Activity
                // A finishing activity is left alone.
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 28 on, plain recreate() is used directly.
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        // API 26 and 27 relaunch through the activity thread
                        val needsRelaunch = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod = ActivityRecreator.relaunchMethod
                        // The reflective path is tried only when a stop method was found and, on
                        // API 26 or 27, the relaunch method too; otherwise plain recreate() runs
                        // at the end.
                        if ((!needsRelaunch || relaunchMethod != null) &&
                            (ActivityRecreator.legacyStopMethod != null || ActivityRecreator.stopMethod != null)
                        ) {
                            try {
                                val token = ActivityRecreator.tokenField.get(activity)
                                val activityThread = ActivityRecreator.threadField.get(activity)
                                if (token != null && activityThread != null) {
                                    val application = activity.application
                                    val callbacks = RecreationCallbacks(activity)
                                    // The callbacks are registered and a first task is posted
                                    // before the relaunch; the second task is posted in finally,
                                    // so it is queued even if the relaunch throws.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    val handler = ActivityRecreator.handler
                                    handler.post(TaskRunnable(18, callbacks, token, false))
                                    try {
                                        if (needsRelaunch) {
                                            // Reflective call on the activity thread with the
                                            // activity's token; the other arguments are fixed
                                            // values.
                                            relaunchMethod!!.invoke(
                                                activityThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(TaskRunnable(19, application, callbacks, false))
                                    }
                                    // Returning skips the recreate() at the end; a null token or
                                    // thread, or any error thrown on the way, falls through to it.
                                    return
                                }
                            } catch (_: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }
            11 -> {
                val connectionPool = target as RealConnectionPool
                System.nanoTime()
                synchronized(connectionPool) {
                    val iterator = connectionPool.c.iterator()
                    if (iterator.hasNext()) {
                        iterator.next() as RealConnection
                        throw NullPointerException()
                    }
                    if (Long.MIN_VALUE < connectionPool.b && connectionPool.a >= 0) {
                        return
                    }
                    connectionPool.c.remove(null)
                }
                throw NullPointerException()
            }
            12 -> {
                (target as CarouselLayoutManager).o0()
            }
            13 -> {
                (target as DeferredAction).perform()
            }
            14 -> {
                (target as QueuedAction).perform()
            }
            15 -> {
                val owner = target as androidx.lifecycle.f0_2
                // When b is false, the session must be in state 7; an active callback finishes the
                // close, and otherwise the close is started.
                if (!owner.b) {
                    Preconditions.checkArgument((owner.d as SessionCallback).session.state == 7, null)
                    if ((owner.d as SessionCallback).isActive()) {
                        (owner.d as SessionCallback).session.finishClose(true)
                    } else {
                        (owner.d as SessionCallback).session.startClose(true)
                    }
                }
            }
            16 -> {
                val carousel = target as LinkedHashSet<ResponseStates>
                // Each state is notified with itself as the argument, in the set's insertion
                // order.
                carousel.forEach { item ->
                    item.notifyClosed(item)
                }
            }
            17 -> {
                val responseStates = target as ResponseStates
                responseStates.notifyReady(responseStates)
            }
            18 -> {
                SessionController.closeSession(target as SessionController)
            }
            19 -> {
                val closeTask = target as CloseTask
                closeTask.execute()
            }
            20 -> {
                val wrapper = target as TaggedDelegate
                DelegateRunner.run(wrapper.delegate)
            }
            21 -> {
                val holder = target as BarcodeViewHolder
                // barcodeView must be a BarcodeView or the cast throws before anything is stopped.
                BarcodeViewHelper.stop(holder.barcodeView as BarcodeView)
            }
            else -> {
                // Any type outside 0 to 21 lands here, so target must then be a ColorBarOwner.
                val listener = target as ColorBarOwner
                listener.controller.wasBarSensitivity = false
                listener.controller.autoColorBar()
            }
        }
    }
}
