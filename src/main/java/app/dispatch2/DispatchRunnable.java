package app.dispatch2;


import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.TaskCompletionSource;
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
import app.ads.AppOpenManager;
import app.ads.ConfigHolder;
import app.callbacks.AdCallback;
import delegate.ShowAdListener;
import app.ui2.LauncherAdLoadCallback;

/**
 * One runnable that carries a target and two arguments and picks its action by type, so many small
 * callbacks share a class. The meaning and cast of target, first and second depend entirely on
 * type; a mismatch fails with ClassCastException when run, not when built.
 */
public final class DispatchRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object target, Object first, Object second, int type) {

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
                ArrayList<String> arrayList = (ArrayList<String>) second;
                ConfigHolder configHolder = new ConfigHolder(adManager);

                MobileAds.initialize(mainApp, status -> new dispatch.DispatchRunnable(13, configHolder.config, status).run());
                ArrayList arrayList_ = new ArrayList<>();
                arrayList_.clear();

                // A null list is treated as empty rather than failing.
                if (arrayList != null) {
                    arrayList_.addAll(arrayList);
                }

                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(arrayList_).build());

                break;
            }
            case 4: {
                AppOpenManager appOpenManager2 = (AppOpenManager) target;

                // Does nothing while another app-open ad is on screen or none is loaded, so the
                // same ad is never shown twice.
                if (appOpenManager2.appOpenAd != null && !AppOpenManager.isShowingAd) {

                    ShowAdListener showAdListener = new ShowAdListener(appOpenManager2, (LauncherAdLoadCallback) first);

                    appOpenManager2.showAppOpenAd(
                            (LauncherActivity) second,
                            showAdListener
                    );
                }
                break;
            }
            case 5: {
                AppOpenManager appOpenManager2_1 = (AppOpenManager) target;
                final AppOpenAd appops = appOpenManager2_1.appOpenAd;
                // The ad is read once into a local so the null check and the callback setup see
                // the same instance; show still reads the field again.
                if (appops != null) {
                    appops.setFullScreenContentCallback(new AppOpenCallback(appOpenManager2_1, (AdCallback) first, (Context) second));
                    appOpenManager2_1.appOpenAd.show(appOpenManager2_1.currentActivity);
                }
                break;
            }
        }
    }
}
