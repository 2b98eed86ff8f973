/*
 * Reacts to the full-screen lifecycle of an app-open ad shown through AppOpenManager. It updates
 * the manager's static showing and loading flags, drops the stored ad and closes the loading
 * dialog that onResume opened before the ad. On dismissal it also asks the manager to fetch the
 * next ad.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

public final class AppOpenContentCallback extends FullScreenContentCallback
{
    public final AppOpenManager manager;

    @Override
    public final void onAdShowedFullScreenContent()
    {

        // Marking the ad as on screen makes AppOpenManager.onResume skip a second show.
        AppOpenManager.isLoadingAd = false;
        AppOpenManager.isShowingAd = true;

        // With the shown ad dropped, the next onResume finds no ad and calls fetchAd.
        this.manager.appOpenAd = null;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError adError)
    {

        Log.e("AppOpenManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

        // The dialog is dismissed only while its activity is alive, and dismiss exceptions are
        // printed and ignored so the flags below are still reset.
        final Activity activity = this.manager.currentActivity;
        if (activity != null && !activity.isDestroyed())
        {
            final Dialog loadingDialog = this.manager.loadingDialog;
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                Log.d("AppOpenManager", "dismiss dialog loading ad open: ");
                try
                {
                    this.manager.loadingDialog.dismiss();
                }
                catch (final Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

    }

    @Override
    public final void onAdClicked()
    {
        final AppOpenManager manager = this.manager;
        if (manager.currentActivity != null)
        {

        }
    }

    @Override
    public final void onAdDismissedFullScreenContent()
    {
        final AppOpenManager manager = this.manager;
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // appOpenAd is cleared first because fetchAd skips the request while a stored ad is under
        // four hours old.
        manager.fetchAd();

        final Dialog loadingDialog = this.manager.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            try
            {
                this.manager.loadingDialog.dismiss();
            }
            catch (final Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAdImpression()
    {
        final AppOpenManager manager = this.manager;
        if (manager.currentActivity != null)
        {

        }
    }

    public AppOpenContentCallback(final AppOpenManager manager)
    {
        super();
        this.manager = manager;
    }
}
