// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.initialization), not the
// real SDK: the status of each mediation adapter after initialising (the stand-in has none).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
