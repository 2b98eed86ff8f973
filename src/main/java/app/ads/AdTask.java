/*
 * Runnable that does one of three ad jobs chosen by type, casting target, first and second to the
 * types that job needs. Type 3 initialises MobileAds with the app. It also sets the request
 * configuration's test device ids from second, and a null list means none. Type 4 shows
 * AppOpenManager's stored app-open ad through showAppOpenAd, but only when an ad is loaded and
 * none is showing. Type 5 attaches an AppOpenCallback and shows the ad directly on the manager's
 * current activity. Any other type does nothing.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity;

import java.util.ArrayList;

import app.callbacks.AdCallback;
import app.ui2.LauncherAdLoadCallback;

/**
 * The app's ad jobs: type 3 initialises the ads SDK with
 * the test devices, types 4 and 5 show the loaded app-open ad. The meaning and cast of target,
 * first and second depend on type.
 */
public final class AdTask implements Runnable {

    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;

    public AdTask(Object target, Object first, Object second, int type) {

        this.type = type;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (type) {
            case 3: {
                AdManager adManager = (AdManager) target;
                MainApp mainApp = (MainApp) first;
                ArrayList<String> testDeviceIds = (ArrayList<String>) second;
                // ConfigHolder is built from the manager; its config is passed, together with the
                // init status, to the runnable that logs adapter statuses.
                ConfigHolder configHolder = new ConfigHolder(adManager);

                // Once initialised, the adapter statuses are logged.
                MobileAds.initialize(mainApp, status -> new dispatch.DispatchRunnable(13, configHolder.config, status).run());

                // The ids are copied into a new list instead of passing the caller's list to the
                // configuration.
                ArrayList deviceIds = new ArrayList<>();
                deviceIds.clear();

                // A null testDeviceIds leaves the list empty, so no test devices are set.
                if (testDeviceIds != null) {
                    deviceIds.addAll(testDeviceIds);
                }

                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(deviceIds).build());

                break;
            }
            case 4: {
                AppOpenManager appOpenManager = (AppOpenManager) target;

                // Skipped when no ad is stored or one is already on screen, so a second show is
                // not started.
                if (appOpenManager.appOpenAd != null && !AppOpenManager.isShowingAd) {

                    AppOpenCallback showAdListener = new AppOpenCallback(appOpenManager, (LauncherAdLoadCallback) first, (Context) second);

                    appOpenManager.showAppOpenAd(
                            (LauncherActivity) second,
                            showAdListener
                    );
                }
                break;
            }
            case 5: {
                AppOpenManager appOpenManager = (AppOpenManager) target;
                final AppOpenAd appOpenAd = appOpenManager.appOpenAd;
                // Unlike type 4, this path checks only that an ad is stored, not isShowingAd.
                if (appOpenAd != null) {
                    appOpenAd.setFullScreenContentCallback(new AppOpenCallback(appOpenManager, (AdCallback) first, (Context) second));
                    appOpenManager.appOpenAd.show(appOpenManager.currentActivity);
                }
                break;
            }
        }
    }
}
