// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// listener for an ad's estimated earnings. Never called, since no ad loads.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
