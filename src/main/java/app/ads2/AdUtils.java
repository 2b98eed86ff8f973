package app.ads2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.function.Supplier;

/**
 * Ad helpers: whether ads can be asked for now (the device is online), and the retry counters of
 * an interstitial load.
 */
public final class AdUtils {
    public static final AdUtils instance = new AdUtils();
    /**
     * Each get makes a new state, so counters are never shared between loads.
     */
    public static final Supplier<PriorityRetryState> provider = PriorityRetryState::new;

    private boolean prepared;

    /** Marks the ad state as set up for the screen about to ask for an ad. */
    public void initialize() {
        this.prepared = true;
    }

    /**
     * The three entry points all end in initialize, which only sets the flag.
     */
    public void showScreenAds() {
        initialize();
    }

    public static void prepare() {
        instance.initialize();
    }

    public static void refreshState() {
        instance.initialize();
    }

    /** True when the device has a network to load ads over. */
    public static boolean isAdsStatesPositive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service reads as offline.
        if (manager == null) {
            return false;
        }
        // With no active network there are no capabilities, which gives false below.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Only Wi-Fi, cellular or Ethernet transports count; any other transport gives false.
        return capabilities != null
                && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    public static boolean canShowAds(Context context) {
        return isAdsStatesPositive(context);
    }
}
