package ads;

import android.content.Context;

import java.util.ArrayList;

/**
 * The app's ads setup: test devices, the app-open ad ids and whether the splash and resume
 * app-open ads are on.
 */
public final class SmartAdsConfig {
    /**
     * Static, so one value is shared by every config rather than held per instance.
     */
    public static boolean isDebug;

    public ArrayList<String> listIdTestDevices = new ArrayList<>();
    public boolean isAppOpenSplash;
    public boolean isAppOpenResume;
    public Context context;
    public String splashId;
    public String resumeId;
}
