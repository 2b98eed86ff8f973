/*
 * Ad listener for the launcher screen that moves the user on once an ad step ends, with mode
 * choosing which events act. Every action first checks that the activity is neither destroyed nor
 * finishing, so nothing runs on a dead screen. Most paths set adStore().appOpenHandled to true and
 * then call openNextScreen: mode 0 does so on a failed load, and modes 1 and 2 on close or failed
 * show. onAdNext differs per mode, setting the flag or navigating but not both.
 */
package app.ui2;

import android.util.Log;

import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LauncherActivity;

import app.callbacks.AdCallback;
import app.delegate.AdFailure;
import shared.AppHelpers;

public final class LauncherAdLoadCallback extends AdCallback {
    public final LauncherActivity activity;
    public final int mode;

    public LauncherAdLoadCallback(LauncherActivity launcherActivity, int i) {
        this.mode = i;
        this.activity = launcherActivity;
    }

    @Override
    public void onAdClosed() {
        LauncherActivity launcher = this.activity;
        switch (this.mode) {
            case 1:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    AppHelpers.adStore().appOpenHandled.setValue(Boolean.TRUE);
                    launcher.openNextScreen();
                }
                return;
            case 2:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    Log.d("TAG_loadAppOpen", "appopen: adclosed");
                    AppHelpers.adStore().appOpenHandled.setValue(Boolean.TRUE);
                    launcher.openNextScreen();
                }
                return;
            // Mode 0 and any value other than 1 or 2 ignore the close event.
            default:
                return;
        }
    }

    @Override
    public void onAdFailedToLoad(AdFailure loadError) {
        switch (this.mode) {
            case 0:
                LauncherActivity launcher = this.activity;
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    Log.d("TAG_loadAppOpen", "appopen: failed load ad splash");
                    AppHelpers.adStore().appOpenHandled.setValue(Boolean.TRUE);
                    launcher.openNextScreen();
                }
                return;
            // Modes 1 and 2 do nothing on a failed load; for them only close, failed show or next
            // move on.
            default:
                return;
        }
    }

    @Override
    public void onAdFailedToShow(AdFailure adError) {
        LauncherActivity launcher = this.activity;
        switch (this.mode) {
            case 1:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    AppHelpers.adStore().appOpenHandled.setValue(Boolean.TRUE);
                    launcher.openNextScreen();
                }
                return;
            case 2:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    Log.d("TAG_loadAppOpen", "appopen: onFailed");
                    AppHelpers.adStore().appOpenHandled.setValue(Boolean.TRUE);
                    launcher.openNextScreen();
                }
                return;
            // Mode 0 does nothing when showing fails, since in this class its navigation comes
            // from onAdFailedToLoad.
            default:
                return;
        }
    }

    @Override
    public final void onAdNext() {
        LauncherActivity launcher = this.activity;
        switch (this.mode) {
            // Mode 0 only marks the app-open step handled and does not navigate here.
            case 0:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    Log.d("TAG_loadAppOpen", "appopen: next load ad splash");
                    AppHelpers.adStore().appOpenHandled.setValue(Boolean.TRUE);
                }
                return;
            // Mode 1 opens the next screen without setting appOpenHandled.
            case 1:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    launcher.openNextScreen();
                }
                return;
            // Mode 2 and any other mode besides 0 and 1 log and navigate, also leaving
            // appOpenHandled unchanged.
            default:
                if (!launcher.isDestroyed() && !launcher.isFinishing()) {
                    Log.d("TAG_loadAppOpen", "appopen: onNext");
                    launcher.openNextScreen();
                }
                return;
        }
    }
}
