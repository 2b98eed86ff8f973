/*
 * Routes broadcasts of several unrelated kinds through one BroadcastReceiver class, picking the
 * behaviour in onReceive from an integer kind fixed at construction. Each branch casts the stored
 * target to the type it expects and calls into it. The branches forward intents, report SOS send
 * results, relay app-update install states to listeners, schedule measurement work, post battery
 * state, fan out to registered receivers, track screen state, or trigger a refresh. Kind and
 * target are set once and never change, so they must be paired correctly when the receiver is
 * built.
 */
package app.receivers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.widget.Toast

import app.ads.CameraSessionManager
import app.scan.IdTask
import app.system.ReceiverRegistry
import app.system.ScreenStateTracker
import app.tasks.BatteryStateTask
import app.tasks.FeatureFlags
import app.tasks.MeasurementService
import app.ui.Refreshable
import app.ui2.UpdateSnackbarHandler
import app.update.ListenerRegistry

import com.google.android.gms.internal.measurement.zzpf
import com.google.android.play.core.install.zza
import com.sybetix.locationtracker.gps.tracker.phonetracker.R
import com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.Activities.SOSActivity

import java.util.ArrayList
import java.util.HashSet
import java.util.WeakHashMap

class MultiplexReceiver : BroadcastReceiver {
    // Selects which receiver behaviour onReceive performs for the given target.
    val kind: Int
    /**
     * Cast in onReceive to the type that kind requires; a mismatched pair fails with
     * ClassCastException on the first broadcast, not at construction.
     */
    val target: Any

    /**
     * Always builds a measurement receiver, kind 3.
     */
    constructor(
        service: MeasurementService,
    ) {
        kind = 3
        target = service
    }

    /**
     * Runs only the branch for kind; several branches use !! on context or intent and throw if the
     * system passes null.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val handler = target as IntentHandler
                if (intent != null) {
                    handler.handle(intent)
                }
            }
            1 -> {
                val activity = target as SOSActivity
                // resultCode is the result the broadcast sender set; only RESULT_OK clears
                // sosActive, so any other code leaves the flag as it was and shows the retry
                // toast.
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(
                        context,
                        activity.getString(R.string.successfully_sos_sent),
                        Toast.LENGTH_SHORT
                    ).show()
                    activity.sosActive = false
                } else {
                    Toast.makeText(
                        context,
                        activity.getString(R.string.something_went_wrong_try_again),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            2 -> {
                val registry = target as ListenerRegistry
                // Broadcasts whose package.name extra differs from this app's package are only
                // logged, never turned into an install state.
                if (context!!.packageName == intent!!.getStringExtra("package.name")) {
                    registry.logger.log(
                        "List of extras in received intent:"
                    )
                    // extras cannot be null here, because the package.name extra just matched a
                    // non-null package name.
                    for (key in intent.extras!!.keySet()) {
                        registry.logger.log("Key: %s; value: %s", key, intent.extras!![key])
                    }
                    val logger = registry.logger
                    logger.log("List of extras in received intent needed by fromUpdateIntent:")
                    logger.log(
                        "Key: %s; value: %s",
                        "install.status",
                        intent.getIntExtra("install.status", 0)
                    )
                    logger.log(
                        "Key: %s; value: %s",
                        "error.code",
                        intent.getIntExtra("error.code", 0)
                    )
                    // Missing extras default to 0, so an intent without install.status yields
                    // status 0 and 0 bytes downloaded.
                    val installStatus = intent.getIntExtra("install.status", 0)
                    val bytesDownloaded = intent.getLongExtra("bytes.downloaded", 0L)
                    val totalBytesToDownload = intent.getLongExtra("total.bytes.to.download", 0L)
                    val errorCode = intent.getIntExtra("error.code", 0)
                    val packageName = intent.getStringExtra("package.name")
                    val installState = zza(
                        installStatus,
                        bytesDownloaded,
                        totalBytesToDownload,
                        errorCode,
                        packageName
                    )
                    registry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState)
                    synchronized(registry) {
                        // Listeners are copied before iterating, so a listener that registers or
                        // unregisters inside onInstallState does not modify the set being walked;
                        // the registry lock stays held for all callbacks.
                        val listeners = HashSet(registry.listeners)
                        for (listener in listeners) {
                            (listener as UpdateSnackbarHandler).onInstallState(installState)
                        }
                    }
                } else {
                    registry.logger.log(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name")
                    )
                }
            }
            3 -> {
                val service = target as MeasurementService
                // A null intent or null action is only logged; no task is scheduled.
                if (intent == null) {
                    val logger = service.logger
                    // Each logger and executor use is preceded by requireInitialized.
                    MeasurementService.requireInitialized(logger)
                    logger.errorLogger.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        val logger = service.logger
                        MeasurementService.requireInitialized(logger)
                        logger.errorLogger.log("App receiver called with null action")
                    } else if (action == "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
                        // Both checks must pass; if either fails the broadcast is dropped without
                        // any log line.
                        if (zzpf.zza() && service.flags.isEnabled(null, FeatureFlags.TRIGGERS_RECEIVER_ENABLED)) {
                            val logger = service.logger
                            MeasurementService.requireInitialized(logger)
                            logger.infoLogger.log("App receiver notified triggers are available")
                            val executor = service.executor
                            MeasurementService.requireInitialized(executor)
                            // The task runs on the service executor rather than on the receiver's
                            // calling thread.
                            val idTask = IdTask(24)
                            idTask.owner = service
                            executor.execute(idTask)
                        }
                    } else if (action == "com.google.android.gms.measurement.BATCHES_AVAILABLE") {
                        // Unlike the triggers branch, only the feature flag is checked here.
                        if (service.flags.isEnabled(null, FeatureFlags.BATCHES_RECEIVER_ENABLED)) {
                            val logger = service.logger
                            MeasurementService.requireInitialized(logger)
                            logger.infoLogger.log("[sgtm] App Receiver notified batches are available")
                            val executor = service.executor
                            MeasurementService.requireInitialized(executor)
                            val idTask = IdTask(23)
                            idTask.owner = this
                            executor.execute(idTask)
                        }
                    } else {
                        val logger = service.logger
                        MeasurementService.requireInitialized(logger)
                        logger.errorLogger.log("App receiver called with unknown action")
                    }
                }
            }
            4 -> {
                if ("android.intent.action.BATTERY_CHANGED" == intent!!.action) {
                    // A missing plugged extra gives -1 and a value of 0 gives 0, so both count as
                    // unplugged; only a positive value means a power source. The resulting task is
                    // posted to the camera session manager's handler rather than run here.
                    val unplugged = intent.getIntExtra("plugged", -1) <= 0
                    ((target as CameraSessionManager).handler as Handler).post(BatteryStateTask(this, unplugged, 2))
                }
            }
            5 -> {
                val registry = target as ReceiverRegistry
                // Holding the registry lock keeps the receiver map stable while matching and
                // dispatching.
                synchronized(registry) {
                    // Matching receivers are gathered first and called afterwards, so a receiver
                    // that changes the registry during its own onReceive does not disturb
                    // iteration over the map.
                    val interestedReceivers = ArrayList<BroadcastReceiver>()
                    // Keys are receivers and values their filters; because the map is weak,
                    // receivers that were garbage-collected no longer appear.
                    for ((key, value) in registry.receivers as WeakHashMap<*, *>) {
                        if ((value as IntentFilter).hasAction(intent!!.action)) {
                            interestedReceivers.add(key as BroadcastReceiver)
                        }
                    }
                    for (receiver in interestedReceivers) {
                        receiver.onReceive(context, intent)
                    }
                }
            }
            6 -> {
                // Any action other than USER_PRESENT or SCREEN_OFF leaves screenOn unchanged.
                val isUserPresent = "android.intent.action.USER_PRESENT" == intent!!.action
                val tracker = target as ScreenStateTracker
                if (isUserPresent) {
                    tracker.screenOn = true
                } else if ("android.intent.action.SCREEN_OFF" == intent.action) {
                    tracker.screenOn = false
                }
            }
            else -> {
                // Every kind not handled above, including negative values, ends up here.
                val callback = target as Refreshable
                callback.refresh()
            }
        }
    }

    /**
     * Accepts any kind and target without checking that they match; the pairing is only tested by
     * the casts in onReceive.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }
}
