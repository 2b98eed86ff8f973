// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization), not the
// real SDK: the status of one mediation adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
