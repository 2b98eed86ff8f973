// Stand-in for play-services-location (com.google.android.gms.location.LocationCallback), not the
// real library: receives the fixes of FusedLocationProviderClient.requestLocationUpdates.
package com.google.android.gms.location;

/**
 * No onLocationAvailability, unlike the real class.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
