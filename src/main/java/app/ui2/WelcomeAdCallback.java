/*
 * Ad listener for the welcome screen; mode 0 drives a native ad in the screen's adContainer and
 * mode 1 an ad that leads on to the next screen once closed. For mode 0 a received ad makes the
 * container visible and AdsManager fills it together with the shimmer view, while a failed load or
 * show hides the container. Other modes only log a show failure with the best reason found.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.WelcomeActivity;

import app.callbacks.AdCallback;
import app.nativeads.NativeAdHolder;
import app.delegate.AdFailure;
import app.nativeads.AdsManager;
import app.shimmer.ShimmerAdBinding;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.LoadAdError;

public final class WelcomeAdCallback extends AdCallback {
    public final WelcomeActivity activity;
    public final int mode;

    public WelcomeAdCallback(WelcomeActivity welcomeActivity, int i) {
        super(0);
        this.mode = i;
        this.activity = welcomeActivity;
    }

    private final void noop() {
    }

    @Override
    public void onAdClosed() {
        switch (this.mode) {
            case 1:
                Log.i("ad", "onAdClosed: start content and finish main");
                int screenId = WelcomeActivity.INITIAL_STATE;
                this.activity.navigateNextScreen();
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdFailedToLoad(AdFailure error) {
        switch (this.mode) {
            case 0:
                ((FrameLayout) this.activity.getBinding().adContainer).setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAdFailedToShow(AdFailure error) {
        switch (this.mode) {
            case 0:
                ((FrameLayout) this.activity.getBinding().adContainer).setVisibility(View.GONE);
                return;
            default:
                // The reason prefers the load error's message, then the show error's, then a
                // non-empty description, else "unknown error"; with both errors null and
                // description "timeout" the log reads "onAdFailedToShow:timeout".
                StringBuilder builder = new StringBuilder("onAdFailedToShow:");
                AdError adError = (LoadAdError) error.loadError;
                String message = "unknown error";
                if (adError != null) {
                    message = adError.getMessage();
                } else {
                    AdError showError = (AdError) error.showError;
                    if (showError != null) {
                        message = showError.getMessage();
                    } else {
                        // description must be non-null whenever both errors are null, because
                        // isEmpty is called on it.
                        String domain = (String) error.description;
                        if (!domain.isEmpty()) {
                            message = domain;
                        }
                    }
                }
                Log.i("ad", builder.append(message).toString());
                return;
        }
    }

    @Override
    public void onAdReceived(NativeAdHolder ad) {
        switch (this.mode) {
            case 0:
                ((FrameLayout) this.activity.getBinding().adContainer).setVisibility(View.VISIBLE);
                AdsManager.getInstance().populateNativeAd(this.activity, ad, (FrameLayout) this.activity.getBinding().adContainer, (ShimmerFrameLayout) ((ShimmerAdBinding) this.activity.getBinding().shimmerBinding).getTarget());
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdOpened() {
        int i = this.mode;
    }
}
