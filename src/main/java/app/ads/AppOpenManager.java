/*
 * Loads and shows app-open ads when the app returns to the foreground. Activity lifecycle
 * callbacks track the current activity. The ON_START handler weighs a chain of flags, premium
 * state and a disabled-activity list, then either shows a stored ad behind a LoadingDialog or asks
 * for one. fetchAd sends at most maxRequests loads; AppOpenLoadCallback stores the result and
 * AppOpenContentCallback clears it once shown. The static isShowingAd and isLoadingAd flags and
 * the single instance are shared with those callbacks.
 */
package app.ads;

import ads.SmartAdsConfig;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import billing.BillingManager;

import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver
{

    public MainApp app;
    public Activity currentActivity;

    public AppOpenLoadCallback loadCallback;

    public AppOpenAd appOpenAd;
    /**
     * Wall-clock milliseconds of the last successful load; an ad counts as fresh while now minus
     * loadTime is under 14,400,000 ms, which is four hours.
     */
    public long loadTime;

    /**
     * Requests sent so far, compared against maxRequests in fetchAd; nothing in this class resets
     * it.
     */
    public int requestCount = 0;

    public int maxRequests = 2;

    /**
     * Shared with both callbacks: isShowingAd blocks a second show in onResume, and isLoadingAd
     * blocks a second concurrent request in fetchAd.
     */
    public static boolean isShowingAd;
    public static boolean isLoadingAd;
    public static volatile AppOpenManager instance;
    public String adUnitId;
    public boolean resumeEnabled;
    public boolean interstitialShowing;
    /**
     * One-shot suppression: the next onResume clears it and returns without showing.
     */
    public boolean skipResumeOnce;
    /**
     * Created in onResume just before showing an ad, and dismissed by AppOpenContentCallback when
     * the ad is dismissed or fails to show.
     */
    public LoadingDialog loadingDialog;
    /**
     * Matched by class name against the current activity in onResume.
     */
    public final ArrayList<Class<?>> disabledActivities;


    public AppOpenManager()
    {
        this.appOpenAd = null;
        this.loadTime = 0L;
        this.resumeEnabled = true;
        this.interstitialShowing = false;
        this.skipResumeOnce = false;
        this.loadingDialog = null;
        this.disabledActivities = new ArrayList<Class<?>>();
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two managers through this
     * method.
     */
    public synchronized static AppOpenManager getInstance()
    {
        if (AppOpenManager.instance == null)
        {
            AppOpenManager.instance = new AppOpenManager();
        }
        return AppOpenManager.instance;
    }

    // Request an ad
    public void fetchAd()
    {
        // The count rises only when a request is sent, so the cap of 2 allows two loads.
        Log.d("AppOpenManager", "fetchAd: Trying to send AppOpen Request: " + this.requestCount + " Request Limt is " + this.maxRequests);
        check:
        {
            // Premium users get no request: control falls through to the quota log at the end.
            if (!BillingManager.getInstance().isPremium)
            {
                if (this.appOpenAd != null)
                {
                    final long currentTime = new Date().getTime();
                    final long appOpenwithinFourHoursDiff = 3600000L * 4L;
                    // A stored ad younger than four hours is kept. Loaded 3 h ago gives 10,800,000
                    // < 14,400,000, so the break leaves the block without a request; at 5 h the ad
                    // is stale and a new load may go out.
                    if (currentTime - this.loadTime < appOpenwithinFourHoursDiff)
                    {
                        break check;
                    }
                }
                // A load already in flight, or requestCount having reached maxRequests, also falls
                // through to the quota log.
                if (!AppOpenManager.isLoadingAd && this.requestCount < this.maxRequests)
                {
                    ++this.requestCount;
                    Log.d("AppOpenManager", "fetchAd: currently Sent Requests: " + this.requestCount + " Request Limt is " + this.maxRequests);
                    // Each request gets a new callback bound to this manager, which receives the
                    // load result.
                    this.loadCallback = new AppOpenLoadCallback(this);
                    // Set before the load is issued, so a second call made meanwhile is refused by
                    // the check above.
                    AppOpenManager.isLoadingAd = true;
                    if (this.currentActivity != null)
                    {

                        final Context currentActivity = this.currentActivity;

                        final BillingManager billingManager = BillingManager.getInstance();
                        if (billingManager.isPremium)
                        {
                            return;
                        }
                        // When the ad unit id appears in a resource string array, a warning
                        // notification is posted on the warning_ads channel; on API 26 and later
                        // the channel is created first.
                        final List<String> asList = Arrays.asList(currentActivity.getResources().getStringArray(2130903043));

                        if (asList.contains(this.adUnitId))
                        {
                            final NotificationCompat.Builder builder = new NotificationCompat.Builder(currentActivity, "warning_ads");
                            builder.setContentTitle("Found test ad id");
                            builder.setContentText("AppResume Ads: " + this.adUnitId);
                            builder.setSmallIcon(2131231774);

                            final Notification notification = builder.build();
                            final NotificationManagerCompat from = NotificationManagerCompat.from(currentActivity);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                final NotificationChannel channel = new NotificationChannel("warning_ads", "warning_ads", NotificationManager.IMPORTANCE_DEFAULT);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                {
                                    from.createNotificationChannel(channel);
                                }
                            }
                            from.notify(1, notification);
                            // Outside debug builds the check is fatal: a toast is shown and a
                            // RuntimeException escapes fetchAd before any load is sent.
                            if (!SmartAdsConfig.isDebug)
                            {
                                Toast.makeText(currentActivity, "AppOpenMangaer Testids check enable it", Toast.LENGTH_SHORT).show();
                                throw new RuntimeException("Found test ad id on release");
                            }
                        }
                    }

                    Log.d("AppOpenManager", "appOpenRequest Sent isAlreadyRequestSent = " + AppOpenManager.isLoadingAd + " -> appOpenRequestSentCount: -> " + this.requestCount);
                    final AdRequest build = new AdRequest.Builder().build();

                    Log.d("AppOpenManager", "AppResume Request sent: ID -> appResumeAdId " + this.adUnitId);

                    final MainApp app = this.app;
                    // Loads use the application set through setApplication; when it is null
                    // nothing is sent.
                    if (app != null)
                    {
                        AppOpenAd.load(app, this.adUnitId, build, this.loadCallback);
                    }
                    return;
                }
            }
        }
        Log.d("AppOpenManager", "fetchAd: AppOpen Requst Sending Quota Completed for this session -->>" + this.requestCount + " Request Limt is " + this.maxRequests);
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle savedInstanceState)
    {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity)
    {
        // Any destroyed activity clears the reference, not only the tracked one. Until another
        // activity starts or resumes, onResume returns early and fetchAd skips the resource check.
        AppOpenManager.this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(final Activity activity)
    {
    }

    @Override
    public final void onActivityResumed(final Activity currentActivity)
    {
        // Started and resumed activities both become the target for showing ads and reading
        // resources.
        AppOpenManager.this.currentActivity = currentActivity;
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle outState)
    {
    }

    @Override
    public final void onActivityStarted(final Activity currentActivity)
    {
        AppOpenManager.this.currentActivity = currentActivity;
    }

    @Override
    public final void onActivityStopped(final Activity activity)
    {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause()// background
    {
        Log.d("AppOpenManager", "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onResume()// foreground
    {
        // Checks run in order and each returns early: resume disabled, an interstitial on screen,
        // a one-time skip, no activity, or a disabled activity class.
        if (!this.resumeEnabled)
        {
            Log.d("AppOpenManager", "onResume: app resume is disabled");
            return;
        }
        if (this.interstitialShowing)
        {
            Log.d("AppOpenManager", "onResume: interstitial is showing");
            return;
        }
        if (this.skipResumeOnce)
        {
            Log.d("AppOpenManager", "onResume:ad resume disable ad by action");
            this.skipResumeOnce = false;
            return;
        }
        if (AppOpenManager.this.currentActivity == null)
        {
            return;
        }
        for (final Class<?> clazz : this.disabledActivities)
        {
            if (clazz.getName().equals(AppOpenManager.this.currentActivity.getClass().getName()))
            {
                Log.d("AppOpenManager", "onStart: activity is disabled");
                return;
            }
        }
        Log.d("AppOpenManager", "onStart: show resume ads :".concat(AppOpenManager.this.currentActivity.getClass().getName()));
        if (AppOpenManager.this.currentActivity != null && !BillingManager.getInstance().isPremium)
        {
            // The process lifecycle must be at least STARTED, so a show is only tried while the
            // app is in the foreground.
            final Lifecycle owner = ProcessLifecycleOwner.get().getLifecycle();
            if (owner.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0)
            {
                // A show needs no ad on screen and a stored ad under four hours old. Otherwise the
                // ad counts as not ready and fetchAd is asked for one, subject to its own limits.
                if (!AppOpenManager.isShowingAd && AppOpenManager.this.appOpenAd != null && new Date().getTime() - AppOpenManager.this.loadTime < 3600000L * 4L)
                {
                    Log.d("AppOpenManager", "AppResume is ready, showResumeAds() called Now:");
                    // Conditions are checked again just before showing, including premium and
                    // lifecycle state.
                    if (AppOpenManager.this.appOpenAd != null && AppOpenManager.this.currentActivity != null && !BillingManager.getInstance().isPremium && owner.getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0)
                    {
                        showDialog:
                        {
                            final LoadingDialog dialog;
                            try
                            {
                                // If the dialog cannot be built, the ad is still shown without it.
                                // If show fails, the method returns and the ad stays stored for a
                                // later resume.
                                dialog = AppOpenManager.this.loadingDialog = new LoadingDialog(AppOpenManager.this.currentActivity, 2132017164);
                            }
                            catch (final Exception e)
                            {
                                e.printStackTrace();
                                break showDialog;
                            }
                            try
                            {
                                dialog.show();
                            }
                            catch (final Exception e)
                            {
                                return;
                            }
                        }
                        final AppOpenAd ad = AppOpenManager.this.appOpenAd;
                        if (ad != null)
                        {
                            // AppOpenContentCallback is attached on every show, so the flag
                            // updates and dialog dismissal happen through it.
                            ad.setFullScreenContentCallback(new AppOpenContentCallback(this));
                            AppOpenManager.this.appOpenAd.show(AppOpenManager.this.currentActivity);
                            return;
                        }
                    }
                    return;
                }
                Log.d("AppOpenManager", "Ad is not ready");
                AppOpenManager.this.fetchAd();
            }
            else
            {
                Log.d("AppOpenManager", "showAdIfAvailable: return");
            }
        }
    }

    public String splashId;

    public MainApp getApplication()
    {
        return this.app;
    }

    public void setApplication(final MainApp application)
    {
        this.app = application;
    }

    public String getResumeId()
    {
        return this.adUnitId;
    }

    public void setResumeId(final String resumeId)
    {
        this.adUnitId = resumeId;
    }

    // the resume ad is not shown while an activity of this class is on screen
    public void disableAppResumeWithActivity(final Class<?> activityClass)
    {
        this.disabledActivities.add(activityClass);
    }

    public void showAppOpenAd(final Activity activity, final FullScreenContentCallback callback)
    {
        // Shows a stored ad with a caller-supplied callback and bypasses onResume's checks; the
        // manager's flags then change only if that callback changes them.
        if (this.appOpenAd != null)
        {
            this.appOpenAd.setFullScreenContentCallback(callback);
            this.appOpenAd.show(activity);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop()
    {
        Log.d("AppOpenManager", "onStop: app stop");
    }
}
