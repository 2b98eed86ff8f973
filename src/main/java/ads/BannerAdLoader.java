package ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.android.gms.ads.AdSize;

/**
 * The main screen's banner helper: the adaptive banner size for the screen width, and a log of
 * the ad units requested.
 */
public final class BannerAdLoader {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BannerAdLoader INSTANCE = new BannerAdLoader();

    private BannerAdLoader() {
    }

    public static BannerAdLoader getInstance() {
        return INSTANCE;
    }

    public static void trackAdUnit(Context context, String adUnitId, int kind) {
        Log.d("BannerAdLoader", "banner unit " + adUnitId + " kind " + kind);
    }

    public static AdSize getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels over density gives the width in dp, cut to an int: 1080 px at density 2.625 gives
        // 411 dp, the unit the adaptive size expects.
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }
}
