/*
 * A single Runnable that holds a receiver and two arguments and, when run, does one of eighteen
 * numbered actions or a default one, chosen by the integer type. The actions cover scheduling a
 * pending task, swapping LiveData observers, starting emoji font metadata loading, starting the
 * mobile ads SDK, showing app-open ads, submitting camera session requests, saving a non-fatal
 * crash event, preparing a preview surface, and forwarding to Firestore client and async queue
 * helpers. The caller picks the type when it builds the object, and run() casts the three object
 * slots to what that case expects. A type paired with the wrong arguments therefore fails with
 * ClassCastException only when the runnable executes, not when it is built.
 */
package app.dispatch2;

import adsclient.AdsFlags;
import adsclient.InitCallback;
import adsclient.InitTask;
import adsclient.MobileAdsManager;
import adsconfig.RequestSettings;
import adsstatus.InitStatus;
import adsutil.AdsExecutors;
import adsutil.AdsLog;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbeg;
import com.google.android.gms.internal.ads.zzbou;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;

import app.ads.AdManager;
import app.ads.AppOpenCallback;
import app.ads.AppOpenManager2;
import app.ads.ConfigHolder;
import appopen.OpenAd;
import app.callbacks.CameraSession;
import camera.SessionConfig;
import camera2.CameraImpl;
import camlog.CameraLog;
import capture.CaptureHelper;
import capture.SessionCallbackWrapper;
import crashlytics.CrashController;
import crashlytics.CrashHandler;
import crashlytics.CrashReporter;
import delegate.ConfigApplier;
import delegate.ShowAdListener;
import dispatch.SessionRequest;
import dispatch.SurfaceRequestInfo;
import emoji.EmojiBackgroundLoader;
import emoji.EmojiSetup;
import emoji.FontRepoLoader;
import emoji.RepoLoadCallback;
import emoji.RepoLoader;
import session.event.EventMetadata;
import executors.TaskExecutor;
import futures.Completer;
import logging.AppLogger;
import preview.CallbackRegistry;
import preview.SurfaceCallback;
import preview.SurfaceViewPreview;
import reports.ReportCoordinator;
import state.LiveDataHolder;
import tasks.PendingTask;
import app.ui2.LauncherAdLoadCallback;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(). Any value other than 0 through 17 reaches the default branch,
     * which reports a prepared capture surface.
     */
    public final int type;
    /**
     * The object each branch acts on. Its expected class differs per type, and some branches pass
     * it to a static helper instead of calling it.
     */
    public final Object target;
    /**
     * The branch's two arguments, untyped here and cast inside run(). Branches 1, 9 and 10 accept
     * or tolerate a null in some slots.
     */
    public final Object first;
    public final Object second;

    /**
     * Argument order is (target, first, second, type), with type last, unlike the nested
     * dispatch.DispatchRunnable constructors used in cases 0 and 3, which take the type first.
     */
    public DispatchRunnable(Object target, Object first, Object second, int type) {

        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // Wraps the task and its completer in a nested dispatcher of type 5 and hands it
                // to the executor, so the work runs wherever that executor runs it, not on this
                // thread.
                dispatch.DispatchRunnable runnable = new dispatch.DispatchRunnable(5, (PendingTask) first, (Completer) second);
                ((TaskExecutor) target).execute(runnable);
                break;
            }
            case 1: {
                androidx.lifecycle.E_2 liveData = (androidx.lifecycle.G_2) ((LiveDataHolder) target).liveData;

                StateObserver observer = (StateObserver) first;

                // A null first is allowed and skips the first call, which covers a first-time
                // registration; second is always handed to the LiveData.
                if (observer != null) {
                    liveData.i(observer);
                }

                liveData.f((StateObserver) second);
                break;
            }
            case 2: {
                EmojiBackgroundLoader loader = (EmojiBackgroundLoader) target;
                com.bumptech.glide.d_2 callback = (com.bumptech.glide.d_2) first;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) second;
                // getClass() here only forces a NullPointerException when the loader is null,
                // before any work starts.
                loader.getClass();

                try {
                    // A null lookup becomes the RuntimeException below, which the catch turns into
                    // a reported failure instead of letting it escape run().
                    EmojiSetup emojiSetup = com.bumptech.glide.c_2.g(loader.context);

                    if (emojiSetup == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }

                    RepoLoader metadataRepoLoader = (RepoLoader) emojiSetup.metadataLoader;

                    // The metadata loader must be a FontRepoLoader; any other class throws
                    // ClassCastException, which also ends up in the catch.
                    FontRepoLoader fontRepoLoader = (FontRepoLoader) metadataRepoLoader;

                    // The pool is stored while holding the loader's lock and before load() is
                    // called, so it is already in place when loading starts.
                    synchronized (fontRepoLoader.lock) {
                        fontRepoLoader.executor = threadPoolExecutor;
                    }

                    RepoLoader repoLoader = (RepoLoader) emojiSetup.metadataLoader;

                    RepoLoadCallback loadCallback = new RepoLoadCallback(callback, threadPoolExecutor);

                    repoLoader.load(loadCallback);

                } catch (Throwable throwable) {

                    // Every failure in the block, including the missing provider and a failed
                    // cast, is reported through the callback, and the pool is shut down here. On
                    // success the pool is instead passed on inside RepoLoadCallback.
                    callback.o(throwable);
                    threadPoolExecutor.shutdown();
                }
                break;
            }
            case 3: {
                AdManager adManager = (AdManager) target;
                MainApp mainApp = (MainApp) first;
                ArrayList<String> arrayList = (ArrayList<String>) second;
                // The listener to be told when initialization finishes.
                ConfigHolder configHolder = new ConfigHolder(adManager);

                MobileAdsManager adsManager = MobileAdsManager.getInstance();

                boolean shouldInitialize;

                shouldInitialize = false;
                Object lock = adsManager.lock;
                // Three outcomes under the lock: initialization in progress queues the listener;
                // already initialized posts the current status to the ad manager on
                // AdManager.executor (nested type 13); neither marks initialization started,
                // queues the listener and sets shouldInitialize.
                synchronized (lock) {
                    if (adsManager.initializing) {
                        adsManager.listeners.add(configHolder);
                    } else if (adsManager.initialized) {
                        InitStatus status = adsManager.getInitializationStatus();
                        dispatch.DispatchRunnable statusRunnable = new dispatch.DispatchRunnable(13, adManager, status);
                        AdManager.executor.execute(statusRunnable);
                    } else {
                        adsManager.initializing = true;
                        adsManager.listeners.add(configHolder);
                        shouldInitialize = true;
                    }
                }

                // Only the caller that switched initializing to true gets here, so concurrent
                // calls start the setup once and the rest just wait as listeners.
                if (shouldInitialize) {

                    synchronized (adsManager.managerLock) {
                        try {
                            adsManager.ensureManager(mainApp);
                            adsManager.manager.zzs(new InitCallback(adsManager));
                            adsManager.manager.zzo(new zzbou());
                            adsManager.requestSettings.getClass();
                            adsManager.requestSettings.getClass();

                        } catch (RemoteException remoteException) {
                            AdsLog.error("MobileAdsSettingManager initialization failed", remoteException);
                        }

                        zzbci.zza(mainApp);
                        // Two flag pairs choose where initialization runs: the background executor
                        // (InitTask mode 0), the serial executor (mode 1), or directly on this
                        // thread when neither pair is true.
                        if ((Boolean) zzbeg.zza.zze() && (Boolean) AdsFlags.instance.reader.zzb(zzbci.zzll)) {
                            AdsLog.info("Initializing on bg thread");
                            AdsExecutors.background.execute(new InitTask(adsManager, mainApp, 0));
                        } else if ((Boolean) zzbeg.zzb.zze() && (Boolean) AdsFlags.instance.reader.zzb(zzbci.zzll)) {
                            AdsExecutors.serial.execute(new InitTask(adsManager, mainApp, 1));
                        } else {
                            AdsLog.info("Initializing on calling thread");
                            adsManager.initializeOnCallingThread(mainApp);
                        }

                    }
                }

                // The caller's list is copied into a fresh list, so later changes to it don't
                // reach the stored settings. A null list gives empty settings.
                ArrayList arrayList_ = new ArrayList<>();
                arrayList_.clear();

                if (arrayList != null) {
                    arrayList_.addAll(arrayList);
                }

                RequestSettings requestSettings = new RequestSettings(arrayList_);

                MobileAdsManager instance = MobileAdsManager.getInstance();

                // The new settings replace the old ones under managerLock on every call, whether
                // or not this call started initialization.
                synchronized (instance.managerLock) {
                    RequestSettings previous = instance.requestSettings;
                    instance.requestSettings = requestSettings;
                    if (instance.manager != null) {
                        previous.getClass();
                    }
                }


                break;
            }
            case 4: {
                AppOpenManager2 appOpenManager2 = (AppOpenManager2) target;

                // Shows nothing unless an ad is loaded and no ad is on screen. isAdShowing is
                // static, so one showing ad blocks every manager instance.
                if (appOpenManager2.appOpenAd != null && !AppOpenManager2.isAdShowing) {

                    ShowAdListener showAdListener = new ShowAdListener(appOpenManager2, (LauncherAdLoadCallback) first);

                    appOpenManager2.showAppOpenAd(
                            (LauncherActivity) second,
                            showAdListener
                    );
                }
                break;
            }
            case 5: {
                AppOpenManager2 appOpenManager2_1 = (AppOpenManager2) target;
                final OpenAd appops = appOpenManager2_1.appOpenAd;
                if (appops != null) {
                    // The content callback is attached before show(), so the show events reach
                    // AppOpenCallback. The ad is shown on the manager's currentActivity, not on an
                    // argument.
                    appops.setFullScreenContentCallback(new AppOpenCallback(appOpenManager2_1, (AppLogger) first, (Context) second));
                    appOpenManager2_1.appOpenAd.show(appOpenManager2_1.currentActivity);
                }
                break;
            }
            case 6: {
                // Exactly one of the two runnables runs, chosen by the session's enabled flag at
                // the moment this executes.
                if (((CameraSession) target).enabled) {
                    ((Runnable) first).run();
                } else {
                    ((Runnable) second).run();
                }
                break;
            }
            case 7: {
                SessionRequest request = (SessionRequest) first;
                Completer completer = (Completer) second;
                CameraSession cameraSession = (CameraSession) target;

                // The completer is set to null on success. A RuntimeException from submit fails
                // the completer instead of escaping to the executing thread; other throwables are
                // not caught.
                try {
                    cameraSession.controller.submit(request);
                    completer.set(null);
                } catch (RuntimeException runtimeException) {
                    completer.setException(runtimeException);
                }
                break;
            }
            case 8: {
                ((ConfigApplier) target).apply((SessionConfig) first, (Map.Entry) second);
                break;
            }
            case 9: {
                CrashReporter reporter = (CrashReporter) target;

                // The event records the thread this runnable runs on, not necessarily the thread
                // where the throwable was raised.
                java.lang.Thread currentThread = java.lang.Thread.currentThread();

                CrashController controller = reporter.controller;

                Thread t = currentThread;

                long timeInMillis = java.lang.System.currentTimeMillis();

                CrashHandler handler = controller.handler;
                // Nothing is saved while the crash handler reports that it is handling an
                // exception; a null handler does not block saving.
                if (handler == null || !handler.handlingException.get()) {
                    // Whole seconds, truncated: 12345678 ms gives 12345 s.
                    long timeUnitInSeconds = timeInMillis / 1000L;
                    Map<String, String> who = (Map) second;
                    String sessionId = controller.getSessionId();

                    // With no open session the event is dropped after a warning, and nothing is
                    // saved.
                    if (sessionId == null) {
                        android.util.Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null);
                    } else {
                        EventMetadata eventMetadata = new EventMetadata(sessionId, timeUnitInSeconds, who);

                        ReportCoordinator coordinator = controller.coordinator;

                        coordinator.getClass();

                        String message = "Persisting non-fatal event for session ".concat(sessionId);

                        // Priority 2 is Log.VERBOSE, so the message is built but logged only when
                        // verbose logging is on for this tag.
                        if (android.util.Log.isLoggable("FirebaseCrashlytics", 2)) {
                            android.util.Log.v("FirebaseCrashlytics", message, null);
                        }

                        coordinator.persistEvent((Throwable) first, t, "error", eventMetadata, false);
                    }
                }

                break;
            }
            case 10: {
                SurfaceCallback surfaceCallback = ((SurfaceViewPreview) target).surfaceCallback;
                // Pending work on the callback is cancelled before the new request is looked at.
                surfaceCallback.cancelPending();

                boolean provided;
                provided = surfaceCallback.surfaceProvided;

                SurfaceRequestInfo request = (SurfaceRequestInfo) first;

                // When a surface was already provided, the flag is reset, the request is declined
                // and its completer is resolved with null, so the requester is not left waiting.
                if (provided) {
                    surfaceCallback.surfaceProvided = false;
                    request.decline();
                    request.completer.set(null);
                } else {
                    surfaceCallback.request = request;
                    SurfaceListener listener = (SurfaceListener) second;
                    surfaceCallback.listener = listener;
                    Size size = request.resolution;
                    surfaceCallback.targetSize = size;

                    surfaceCallback.surfaceAttached = false;

                    // If no usable surface can be attached now, the holder is fixed to the
                    // requested resolution, for example 1280x720, and the request is kept until a
                    // new surface is created.
                    if (!surfaceCallback.tryAttach()) {
                        CameraLog.debug("SurfaceViewImpl", "Wait for new Surface creation.");

                        int width = size.getWidth();
                        int height = size.getHeight();
                        SurfaceView surfaceView = surfaceCallback.owner.surfaceView;
                        SurfaceHolder surfaceHolder = surfaceView.getHolder();
                        surfaceHolder.setFixedSize(width, height);
                    }
                }

                break;
            }
            case 11: {
                Object value = first;
                FirebaseFirestoreException f = (FirebaseFirestoreException) second;
                // Cases 11 to 16 only unpack the slots and forward them to static helpers. The
                // target is passed first and the argument order differs per helper.
                AsyncEventListener.a((AsyncEventListener) target, value, f);
                break;
            }
            case 12: {
                BundleReader bundleReader = (BundleReader) first;
                LoadBundleTask loadBundleTask = (LoadBundleTask) second;
                FirestoreClient.c((FirestoreClient) target, bundleReader, loadBundleTask);
                break;
            }
            case 13: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                FirestoreClient.e((FirestoreClient) target, (List) first, taskCompletionSource);
                break;
            }
            case 14: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                FirestoreClient.i((FirestoreClient) target, (String) first, taskCompletionSource);
                break;
            }
            case 15: {
                Throwable[] throwables = (Throwable[]) first;
                Semaphore semaphore = (Semaphore) second;
                // Here target is a plain Runnable; the throwable array and the semaphore are
                // passed along with it to the queue helper.
                AsyncQueue.b((Runnable) target, throwables, semaphore);
                break;
            }
            case 16: {
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) second;
                AsyncQueue.c((Callable) target, (Executor) first, taskCompletionSource);
                break;
            }
            case 17: {
                // The callback is added to the registry's set and mapped to its executor in one
                // step, keeping the two collections in agreement for this callback.
                CallbackRegistry registry = ((CameraImpl) target).callbackRegistry;
                ((HashSet) registry.callbacks).add((StateCallback) second);
                ((ArrayMap) registry.executors).put((StateCallback) second, (Executor) first);
                break;
            }
            default: {
                SessionCallbackWrapper wrapper = (SessionCallbackWrapper) target;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) first;
                Surface surface = (Surface) second;

                // Reached by any type value not listed above; the wrapper's inner callback is told
                // that the surface was prepared for this session.
                CaptureHelper.notifySurfacePrepared(wrapper.callback, cameraCaptureSession, surface);
            }
        }
    }
}
