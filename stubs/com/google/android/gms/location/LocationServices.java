// Replacement for play-services-location's LocationServices (com.google.android.gms.location), not
// the real library: hands out the clients that work on the platform LocationManager.
package com.google.android.gms.location;

import android.content.Context;

/**
 * Only the Context overloads, unlike the real class.
 */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static GeofencingClient getGeofencingClient(Context context) {
        return new GeofencingClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
