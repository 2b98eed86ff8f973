package app.nativeads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A loaded native ad and the layout it is shown in.
 */
public final class NativeAdHolder {
    /**
     * populateNativeAd inflates layoutId and casts its root to NativeAdView.
     */
    public NativeAd nativeAd;
    public int layoutId;

    public NativeAdHolder(NativeAd nativeAd, int layoutId) {
        this.nativeAd = nativeAd;
        this.layoutId = layoutId;
    }
}
