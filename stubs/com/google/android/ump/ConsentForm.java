// Stand-in for the User Messaging Platform SDK (com.google.android.ump), not the real SDK:
// only its dismissed listener is used; the stand-in never has a form to show.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form was dismissed (or not needed) without an error. */
        void onConsentFormDismissed(FormError formError);
    }
}
