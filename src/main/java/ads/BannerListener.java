package ads;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener of the main banner: the shimmer placeholder goes away once the banner has loaded, and
 * the banner frame too when nothing could be loaded.
 */
public final class BannerListener extends AdListener {
    private final BannerAdLoader loader;
    private final ShimmerFrameLayout shimmer;
    private final ViewGroup frame;
    private final AdView adView;
    private final int kind;

    public BannerListener(BannerAdLoader loader, ShimmerFrameLayout shimmer, ViewGroup frame, AdView adView, int kind) {
        this.loader = loader;
        this.shimmer = shimmer;
        this.frame = frame;
        this.adView = adView;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded() {
        // The shimmer is stopped as well as hidden; the frame is shown only once a banner is
        // there.
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);
        // On failure the frame goes too, so no empty banner space is left on screen.
        frame.setVisibility(View.GONE);
    }
}
