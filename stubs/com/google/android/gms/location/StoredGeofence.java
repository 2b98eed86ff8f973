// Part of the replacement for play-services-location (com.google.android.gms.location), not the
// real library: the Geofence that Geofence.Builder makes, with what GeofenceMonitor needs, and its
// form inside a GeofencingEvent intent (a Bundle).
package com.google.android.gms.location;

import android.os.Bundle;

final class StoredGeofence implements Geofence {
    final String requestId;
    final double latitude;
    final double longitude;
    final float radiusMeters;
    final int transitionTypes;
    final long expirationDurationMillis;
    final int loiteringDelayMillis;

    StoredGeofence(String requestId, double latitude, double longitude, float radiusMeters,
            int transitionTypes, long expirationDurationMillis, int loiteringDelayMillis) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radiusMeters = radiusMeters;
        this.transitionTypes = transitionTypes;
        this.expirationDurationMillis = expirationDurationMillis;
        this.loiteringDelayMillis = loiteringDelayMillis;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("requestId", requestId);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putFloat("radius", radiusMeters);
        bundle.putInt("transitionTypes", transitionTypes);
        bundle.putLong("expirationDuration", expirationDurationMillis);
        bundle.putInt("loiteringDelay", loiteringDelayMillis);
        return bundle;
    }

    static StoredGeofence fromBundle(Bundle bundle) {
        return new StoredGeofence(bundle.getString("requestId"), bundle.getDouble("latitude"),
                bundle.getDouble("longitude"), bundle.getFloat("radius"), bundle.getInt("transitionTypes"),
                bundle.getLong("expirationDuration"), bundle.getInt("loiteringDelay"));
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " CIRCLE lat/lng=(" + latitude + "," + longitude + ") radius="
                + radiusMeters + "m transitions=" + transitionTypes + " expiration="
                + expirationDurationMillis + " loiteringDelay=" + loiteringDelayMillis + "]";
    }
}
