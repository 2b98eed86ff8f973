// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// the error an ad load fails with. Only the stand-in creates it (see NoFill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
