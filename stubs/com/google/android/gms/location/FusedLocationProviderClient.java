// Replacement for play-services-location's FusedLocationProviderClient
// (com.google.android.gms.location), not the real library: it works on the platform
// LocationManager (under Robolectric, ShadowLocationManager gives it fixes). The last location is
// the newest last known fix of the GPS, network and fused providers; updates come from listeners
// on those providers, on the caller's looper, throttled by the request's min update interval and
// min distance. Registrations are per application and keyed by callback, like the real service,
// so any client instance can remove them.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class FusedLocationProviderClient {
    /** Per application: the platform listener registered for each LocationCallback. */
    private static final Map<Context, Map<LocationCallback, LocationListener>> REGISTRATIONS = new WeakHashMap<>();

    private final Context appContext;

    FusedLocationProviderClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** The newest known fix, or null when location is off or nothing is known yet. */
    public Task<Location> getLastLocation() {
        if (!PlatformLocation.hasLocationPermission(appContext)) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
        }
        LocationManager manager = PlatformLocation.manager(appContext);
        Location last = manager.isLocationEnabled() ? PlatformLocation.newestLastKnown(manager) : null;
        return Tasks.forResult(last);
    }

    /**
     * Starts (or, for a callback already registered, replaces) updates to callback on looper
     * (the caller's looper when null).
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("no Looper given and the calling thread has none");
            }
        }
        if (!PlatformLocation.hasLocationPermission(appContext)) {
            return Tasks.forException(new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"));
        }
        LocationManager manager = PlatformLocation.manager(appContext);
        LocationListener listener = new ThrottledListener(request, callback);
        LocationListener previous;
        synchronized (REGISTRATIONS) {
            previous = registrations(appContext).put(callback, listener);
        }
        if (previous != null) {
            manager.removeUpdates(previous);
        }
        try {
            for (String provider : PlatformLocation.providers(manager)) {
                // The request's priority and interval are not used. Each provider reports as often
                // as it can and only ThrottledListener thins the fixes out, while the real service
                // picks sources by priority and aims at the interval. Max updates and duration are
                // ignored too, and onLocationAvailability is never called.
                manager.requestLocationUpdates(provider, 0L, 0f, listener, looper);
            }
        } catch (SecurityException e) {
            synchronized (REGISTRATIONS) {
                registrations(appContext).remove(callback);
            }
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener;
        synchronized (REGISTRATIONS) {
            listener = registrations(appContext).remove(callback);
        }
        if (listener != null) {
            PlatformLocation.manager(appContext).removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static Map<LocationCallback, LocationListener> registrations(Context appContext) {
        Map<LocationCallback, LocationListener> map = REGISTRATIONS.get(appContext);
        if (map == null) {
            map = new HashMap<>();
            REGISTRATIONS.put(appContext, map);
        }
        return map;
    }

    /**
     * Passes a provider fix on as a LocationResult unless it comes sooner than the request's min
     * update interval or nearer than its min distance to the fix last passed on.
     */
    private static final class ThrottledListener implements LocationListener {
        private final LocationRequest request;
        private final LocationCallback callback;
        private Location lastDelivered;
        private long lastDeliveredAt;

        ThrottledListener(LocationRequest request, LocationCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            long now = SystemClock.elapsedRealtime();
            if (lastDelivered != null
                    && (now - lastDeliveredAt < request.getMinUpdateIntervalMillis()
                        || location.distanceTo(lastDelivered) < request.getMinUpdateDistanceMeters())) {
                return;
            }
            lastDelivered = location;
            lastDeliveredAt = now;
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
