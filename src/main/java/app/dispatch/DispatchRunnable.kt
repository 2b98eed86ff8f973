/*
 * Runs one of 29 small jobs on whatever thread executes it, chosen by the integer kind: each
 * branch casts target and payload to the types that branch expects and acts on them. The jobs
 * cover finishing and cancelling chained futures, handing out and releasing camera surfaces,
 * starting or stopping a preview stream as camera state changes, one-time provider wiring, thread
 * setup, analytics logging, job and scan-screen completion, and forwarding to static helpers. One
 * creator must pair each kind with matching target and payload objects, because a mismatch only
 * shows up as a ClassCastException when run() executes. Kind 14 is the only branch moved out into
 * the private helper.
 */
package app.dispatch

import app.adapters.FunctionAdapter
import app.ads.AdManager
import app.analytics.AnalyticsClient
import app.analytics.AnalyticsClientImpl
import app.callbacks.CameraDevice2
import app.callbacks.CameraSession
import app.callbacks.PreviewSurfaceHolder
import app.callbacks.SurfaceListener
import app.camera.SurfaceMode
import app.clients.RequestClient
import app.components.DeferredProvider
import app.components.ProviderSet
import app.concurrent.FutureCompleter
import app.config.ResultHolder
import app.core.CoreUtils
import app.delivery.DeliveryContext
import app.delivery.DeliveryRuntime
import app.dispatch2.ActiveObserver
import app.dispatch2.CameraInfoSource
import app.dispatch2.CameraState
import app.dispatch2.ManagedSurface
import app.dispatch2.PendingOperation
import app.dispatch2.ResultCallback
import app.dispatch2.StateResult
import app.events.CameraEvent
import app.functions.ValueConsumer
import app.futures.ChainedFuture
import app.futures.CombinedFuture
import app.futures.FutureCallbackRunner
import app.futures.FutureOps
import app.handlers.CallbackDispatcher
import app.holders.ValueHolder
import app.inject.ComponentProvider
import app.inject.ProviderHandler
import app.listeners.CreateCircleListener
import app.mediation.AdsInitStatus
import app.messaging.TokenListener
import app.personalization.PersonalizationTracker
import app.priority.AdPriority
import app.reports.ReportSendQueue
import app.requests.PendingRequest
import app.scanner.ScanResult
import app.settings.PreviewState
import app.settings.SurfaceViewController
import app.settings.TaggedHandler
import app.state.PreferenceStore
import app.tasks.TaskHolder
import app.threads.PriorityThreadFactory
import app.threads.ScheduledTaskFuture
import app.tokens.TokenResult
import app.tracking.ScreenTracker
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.auth.User
import com.google.firebase.firestore.core.ActivityScope
import com.google.firebase.firestore.core.FirestoreClient
import com.sybetix.locationtracker.gps.tracker.phonetracker.locationModule.Activities.ScanQRCodeActivity
import android.app.Activity
import android.app.job.JobParameters
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import androidx.camera.view.PreviewView
import androidx.fragment.app.K_2
import androidx.lifecycle.G_2
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

/**
 * Runnable that performs one of several small tasks, chosen by [kind],
 * acting on [target] with [payload].
 */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
) : Runnable
{
    // Holds no state of its own beyond the three constructor values, so running the same instance
    // twice repeats the branch's side effects.
    override fun run()
    {
        // Kinds 0 to 28 each have a branch; any other value, including negatives, falls to the
        // else branch and its FirestoreClient casts.
        when (kind) {
            0 -> {
                val step = target as CameraEvent ;
                val chain = payload as ResultCallback ;
                chain.onResult(step)
            }
            // Releases target first, then payload only when it is non-null, so a missing second
            // resource is skipped.
            1 ->
            {
                (target as ReleasableResource).release();
                (payload as ReleasableResource?)?.release()
            }
            2 -> {
                val group = target as EventGroup ;
                val chain = payload as ResultCallback ;
                chain.onResult(group)
            }
            3 -> {
                val ux = target as SurfaceCallback ;
                val current = payload as SurfaceRequest? ;
                ux.onSurfaceRequested(current)
            }
            4 ->
            {
                // Waits on the surface's termination future and, on normal completion, decrements
                // the shared in-use counter before logging it with the total count.
                val surface = target as ManagedSurface ;
                val stackTrace = payload as String? ;
                try
                {
                    // Blocks the running thread until termination completes, so this branch
                    // belongs on a background executor.
                    surface.terminationFuture.get()
                    surface.logCounts(
                        ManagedSurface.USED_COUNT.decrementAndGet(),
                        ManagedSurface.TOTAL_COUNT.get(),
                        "Surface terminated"
                    )
                    return
                } catch (ex: Exception) {
                    // The stack trace text in payload is only used here to describe where the
                    // surface was created.
                    CoreUtils.logError(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface\nStack Trace:\n$stackTrace"
                    )
                    // The closed flag and use count are read under the surface's lock so the
                    // message shows one consistent snapshot; the original exception is kept as the
                    // cause.
                    synchronized(surface.lock) {
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface,
                            surface.closed,
                            surface.useCount
                        )
                        throw IllegalArgumentException(message, ex)
                    }
                }
            }
            5 ->
            {
                val future = target as CombinedFuture ;
                // Does nothing if the combined future already finished; otherwise the completer
                // fails with a timeout before the combined future is cancelled with interruption
                // allowed.
                if (!future.isDone)
                {
                    val timeout = TimeoutException("Cannot complete surfaceList within 5000") ;
                    (payload as FutureCompleter).setException(timeout) ;
                    future.cancel(true) ;
                }
            }
            6 ->
            {
                val data = target as ValueHolder ;
                val outputCallbackDispatcher = data.first as G_2 ;
                outputCallbackDispatcher.i(payload as ActiveObserver?)
            }
            7 ->
            {
                val request = target as ActiveObserver ;
                // Results arriving after the observer was deactivated are dropped. States in
                // neither list below leave the session untouched.
                if (request.active.get()) {
                    val rd = payload as StateResult ;
                    val session = request.observer ;
                    val state = rd.state ;
                    val newState = PreviewState.IDLE;
                    // Any closing or released state puts the stream back to idle; if a start was
                    // in flight, its future chain is cancelled without interruption and cleared,
                    // so a later open can build a new one.
                    if (state == CameraState.CLOSING ||
                        state == CameraState.CLOSED ||
                        state == CameraState.RELEASING ||
                        state == CameraState.RELEASED
                    ) {
                        session.updateStreamState(newState);
                        if (session.isStarting) {
                            session.isStarting = false;
                            (session.flowFuture as ChainedFuture?)?.let {
                                it.cancel(false);
                                session.flowFuture = null
                            }
                        }
                    } else if (state == CameraState.OPENING ||
                        state == CameraState.OPEN ||
                        state == CameraState.PENDING_OPEN
                    ) {
                        // isStarting prevents a second chain when several open-like states arrive
                        // in a row, for example OPENING then OPEN.
                        if (!session.isStarting) {
                            session.updateStreamState(newState);
                            val cfs = ArrayList<Any?>();
                            val cameraInfo = session.cameraInfo as CameraInfoSource ;
                            // The first step wraps a pending operation that collects into cfs; the
                            // same list is later handed to the completion listener so both see the
                            // same collected values.
                            val chain = ChainedFuture.of(CoreUtils.getFuture(PendingOperation(session, cameraInfo, cfs)))
                            val transformed = FutureOps.transformAsync(
                                chain,
                                TaggedHandler(session),
                                SurfaceMode.callbackExecutor()
                            )
                            val f = FutureOps.transformAsync(
                                transformed,
                                FunctionAdapter(TaggedHandler(session), 6),
                                SurfaceMode.callbackExecutor()
                            );
                            // Stored before the listener is attached so a closing state seen
                            // meanwhile can cancel this exact chain.
                            session.flowFuture = f;
                            val listener = CreateCircleListener(12, cfs, session, cameraInfo)
                            f.addListener(
                                FutureCallbackRunner(0, f, listener),
                                SurfaceMode.callbackExecutor()
                            );
                            session.isStarting = true
                        }
                    }
                }
            }
            8 ->
            {
                val data = target as DeferredProvider ;
                val value = payload as ComponentProvider? ;
                // The identity check against the NOT_PROVIDED sentinel makes a second call throw
                // instead of replacing the delegate.
                if (data.delegate !== DeferredProvider.NOT_PROVIDED) {
                    throw IllegalStateException(
                        "provide() can be called only once."
                    )
                }
                val provider: ProviderHandler?
                synchronized(data) {
                    provider = data.handler
                    data.handler = null
                    data.delegate = value
                }
                provider!!.handle(value)
            }
            9 ->
            {
                val queue = target as ProviderSet ;
                val newValue = payload as ComponentProvider ;
                synchronized(queue) {
                    // While values is still null the provider is only queued; once values exists
                    // the provider is resolved right away with get() and its result stored.
                    if (queue.values == null) {
                        queue.pending.add(newValue)
                    } else {
                        queue.values.add(newValue.get())
                    }
                }
            }
            10 ->
            {
                val taskRunnable = target as PriorityThreadFactory ;
                // Priority and StrictMode policy are set on the current thread before the task
                // runs, and they stay set on that thread afterwards.
                Process.setThreadPriority(taskRunnable.priority)
                val policy = taskRunnable.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                val task = payload as Runnable
                task.run()
            }
            11 ->
            {
                val callable: Callable<*> = target as Callable<*>
                val task: ScheduledTaskFuture = (payload as TaskHolder).future as ScheduledTaskFuture
                // The future is completed either with the callable's result or with the Exception
                // it threw; Errors are not caught and escape run().
                try {
                    val result = callable.call()
                    task.set(result)
                } catch (ex: Exception) {
                    task.setException(ex)
                }
            }
            12 ->
            {
                val data = target as PersonalizationTracker ;
                val resultHolder = payload as ResultHolder ;
                val app = data.state ;
                // Nothing is logged unless an analytics client is available, both metadata and
                // configs are non-empty, the fixed key has an entry with a non-empty choiceId, and
                // that choiceId differs from the last one recorded.
                val fv = (app.first as ComponentProvider).get() as AnalyticsClient?
                if (fv != null)
                {
                    val featureFlags = resultHolder.metadata
                    if (featureFlags.length() >= 1)
                    {
                        val featureFlagTokens = resultHolder.configs
                        if (featureFlagTokens.length() >= 1)
                        {
                            val fpEntry = featureFlags.optJSONObject("PhoneTracker_ozone_remote_prod")
                            if (fpEntry != null)
                            {
                                val choiceId = fpEntry.optString("choiceId")
                                if (!choiceId.isEmpty()) {
                                    // Check and update share one lock, so two runs with the same
                                    // choiceId log once; for example, a stored "A" and a new "A"
                                    // return early, while a new "B" is stored and logged.
                                    synchronized(app.second as Map<*, *>) {
                                        val lastChoiceId = (app.second as Map<*, *>).get("PhoneTracker_ozone_remote_prod")
                                        if (choiceId == lastChoiceId) {
                                            return
                                        }
                                        (app.second as MutableMap<String, String>).put("PhoneTracker_ozone_remote_prod", choiceId)
                                    }
                                    val params = Bundle()
                                    params.putString("arm_key", "PhoneTracker_ozone_remote_prod")
                                    params.putString(
                                        "arm_value",
                                        featureFlagTokens.optString("PhoneTracker_ozone_remote_prod")
                                    )
                                    params.putString(
                                        "personalization_id",
                                        fpEntry.optString("personalizationId")
                                    )
                                    // armIndex defaults to -1 when the entry lacks it.
                                    params.putInt("arm_index", fpEntry.optInt("armIndex", -1))
                                    params.putString("group", fpEntry.optString("group"))
                                    val logger = fv as AnalyticsClientImpl
                                    logger.logEvent("fp", "personalization_assignment", params)
                                    val pers = Bundle()
                                    pers.putString("_fpid", choiceId)
                                    // A second, shorter event records only the choiceId.
                                    logger.logEvent("fp", "_fpc", pers)
                                }
                            }
                        }
                    }
                }
            }
            13 ->
            {
                val ad = target as AdManager ;
                val status = payload as AdsInitStatus ;
                val adapterStatusMap = status.getAdapterStatusMap();
                // Writes one debug line per adapter with its description and latency in
                // milliseconds.
                for (adName in adapterStatusMap.keys) {
                    val adapterStatus = adapterStatusMap[adName];
                    Log.d(
                        "SmartObjAdmob",
                        String.format(
                            "Adapter: %s, Status: %s, Latency: %dms",
                            adName,
                            adapterStatus!!.getDescription(),
                            adapterStatus.getLatency()
                        )
                    )
                }
            }
            14 -> {
                bindSurface()
            }
            15 ->
            {
                // Creates an input surface on the renderer's texture and hands it to the request
                val session = target as CameraSession ;
                // The counter is raised before the GL checks, so it counts attempts even if a
                // check throws.
                session.inputSurfaceCount ++
                val holder = session.renderer ;
                // Both checks must pass before the texture id is used, since the SurfaceTexture is
                // tied to the renderer's GL context.
                holder.checkInitialized(true);
                holder.checkGlThread()
                val texId = holder.textureId
                val texture = SurfaceTexture(texId)
                val current = payload as SurfaceRequest ;
                val size = current.resolution
                // The buffer size is set to the request's resolution before the surface is handed
                // over, so a 1280x720 request gets 1280x720 buffers from the first frame.
                texture.setDefaultBufferSize(
                    size.width,
                    size.height
                )
                val surface = Surface(texture)
                val release = SurfaceListener(session, texture, surface)
                // The release listener gets the texture and surface so both can be freed when the
                // requester is done; frames are then signalled to the session on its handler.
                current.provideSurface(surface, session.executor, release)
                texture.setOnFrameAvailableListener(session, session.handler)
            }
            16 ->
            {
                val output = target as PreviewSurfaceHolder ;
                // The consumer is read from the atomic reference at run time, so whichever
                // consumer was stored last gets the event.
                val received = (payload as AtomicReference<*>).get() as ValueConsumer
                received.accept(SurfaceOutputEvent(output))
            }
            17 ->
            {
                val scheduler = target as JobInfoSchedulerService ;
                // Passing false reports the job done without asking for a reschedule.
                scheduler.jobFinished(payload as JobParameters?, false)
            }
            18 ->
            {
                val storageId = target as PreferenceStore ;
                // Clears the flag stored under the key given in payload.
                storageId.setFlag(payload as String?, false)
            }
            19 -> {
                val wrapped = target as PendingRequest ;
                val storageClient = wrapped.client as RequestClient ;
                // Passes the pending request's key and the payload list to its client.
                storageClient.deliver(wrapped.key as String?, payload as List<*>?)
            }
            20 -> {
                val camera = target as ScreenTracker ;
                val camScope = (camera.view as PreviewView).n0 ;
                // Forwards the surface request through the tracker's PreviewView.
                camScope.onSurfaceRequested(payload as SurfaceRequest?)
            }
            21 ->
            {
                // Clears the request if it is still the current one, then cancels any pending operation
                val cameraScope = target as SurfaceViewController ;
                val configured = payload as SurfaceRequest? ;
                val current = cameraScope.surfaceRequest
                // Identity comparison means a stale callback for an older request cannot clear a
                // newer one; the pending operation is cancelled either way.
                if (current != null && current === configured)
                {
                    cameraScope.surfaceRequest = null
                    cameraScope.pendingResult = null
                }
                val source = cameraScope.pendingOperation
                if (source != null)
                {
                    source.cancel()
                    cameraScope.pendingOperation = null
                }
            }
            22 ->
            {
                val request = target as ReportSendQueue ;
                try
                {
                    // The transport's context is re-issued at the highest priority and uploaded
                    // directly.
                    val transport = request.transport
                    val priority = AdPriority.HIGHEST ;
                    val event = (transport.context as DeliveryContext).withPriority(priority)
                    DeliveryRuntime.getInstance().uploader.upload(event, 1)
                } catch (expected: Exception) {
                    // upload failures are ignored
                }
                (payload as CountDownLatch).countDown()
            }
            23 ->
            {
                val scanQRCodeActivity = target as ScanQRCodeActivity
                // Only the first result is acted on, and none once the screen is finishing;
                // isScanning is set before any work so later results are ignored.
                if (!scanQRCodeActivity.isScanning
                    && !scanQRCodeActivity.isFinishing
                ) {
                    scanQRCodeActivity.isScanning = true
                    val data = (payload as ScanResult).text
                    // Null text becomes empty; for example "  abc " becomes "abc" and gives
                    // RESULT_OK, while "   " becomes empty and gives RESULT_CANCELED with an empty
                    // extra.
                    val scannedData: String =
                        (data?.trim()
                            ?: "")
                    val resultIntent = Intent().apply {
                        putExtra("extra_scanned_data", scannedData)
                    }
                    val resultCode = if (scannedData.isEmpty())
                    {
                        Activity.RESULT_CANCELED
                    } else
                    {
                        Activity.RESULT_OK
                    }
                    scanQRCodeActivity.setResult(resultCode, resultIntent)
                    scanQRCodeActivity.finish()
                }
            }
            24 ->
            {
                val watchdog = target as TokenListener ;
                val watched = payload as TokenResult ;
                // Passes only the token's value, not the result wrapper.
                watchdog.onToken(watched.value)
            }
            25 ->
            {
                val delegate = target as K_2? ;
                val block = payload as Runnable? ;
                // Passes both values, possibly null, to the static helper unchanged.
                ActivityScope.a(delegate, block)
            }
            26 ->
            {
                val views = target as Activity? ;
                val block = payload as Runnable? ;
                // Passes both values, possibly null, to the static helper unchanged.
                ActivityScope.b(views, block)
            }
            27 ->
            {
                val refs = target as FirestoreClient? ;
                val completionSource = payload as TaskCompletionSource<*>? ;
                // Passes the client and completion source, possibly null, to the static helper.
                FirestoreClient.s(refs, completionSource)
            }
            28 ->
            {
                val flags = target as FirestoreClient? ;
                val session = payload as User?
                FirestoreClient.u(flags, session)
            }
            else ->
            {
                val host = target as FirestoreClient? ;
                val cause = payload as List<*>?
                FirestoreClient.q(cause, host)
            }
        }
    }

    // Attaches the output holder to the session and registers its surface with the renderer
    private fun bindSurface()
    {
        val session   = target as CameraSession;
        val callback  = payload as PreviewSurfaceHolder;
        val source = session.executor
        // The dispatcher built here links session and holder and becomes the holder's listener.
        val listener = CallbackDispatcher(1, session, callback);

        val holder = callback.lock
        val deferImmediate: Boolean
        // Executor and listener are stored, and the close flag read, under the holder's own lock
        // so a close request arriving at the same time is seen either here or after the listener
        // is set.
        synchronized(holder) {
            callback.executor = source
            callback.listener = listener
            deferImmediate = callback.closeRequested
        }
        if (deferImmediate) {
            // If close was requested before binding, it is replayed now that a listener exists,
            // outside the lock.
            callback.requestClose()
        }
        val uiOperator = callback.surface
        session.renderer.apply {
            checkInitialized(true)
            checkGlThread()
            val map = surfaceMap
            // Existing entries are left untouched; a new surface is only registered with the
            // NO_SURFACE placeholder.
            if (!map.containsKey(uiOperator)) {
                map[uiOperator] = CameraDevice2.NO_SURFACE
            }
        }

        // Recorded last, after the renderer knows the surface, and keyed by the holder.
        session.outputSurfaces.put(callback, uiOperator)
    }
}
