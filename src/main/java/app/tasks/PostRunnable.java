/*
 * Packs many unrelated small jobs into one Runnable so they can be posted to executors, handlers
 * and dispatchers. The constructor's kind picks the branch in run, and target and payload hold the
 * objects that branch casts and uses. Branches cover loading and writing cached ad preferences and
 * signals, and measurement service calls such as screen, session id and consent updates. They also
 * cover future completion callbacks, network and lifecycle unregistration, and draw and font
 * notifications. Each branch assumes target and payload have exactly the types it casts them to,
 * and anything thrown leaves run unwrapped through sneakyThrow.
 */
package app.tasks;

import android.app.Application;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.os.StrictMode;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzauz;
import com.google.android.gms.internal.ads.zzbci;
import com.google.android.gms.internal.ads.zzbea;
import com.google.android.gms.internal.ads.zzbyu;
import com.google.android.gms.internal.ads.zzdmt;
import com.google.android.gms.internal.ads.zzfbt;
import com.google.android.gms.internal.ads.zzgbs;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

import adconfig.AdClient;
import adconfig.AdFlags;
import adlog.AdLogger;
import ads.AdLog;
import ads.AdSharedPreferenceManager;
import adruntime.AdRuntime;
import adsignals.CacheRequest;
import adsignals.CacheStore;
import adsignals.DiskCache;
import adsignals.SignalCollector;
import adsignals.SignalResult;
import adsignals.TaggingBridge;
import base.MeasurementComponent;
import callbacks.CallbackRunnable;
import channels.Segment;
import concurrent.BaseFuture;
import concurrent.DirectFuture;
import concurrent.Failure;
import concurrent.ListenableTask;
import concurrent.ListenableValue;
import concurrent.ResultCallback;
import context.EmptyContext;
import coroutines.CancelHandler;
import coroutines.CancellableTask;
import coroutines.ExceptionHandling;
import dispatch.LimitedDispatcher;
import dispatching.EventDispatcher;
import drawing.DrawListener;
import events.PendingEvent;
import executor.ExecutorThreadFactory;
import fontcallbacks.TypefaceCallback;
import fonts.FontRequestHolder;
import functions.ValueConsumer;
import futures.FutureValues;
import holders.HolderResult;
import holders.PendingRequest;
import holders.ResultHolder;
import holders.SharedNode;
import interceptor.InterceptorAdapter;
import internal.InternalFuture;
import app.notify.ServiceTaskHandler;
import lookup.TimedKeyHelper;
import netcallback.MonitorNetworkCallback;
import network.NetworkMonitor;
import network.NetworkReceiver;
import objects.ObjectHelpers;
import recreate.ActivityRecreator;
import recreate.RecreationCallbacks;
import scheduling.Dispatcher;
import startup.StartupTracker;
import status.ConnectionStatus;
import text.ToStringBuilder;
import threading.ThreadChecks;
import timing.ScheduledHolder;

/**
 * Runnable whose work is chosen by {@code kind}; {@code target} and {@code payload} carry its operands.
 */
public final class PostRunnable implements Runnable {
    /**
     * Selects the branch in run. Any kind with no branch of its own falls to the final else, which
     * hands payload to the ValueConsumer in target.
     */
    public final int kind;
    /**
     * Usually the object acted on. Kind 17 overwrites it with each next queued task.
     */
    public Object target;
    public Object payload;
    
    /**
     * Leaves target and payload null for the caller to fill in.
     */
    public PostRunnable(int i) {
        this.kind = i;
    }
    /**
     * Takes payload before target, so new PostRunnable(5, connection, null) stores the connection
     * as payload and a null screen as target.
     */
    public PostRunnable(int i, Object payload, Object target) {
        this.kind = i;
        this.target = target;
        this.payload = payload;
    }
    /**
     * Takes target before payload. The boolean is not stored; it only gives this constructor a
     * distinct signature.
     */
    public PostRunnable(int i, Object target, Object payload, boolean targetFirst) {
        this.kind = i;
        this.payload = payload;
        this.target = target;
    }
    @Override
    public void run() {
        // Wraps every branch so that anything thrown, checked or not, leaves through sneakyThrow
        // as it is.
        try {
            int i = this.kind;
            Object target = this.target;
            Object payload = this.payload;
            // Kind 0 is handled in the outermost else at the end of the method; every other kind
            // is tested in this nested chain.
            if (i != 0) {
                if (i == 12) {
                    // Loads the ad preference file on a background thread and copies each stored
                    // value into the manager.
                    AdSharedPreferenceManager manager = (AdSharedPreferenceManager) target;
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences sharedPreferences = ((Context) payload).getSharedPreferences("admob", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    try {
                        Object lock = manager.lock;
                        // All fields are replaced under the manager's lock, so readers that take
                        // the same lock never see a half-loaded state.
                        synchronized (lock) {
                            manager.sharedPreferences = sharedPreferences;
                            manager.editor = editor;
                            NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                            // Each read uses the field's current value as its default, so a key
                            // missing from the file keeps the value already in memory.
                            manager.useHttps = manager.sharedPreferences.getBoolean("use_https", manager.useHttps);
                            manager.contentUrlOptedOut = manager.sharedPreferences.getBoolean("content_url_opted_out", manager.contentUrlOptedOut);
                            manager.contentUrlHashes = manager.sharedPreferences.getString("content_url_hashes", manager.contentUrlHashes);
                            manager.gadIdless = manager.sharedPreferences.getBoolean("gad_idless", manager.gadIdless);
                            manager.contentVerticalOptedOut = manager.sharedPreferences.getBoolean("content_vertical_opted_out", manager.contentVerticalOptedOut);
                            manager.contentVerticalHashes = manager.sharedPreferences.getString("content_vertical_hashes", manager.contentVerticalHashes);
                            manager.versionCode = manager.sharedPreferences.getInt("version_code", manager.versionCode);
                            // When both flags are on, stored app settings are ignored and replaced
                            // by an empty string with time 0.
                            if ((Boolean) zzbea.zzg.zze() && AdFlags.instance.registry.zze()) {
                                manager.appSettings = new zzbyu("", 0L);
                            } else {
                                String appSettingsJson = manager.sharedPreferences.getString("app_settings_json", manager.appSettings.zzc());
                                long lastUpdateMs = manager.sharedPreferences.getLong("app_settings_last_update_ms", manager.appSettings.zza());
                                manager.appSettings = new zzbyu(appSettingsJson, lastUpdateMs);
                            }
                            manager.appLastBackgroundTimeMs = manager.sharedPreferences.getLong("app_last_background_time_ms", manager.appLastBackgroundTimeMs);
                            manager.requestInSessionCount = manager.sharedPreferences.getInt("request_in_session_count", manager.requestInSessionCount);
                            manager.firstAdRequestTimeMs = manager.sharedPreferences.getLong("first_ad_req_time_ms", manager.firstAdRequestTimeMs);
                            manager.neverPoolSlots = manager.sharedPreferences.getStringSet("never_pool_slots", manager.neverPoolSlots);
                            manager.displayCutout = manager.sharedPreferences.getString("display_cutout", manager.displayCutout);
                            manager.appMeasurementNpa = manager.sharedPreferences.getInt("app_measurement_npa", manager.appMeasurementNpa);
                            manager.sdAppMeasureNpa = manager.sharedPreferences.getInt("sd_app_measure_npa", manager.sdAppMeasureNpa);
                            manager.sdAppMeasureNpaTs = manager.sharedPreferences.getLong("sd_app_measure_npa_ts", manager.sdAppMeasureNpaTs);
                            manager.inspectorInfo = manager.sharedPreferences.getString("inspector_info", manager.inspectorInfo);
                            manager.linkedDevice = manager.sharedPreferences.getBoolean("linked_device", manager.linkedDevice);
                            manager.linkedAdUnit = manager.sharedPreferences.getString("linked_ad_unit", manager.linkedAdUnit);
                            manager.inspectorUiStorage = manager.sharedPreferences.getString("inspector_ui_storage", manager.inspectorUiStorage);
                            manager.tcString = manager.sharedPreferences.getString("IABTCF_TCString", manager.tcString);
                            manager.hasConsentForCookies = manager.sharedPreferences.getInt("gad_has_consent_for_cookies", manager.hasConsentForCookies);
                            try {
                                // An absent key parses as an empty object. Malformed JSON is
                                // logged, and the previous value is kept.
                                manager.nativeAdvancedSettings = new JSONObject(manager.sharedPreferences.getString("native_advanced_settings", "{}"));
                            } catch (JSONException e) {
                                int logLevel = AdLog.level;
                                AdLogger.warn("Could not convert native advanced settings to json object", e);
                            }
                            // Runs while the lock is still held, after every field has been
                            // loaded.
                            manager.onLoaded();
                        }
                    } catch (Throwable t) {
                        // Any failure, including one from onLoaded, is reported and logged rather
                        // than thrown, so the fields may be only partly loaded.
                        AdRuntime.instance.reporter.zzw(t, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
                        AdLog.logError("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", t);
                    }
                } else if (i == 16) {
                    // Runs the target task on a factory thread. If the factory forbids network
                    // use, the thread first gets a StrictMode policy that kills the process on any
                    // network access.
                    ExecutorThreadFactory factory = (ExecutorThreadFactory) payload;
                    if (factory.preventNetworkOperations) {
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork()
                                .penaltyDeath().build());
                    }
                    try {
                        ((Runnable) target).run();
                    } catch (Throwable t) {
                        factory.uncaughtThrowableStrategy.getClass();
                        // Throwables from the task are swallowed. They are logged, at ERROR level
                        // (6), only when this tag is loggable.
                        if (Log.isLoggable("GlideExecutor", 6)) {
                            Log.e("GlideExecutor", "Request threw uncaught throwable", t);
                        }
                    }
                } else if (i == 17) {
                    // Runs up to 16 queued tasks before handing the rest back to the dispatcher.
                    LimitedDispatcher limited;
                    // Counts the tasks run in this pass. A task's exception goes to
                    // handleException and does not end the loop.
                    int rounds = 0;
                    do {
                        try {
                            ((Runnable) this.target).run();
                        } catch (Throwable t) {
                            ExceptionHandling.handleException(EmptyContext.INSTANCE, t);
                        }
                        // Assigned inside the loop so it is set when the loop ends and the
                        // re-dispatch below needs it.
                        limited = (LimitedDispatcher) payload;
                        Runnable next = limited.nextTask();
                        // An empty queue ends the pass without re-dispatching.
                        if (next == null) {
                            return;
                        }
                        // Stored in target so that a re-dispatched pass starts with this task.
                        this.target = next;
                    } while (++rounds < 16);
                    Dispatcher dispatcher = limited.dispatcher;
                    dispatcher.getClass();
                    // After 16 tasks, this runnable is dispatched again, which lets other work on
                    // the dispatcher run before the rest of the queue.
                    dispatcher.dispatch(limited, this);
                } else if (i == 20) {
                    try {
                        // Stops the activity in target, with the record in payload, through
                        // reflection. It prefers the method that also takes a reason string.
                        Method stop = ActivityRecreator.stopWithReason;
                        if (stop != null) {
                            stop.invoke(target, payload, Boolean.FALSE, "AppCompat recreation");
                        } else {
                            ActivityRecreator.stopWithoutReason.invoke(target, payload, Boolean.FALSE);
                        }
                    } catch (RuntimeException e) {
                        // Only a plain RuntimeException whose message starts with the stop-failure
                        // text is passed on. Subclasses and all other throwables are logged and
                        // dropped.
                        if (e.getClass() == RuntimeException.class && e.getMessage() != null
                                && e.getMessage().startsWith("Unable to stop")) {
                            throw e;
                        }
                    } catch (Throwable t) {
                        Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                    }
                } else if (i != 24) {
                    if (i == 25) {
                        ResultHolder holder = (ResultHolder) payload;
                        ListenableTask task = (ListenableTask) target;
                        // The holder's lock guards both its result and its pending request while
                        // this finished task is handled.
                        synchronized (holder.lock) {
                            try {
                                holder.result = (HolderResult) FutureValues.getDone(task);
                                throw null;
                            } catch (Exception e) {
                                PendingRequest pending = holder.pending;
                                // The pending request is cleared only when it still refers to this
                                // task, so a newer request that replaced it is left alone.
                                if (!(pending == null || pending.future != task)) {
                                    holder.pending = null;
                                }
                            } catch (Throwable th) {
                                PendingRequest pending = holder.pending;
                                if (!(pending == null || pending.future != task)) {
                                    holder.pending = null;
                                }
                                throw th;
                            }
                        }
                    } else if (i == 26) {
                        StartupTracker tracker = StartupTracker.getInstance();
                        tracker.getClass();
                        // Must run on the main thread. Marks the first draw both in the startup
                        // tracker and in the listener's state.
                        ThreadChecks.assertMainThread();
                        tracker.firstDraw.set(true);
                        DrawListener drawListener = (DrawListener) payload;
                        drawListener.state.drawn = true;
                        View view = drawListener.view;
                        // Removes the draw listener after this first draw and drops any callbacks
                        // still queued for it.
                        view.getViewTreeObserver().removeOnDrawListener((DrawListener) target);
                        drawListener.state.pendingCallbacks.clear();
                    } else if (i == 21) {
                        // Raises each event in list order. When the dispatcher's logger is
                        // enabled, a line is logged for each event first.
                        for (PendingEvent event : (ArrayList<PendingEvent>) target) {
                            EventDispatcher eventDispatcher = (EventDispatcher) payload;
                            if (((SharedNode) eventDispatcher.logger).isLoggable()) {
                                ((SharedNode) eventDispatcher.logger).log(null, "Raising " + event.toString());
                            }
                            event.raise();
                        }
                    } else if (i == 22) {
                        // Only the first array element is read. A null leaves the collector's
                        // result untouched; otherwise the result receives the signal wrapped by
                        // zzgbs.zzh.
                        zzdmt signal = ((zzdmt[]) payload)[0];
                        if (signal != null) {
                            ((SignalCollector) target).result.zzb(zzgbs.zzh(signal));
                        }
                    } else if (i == 23) {
                        // Writes a signal result to the disk cache under the request key. The
                        // write is skipped when the key is empty or the cache is disabled.
                        CacheRequest request = (CacheRequest) target;
                        SignalResult signalResult = (SignalResult) payload;
                        DiskCache cache = request.cache;
                        String key = request.key;
                        cache.getClass();
                        if (!TextUtils.isEmpty(key) && !cache.isDisabled()) {
                            JSONObject entry = new JSONObject();
                            String value;
                            // This labelled block yields the string to store. It is empty when
                            // there are no raw signals, so nothing is written; otherwise it is the
                            // JSON entry.
                            build: {
                                try {
                                    JSONObject signalRequest = new JSONObject();
                                    signalRequest.put("params", signalResult.params);
                                    signalRequest.put("signal_dictionary", AdClient.instance.util.toJson(signalResult.signals));
                                    entry.put("sr", signalRequest);
                                    String rawSignals = signalResult.rawSignals;
                                    if (TextUtils.isEmpty(rawSignals)) {
                                        value = "";
                                        break build;
                                    }
                                    // Flag 10 is Base64.NO_WRAP (2) plus Base64.URL_SAFE (8),
                                    // which gives a single-line URL-safe string.
                                    entry.put("rs",
                                            Base64.encodeToString(DiskCache.encode(rawSignals).getBytes(StandardCharsets.UTF_8), 10));
                                    AdRuntime.instance.clock.getClass();
                                    entry.put("ts_ms", System.currentTimeMillis());
                                } catch (JSONException e) {
                                    // On a JSON error, the entry is still serialized with whatever
                                    // fields were added before the error.
                                    AdRuntime.instance.reporter.zzw(e, "DiskCachingManager.createStringToWrite");
                                }
                                value = entry.toString();
                            }
                            if (!TextUtils.isEmpty(value)) {
                                CacheStore store = cache.store;
                                // The store must be loaded before its editor is used. The commit
                                // writes synchronously while the lock is held.
                                store.ensureLoaded();
                                Object lock = store.lock;
                                synchronized (lock) {
                                    store.editor.putString(key, value).commit();
                                }
                            }
                        }
                    } else if (i == 27) {
                        // Delivers a finished future's outcome to the callback through exactly one
                        // of onFailure or onSuccess.
                        ListenableValue future = (ListenableValue) target;
                        ResultCallback callback = (ResultCallback) payload;
                        // Fast path: a DirectFuture holding a Failure hands its cause straight to
                        // onFailure without calling getDone.
                        if (future instanceof InternalFuture) {
                            BaseFuture baseFuture = (BaseFuture) ((InternalFuture) future);
                            Throwable failure = null;
                            if (baseFuture instanceof DirectFuture) {
                                Object value = baseFuture.value;
                                if (value instanceof Failure) {
                                    failure = ((Failure) value).cause;
                                }
                            }
                            if (failure != null) {
                                callback.onFailure(failure);
                                return;
                            }
                        }
                        Object result;
                        try {
                            if (false) {
                                throw (ExecutionException) null;
                            }
                            result = FutureValues.getDone(future);
                        } catch (ExecutionException e) {
                            // The ExecutionException is unwrapped so the callback sees the
                            // underlying cause. Runtime exceptions and errors are passed on as
                            // they are.
                            callback.onFailure(e.getCause());
                            return;
                        } catch (RuntimeException | Error e) {
                            callback.onFailure(e);
                            return;
                        }
                        callback.onSuccess(result);
                    } else if (i != 3) {
                        // Sets the enabled state from payload on the ToastHelper in target,
                        // passing true as the second argument.
                        if (i == 4) {
                            ((ToastHelper) target).setEnabled((Boolean) payload, true);
                        } else if (i == 5) {
                            // Sends the current screen from target to the bound service. If no
                            // service is bound, only an error is logged.
                            MeasurementConnection connection = (MeasurementConnection) payload;
                            MeasurementServiceApi service = connection.service;
                            if (service == null) {
                                connection.zzj().errorLog.log("Failed to send current screen to service");
                            } else {
                                try {
                                    if (false) {
                                        throw (RemoteException) null;
                                    }
                                    ScreenRecord screen = (ScreenRecord) target;
                                    // A null screen is sent as id 0 with a null name and class;
                                    // this is what DeferredTask kind 1 posts after recording a
                                    // screen.
                                    if (screen == null) {
                                        service.setCurrentScreen(0L, null, null, ((MeasurementService) connection.host).context.getPackageName());
                                    } else {
                                        service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((MeasurementService) connection.host).context.getPackageName());
                                    }
                                    // Reached only when the call did not throw. A RemoteException
                                    // skips this step and is logged instead.
                                    connection.markServiceUsed();
                                } catch (RemoteException e) {
                                    connection.zzj().errorLog.logValue("Failed to send current screen to the service", e);
                                }
                            }
                        } else if (i != 6) {
                            if (i == 7) {
                                ServiceConnectionHandler handler = (ServiceConnectionHandler) payload;
                                MeasurementConnection connection = handler.connection;
                                // Drops the service reference. A reconnect is then scheduled
                                // unless the connection-failure flag is enabled and the status
                                // error code is 7777.
                                connection.service = null;
                                if (!((MeasurementService) connection.host).config.isEnabled(null, FeatureFlags.connectionFailureFlag)
                                        || ((ConnectionStatus) target).errorCode != 7777) {
                                    handler.connection.scheduleReconnect();
                                }
                            } else if (i == 8) {
                                // Logs, then tells the job service to finish the job passed as
                                // payload.
                                Log.v("FA", "AppMeasurementJobService processed last Scion upload request.");
                                ((JobFinisher) (Service) ((ServiceTaskHandler) target).service).finishJob((JobParameters) payload);
                            } else if (i == 1) {
                                // Installs an event interceptor on the worker thread after
                                // checking that the helper is initialized.
                                ToastHelper helper = ((AppMeasurementDynamiteService) payload).a.toastHelper;
                                MeasurementService.requireInitialized(helper);
                                InterceptorAdapter interceptor = (InterceptorAdapter) target;
                                helper.checkOnWorkerThread();
                                helper.checkInitialized();
                                EventInterceptor current = helper.interceptor;
                                // Setting the same interceptor again, or filling an empty slot,
                                // passes. Replacing a different existing interceptor fails the
                                // state check.
                                if (interceptor != current) {
                                    Preconditions.checkState(current == null, "EventInterceptor already set.");
                                }
                                helper.interceptor = interceptor;
                            } else if (i == 2) {
                                ToastHelper helper = (ToastHelper) target;
                                // The session id is null when analytics storage consent is denied,
                                // when the session has expired at the current time, or when the
                                // stored id is 0.
                                MeasurementComponent component = helper.sessionComponent();
                                Long sessionId;
                                if (!component.prefs().consentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                                    component.zzj().infoLog.log("Analytics storage consent denied; will not get session id");
                                    sessionId = null;
                                } else {
                                    MeasurementPrefs prefs = component.prefs();
                                    ((MeasurementService) component.host).clock.getClass();
                                    if (!prefs.isSessionExpired(System.currentTimeMillis()) && component.prefs().sessionId.get() != 0L) {
                                        sessionId = component.prefs().sessionId.get();
                                    } else {
                                        sessionId = null;
                                    }
                                }
                                MeasurementService service = (MeasurementService) helper.host;
                                zzdq receiver = (zzdq) payload;
                                // A found id is sent to the receiver as a long. Otherwise the
                                // receiver gets null, and a RemoteException from that call is
                                // logged.
                                if (sessionId != null) {
                                    MeasurementUtils utils = service.utils;
                                    MeasurementService.requireComponent(utils);
                                    utils.sendLong(receiver, sessionId);
                                } else {
                                    try {
                                        if (false) {
                                            throw (RemoteException) null;
                                        }
                                        receiver.zza(null);
                                    } catch (RemoteException e) {
                                        MeasurementLog log = service.log;
                                        MeasurementService.requireStarted(log);
                                        log.errorLog.logValue("getSessionId failed with exception", e);
                                    }
                                }
                            } else if (i == 9) {
                                MeasurementRunner runner = (MeasurementRunner) target;
                                // Queues payload on the runner's pending list, creating the list
                                // on first use, on the worker thread, then runs the pending tasks.
                                runner.ensureSetUp();
                                runner.zzl().checkOnWorkerThread();
                                if (runner.pendingTasks == null) {
                                    runner.pendingTasks = new ArrayList<>();
                                }
                                runner.pendingTasks.add((Runnable) payload);
                                runner.runPendingTasks();
                            } else if (i == 10) {
                                ((ScheduledHolder) payload).pendingRunnable = null;
                                ((CallbackRunnable) target).run();
                            } else if (i == 11) {
                                ((CancellableTask) payload).invokeHandler((CancelHandler) target);
                            } else if (i == 13) {
                                ((CancellableTask) target).invokeSegment((Segment) payload);
                            } else if (i == 14) {
                                ((NetworkMonitor) payload).connectivityManager.unregisterNetworkCallback((MonitorNetworkCallback) target);
                            } else if (i == 15) {
                                ((NetworkMonitor) payload).context.unregisterReceiver((NetworkReceiver) target);
                            } else if (i == 18) {
                                ((RecreationCallbacks) target).currentActivity = payload;
                            } else if (i == 19) {
                                ((Application) target).unregisterActivityLifecycleCallbacks((RecreationCallbacks) payload);
                            } else if (i == 28) {
                                // If the font request's callback is null, the loaded typeface is
                                // ignored.
                                TypefaceCallback callback = (TypefaceCallback) ((FontRequestHolder) target).callback;
                                if (callback != null) {
                                    callback.onTypefaceReady((Typeface) payload);
                                }
                            } else {
                                ((ValueConsumer) target).accept(payload);
                            }
                        } else {
                            // On a disconnect, reconnects only if a service was bound. A repeated
                            // disconnect, when the service is already null, does nothing.
                            MeasurementConnection connection = ((ServiceConnectionHandler) payload).connection;
                            connection.checkOnWorkerThread();
                            if (connection.service != null) {
                                connection.service = null;
                                // The disconnected component name from target is only logged.
                                connection.zzj().verboseLog.logValue("Disconnected from device MeasurementService", (ComponentName) target);
                                connection.checkOnWorkerThread();
                                connection.connectToService();
                            }
                        }
                    } else {
                        // Applies a proposed DMA consent string only when its source has
                        // precedence over the stored one.
                        MeasurementComponent component = (ToastHelper) target;
                        MeasurementPrefs prefs = component.prefs();
                        prefs.checkOnWorkerThread();
                        prefs.checkOnWorkerThread();
                        // The stored value is read with a null default, so ConsentString.parse
                        // receives null when nothing has been saved yet.
                        ConsentString stored = ConsentString.parse(prefs.preferences().getString("dma_consent_settings", null));
                        ConsentString proposed = (ConsentString) payload;
                        int storedSource = stored.source;
                        int proposedSource = proposed.source;
                        // The proposed source is passed first and the stored source second.
                        if (ConsentPrecedence.hasPrecedence(proposedSource, storedSource)) {
                            SharedPreferences.Editor edit = prefs.preferences().edit();
                            edit.putString("dma_consent_settings", proposed.serialized);
                            edit.apply();
                            component.zzj().verboseLog.logValue("Setting DMA consent(FE)", proposed);
                            MeasurementService service = (MeasurementService) component.host;
                            MeasurementConnection connection = TimedKeyHelper.connectionOf(service);
                            // If no remote service is in use, or the service version is 241200 or
                            // higher, a ConnectionTask is run. Otherwise a ServiceCall of kind 4
                            // carrying fresh app metadata is run, but only if a service connection
                            // exists.
                            if (!connection.isRemoteServiceInUse() || connection.utils().serviceVersion() >= 241200) {
                                MeasurementConnection freshConnection = TimedKeyHelper.connectionOf(service);
                                ConnectionTask task = new ConnectionTask(0);
                                task.connection = freshConnection;
                                freshConnection.runOnService(task);
                            } else {
                                MeasurementConnection freshConnection = TimedKeyHelper.connectionOf(service);
                                if (freshConnection.hasServiceConnection()) {
                                    AppMetadata metadata = freshConnection.buildAppMetadata(false);
                                    freshConnection.runOnService(new ServiceCall(freshConnection, metadata, 4));
                                }
                            }
                        } else {
                            MeasurementLog log = component.zzj();
                            // A lower-precedence source is not stored; it is only logged with its
                            // source number.
                            Integer proposedSourceBoxed = proposedSource;
                            log.noticeLog.logValue("Lower precedence consent source ignored, proposed source", proposedSourceBoxed);
                        }
                    }
                } else {
                    // Appends the click signal to the URL in payload, then reports the click to
                    // the bridge's click handler.
                    TaggingBridge bridge = (TaggingBridge) target;
                    Uri parse = Uri.parse((String) payload);
                    try {
                        if (false) {
                            throw (zzauz) null;
                        }
                        // The primary appender is used only when its flag is on and the appender
                        // exists. Every other case uses the fallback appender.
                        if (((Boolean) AdFlags.instance.registry.zzb(zzbci.zzmc)).booleanValue()) {
                            zzfbt zzfbt = bridge.signalAppender;
                            if (zzfbt != null) {
                                parse = zzfbt.zza(parse, bridge.context, bridge.view, null);
                            } else {
                                parse = bridge.fallbackAppender.zza(parse, bridge.context, bridge.view, null);
                            }
                        } else {
                            parse = bridge.fallbackAppender.zza(parse, bridge.context, bridge.view, null);
                        }
                    } catch (zzauz e) {
                        // If appending fails, the error is logged and reported. The click still
                        // goes out, with the URL as it was before the failing call.
                        int logLevel = AdLog.level;
                        AdLogger.error("Failed to append the click signal to URL: ", e);
                        AdRuntime.instance.reporter.zzw(e, "TaggingLibraryJsInterface.recordClick");
                    }
                    bridge.clickHandler.zzd(parse.toString(), null, null, null);
                }
            } else {
                // Queues source entries on the worker thread, and only on API level 30 and above;
                // on lower levels this branch does nothing.
                ToastHelper helper = (ToastHelper) target;
                helper.checkOnWorkerThread();
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray timestamps = helper.prefs().sourceTimestamps();
                    for (SourceEntry entry : (List<SourceEntry>) payload) {
                        // An entry is skipped when its source already has a stored timestamp at or
                        // after its own. A stored 500 skips entries at 400 or 500 but queues one
                        // at 600.
                        if (timestamps.contains(entry.sourceId) && (Long) timestamps.get(entry.sourceId) >= entry.timestamp) {
                            continue;
                        }
                        helper.pendingEntries().add(entry);
                    }
                    // Processes the queue even when no entry was added.
                    helper.processPendingEntries();
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws. Writing throw before the call only ends this path for
            // flow analysis.
            throw sneakyThrow(throwable);
        }
    }
    @Override
    public String toString() {
        // Only kind 27 gets a custom string; every other kind uses the default Object form.
        if (this.kind != 27) {
            return super.toString();
        }
        ToStringBuilder builder = ObjectHelpers.toStringBuilder(this);
        // The new node is linked after the builder's current tail, becomes the new tail, and holds
        // the callback from payload.
        SharedNode node = new SharedNode(0);
        ((SharedNode) builder.tail).next = node;
        builder.tail = node;
        node.value = (ResultCallback) this.payload;
        return builder.toString();
    }

    /**
     * Rethrows any throwable without wrapping it. The cast to the type variable T is unchecked and
     * erased, so a checked exception passes without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
