// Stand-in for play-services-location (com.google.android.gms.location.GeofenceStatusCodes), not
// the real library: the geofencing error codes the app handles, and their names.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GeofenceStatusCodes {
    /** Location went off: the registered geofences were dropped. */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    /** More than 100 geofences for the app. */
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    /** More than 5 PendingIntents for the app. */
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;
    /** No ACCESS_FINE_LOCATION. */
    public static final int GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION = 1004;

    private GeofenceStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case GEOFENCE_NOT_AVAILABLE:
                return "GEOFENCE_NOT_AVAILABLE";
            case GEOFENCE_TOO_MANY_GEOFENCES:
                return "GEOFENCE_TOO_MANY_GEOFENCES";
            case GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "GEOFENCE_TOO_MANY_PENDING_INTENTS";
            case GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION:
                return "GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION";
            default:
                return CommonStatusCodes.getStatusCodeString(statusCode);
        }
    }
}
