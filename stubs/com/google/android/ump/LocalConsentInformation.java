// Stand-in for the User Messaging Platform SDK (com.google.android.ump), not the real SDK.
// The stand-in's own ConsentInformation (the real SDK's is internal): an update always succeeds,
// its success listener is posted on the main looper, and consent is never required.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

final class LocalConsentInformation implements ConsentInformation {
    static final LocalConsentInformation INSTANCE = new LocalConsentInformation();

    private LocalConsentInformation() {
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         final OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        if (onSuccess != null) {
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }
    }
}
