package shared;

import com.sybetix.locationtracker.gps.tracker.phonetracker.MainApp;

/**
 * Where the ad callbacks find the app's ad slots: on the application instance.
 */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** The app-open and native ad slots. */
    public static MainApp adStore() {
        return MainApp.instance;
    }

    /** The preloaded interstitial and native ads. */
    public static MainApp preloadStore() {
        return MainApp.instance;
    }

    public static void throwOnFailure(Object result) {
        // Throws the held exception when result is a failed kotlin.Result; any other value returns
        // normally.
        kotlin.ResultKt.throwOnFailure(result);
    }
}
