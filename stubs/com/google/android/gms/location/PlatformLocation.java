// Part of the replacement for play-services-location (com.google.android.gms.location), not the
// real library: the platform LocationManager side shared by the fused, settings and geofencing
// clients. "Fused" here means the GPS, network and fused providers that the device has.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;

final class PlatformLocation {
    private static final String[] FUSED_SOURCES = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER
    };

    private PlatformLocation() {
    }

    static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The providers, out of GPS, network and fused, that this device has. */
    static List<String> providers(LocationManager manager) {
        List<String> all = manager.getAllProviders();
        List<String> present = new ArrayList<>();
        for (String provider : FUSED_SOURCES) {
            if (all.contains(provider)) {
                present.add(provider);
            }
        }
        return present;
    }

    /** True when location is on and the GPS or network provider is enabled. */
    static boolean isLocationAvailable(LocationManager manager) {
        if (!manager.isLocationEnabled()) {
            return false;
        }
        List<String> present = providers(manager);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (present.contains(provider) && manager.isProviderEnabled(provider)) {
                return true;
            }
        }
        return false;
    }

    /** The newest last known fix of the providers, or null. */
    static Location newestLastKnown(LocationManager manager) {
        Location newest = null;
        for (String provider : providers(manager)) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                fix = null;
            }
            if (fix != null && (newest == null || isNewer(fix, newest))) {
                newest = fix;
            }
        }
        return newest;
    }

    private static boolean isNewer(Location a, Location b) {
        if (a.getElapsedRealtimeNanos() != b.getElapsedRealtimeNanos()) {
            return a.getElapsedRealtimeNanos() > b.getElapsedRealtimeNanos();
        }
        return a.getTime() > b.getTime();
    }

    static boolean hasLocationPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
