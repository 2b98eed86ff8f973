// Stand-in for play-services-location (com.google.android.gms.location.LocationSettingsResponse),
// not the real library: the success of SettingsClient.checkLocationSettings. The app reads nothing
// from it.
package com.google.android.gms.location;

/**
 * No getLocationSettingsStates, unlike the real response.
 */
public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
