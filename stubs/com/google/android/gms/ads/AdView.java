// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// a banner view (a plain FrameLayout, so layouts and containers can hold it) whose loadAd
// answers no fill to its AdListener on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No check for a size or unit id, where the SDK throws.
     */
    public void loadAd(AdRequest request) {
        NoFill.answer(adListener);
    }
}
