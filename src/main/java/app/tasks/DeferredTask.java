/*
 * Runs one of two deferred jobs chosen by kind. Kind 0 applies the consent bundle in secondary
 * through the ToastHelper in primary, or only logs when the app info has an app id. Kind 1 records
 * a screen on a ScreenTracker and then posts the current screen to the measurement service.
 */
package app.tasks;

import android.os.Bundle;
import android.text.TextUtils;

import lookup.TimedKeyHelper;

public final class DeferredTask implements Runnable {
    public final int kind;
    public Object primary;
    public long timestamp;
    public Object secondary;
    
    /**
     * Kind stays 0. The caller must assign primary, secondary and timestamp before run, because
     * the kind-0 branch casts them.
     */
    public DeferredTask() {
        this.kind = 0;
    }
    public void run() {
        int i = this.kind;
        if (i == 0) {
            ToastHelper helper = (ToastHelper) this.primary;
            if (TextUtils.isEmpty(((MeasurementService) helper.host).appInfo().googleAppId())) {
                helper.applyConsentBundle((Bundle) this.secondary, 0, this.timestamp);
            } else {
                helper.zzj().infoLog.log("Using developer consent only; google app id found");
            }
        } else if (i == 1) {
            ScreenTracker tracker = (ScreenTracker) this.secondary;
            tracker.recordScreen((ScreenRecord) this.primary, false, this.timestamp);
            tracker.pendingScreen = null;
            MeasurementConnection measurementConnection = TimedKeyHelper.connectionOf((MeasurementService) tracker.host);
            // Kind 5 with a null target sends the service screen id 0 with a null name and class.
            measurementConnection.runOnService(new PostRunnable(5, measurementConnection, null));
        }
    }

    public DeferredTask(ScreenTracker tracker, ScreenRecord screen, long timestamp) {
        this.kind = 1;
        this.primary = screen;
        this.timestamp = timestamp;
        this.secondary = tracker;
    }
}
