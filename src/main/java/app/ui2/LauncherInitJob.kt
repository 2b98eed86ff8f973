/*
 * Runs a launcher screen's start-up. It reads a saved skip flag, then starts two concurrent async
 * jobs in the caller's scope: a consent-info request, unless skipped, and a one-shot wait for the
 * view model's remote config. The consent job resumes through callback objects that are handed its
 * continuation. The config job resumes on the first value observed. The config is applied to the
 * activity only after both jobs finish.
 */
package app.ui2

import android.preference.PreferenceManager
import android.util.Log
import androidx.lifecycle.Observer
import callbacks.ConsentFormCallback
import com.google.android.ump.ConsentRequestParameters.Builder as ConsentParamsBuilder
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteCustomConfigAd
import consent.ConsentManager
import consent.ConsentUpdateSuccessHandler
import handlers.ContinuationErrorHandler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import listeners.ConsentFailureListener
import kotlin.coroutines.resume

/**
 * Loads consent and remote config side by side, then applies the config. Any exception opens the
 * next screen instead, except cancellation, which ends the wait.
 */
suspend fun CoroutineScope.launcherInit(activity: LauncherActivity) {
    try {
        // Load preferences
        activity.skipConsent = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.skipConsentKey, false)

        // Concurrent UMP + Remote Config
        val umpDeferred = async {
            if (!activity.skipConsent) {
                // Suspends until cont is resumed or cancelled; the form and error handlers built
                // below receive cont so they can end the wait.
                suspendCancellableCoroutine<Unit> { cont ->
                    if (ConsentManager.instance == null) {
                        // Double-checked creation makes concurrent callers share one
                        // ConsentManager instance, and the outer check skips the lock once it is
                        // set.
                        synchronized(ConsentManager::class.java) {
                            if (ConsentManager.instance == null) {
                                ConsentManager.instance = ConsentManager(activity)
                            }
                        }
                    }
                    val consentManager = ConsentManager.instance!!
                    val loadForm = ConsentFormCallback(11, activity, cont, false)
                    val onError = ContinuationErrorHandler(cont)
                    val builder = ConsentParamsBuilder()
                    builder.setConsentDebugSettings(null)
                    val params = builder.build()
                    consentManager.consentInformation.requestConsentInfoUpdate(
                        activity,
                        params,
                        ConsentUpdateSuccessHandler(consentManager, activity, loadForm, onError),
                        ConsentFailureListener(13, consentManager, onError)
                    )
                }
            }
        }

        val configDeferred = async {
            suspendCancellableCoroutine<RemoteCustomConfigAd> { cont ->
                lateinit var observer: Observer<RemoteCustomConfigAd>
                // The observer removes itself before resuming, so a later config emission cannot
                // resume the same continuation a second time.
                observer = Observer { config ->
                    activity.viewModel.remoteConfig.removeObserver(observer)
                    cont.resume(config)
                }
                activity.viewModel.remoteConfig.observeForever(observer)
                // If the job is cancelled before any config arrives, the observer is removed so it
                // does not outlive the wait.
                cont.invokeOnCancellation { activity.viewModel.remoteConfig.removeObserver(observer) }
            }
        }

        umpDeferred.join() // Wait for UMP to finish
        val remoteConfig = configDeferred.await()
        LauncherActivity.applyRemoteConfig(activity, remoteConfig)

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e(activity.tag, "Error in initialization: ${e.message}")
        activity.openNextScreen()
    }
}
