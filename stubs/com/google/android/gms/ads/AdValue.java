// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not the real SDK:
// the value of a paid event. Never created, since no ad loads.
package com.google.android.gms.ads;

public final class AdValue {
    private final long valueMicros;

    private AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
