// Part of the replacement for play-services-location (com.google.android.gms.location), not the
// real library: one per application. While geofences are registered it listens to the platform
// LocationManager (GPS, network and fused providers) on the main looper and, for each fix, works
// out which fences were entered, left or dwelt in, then fires their PendingIntents with a
// GeofencingEvent intent (fences of one PendingIntent and transition in one event). When the
// app adds fences, the newest known fix decides their initial triggers. When location is switched
// off, every PendingIntent gets GEOFENCE_NOT_AVAILABLE and the fences are dropped, as the real
// service does; adding fences while location is off fails with GEOFENCE_NOT_AVAILABLE.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class GeofenceMonitor {
    private static final String TAG = "GeofenceMonitor";
    private static final int MAX_GEOFENCES = 100;
    private static final int MAX_PENDING_INTENTS = 5;
    private static final Map<Context, GeofenceMonitor> MONITORS = new WeakHashMap<>();

    private enum Side { UNKNOWN, INSIDE, OUTSIDE }

    private static final class Fence {
        final StoredGeofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        final long expiresAt; // elapsedRealtime millis, or -1 for never
        Side side = Side.UNKNOWN;
        Runnable dwellCheck;

        Fence(StoredGeofence geofence, PendingIntent pendingIntent, int initialTrigger, long now) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
            this.expiresAt = geofence.expirationDurationMillis < 0 ? -1 : now + geofence.expirationDurationMillis;
        }

        boolean wants(int transition) {
            return (geofence.transitionTypes & transition) != 0;
        }
    }

    /** One intent to send: the fences of one PendingIntent that made one transition. */
    private static final class Event {
        final PendingIntent pendingIntent;
        final int transition;
        final List<StoredGeofence> geofences = new ArrayList<>();

        Event(PendingIntent pendingIntent, int transition) {
            this.pendingIntent = pendingIntent;
            this.transition = transition;
        }
    }

    // Weak, so the per-application map below does not keep an application alive (the map's key).
    private final WeakReference<Context> contextRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Fences live only in this object in the app's process, so they vanish when the process ends,
     * and dwell timers run on its main looper; the real service keeps registered geofences in
     * Google Play services, where they outlive the app's process.
     */
    private final Map<String, Fence> fences = new LinkedHashMap<>();
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location, false);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            onLocationMaybeOff();
        }
    };
    private boolean listening;
    private Location lastFix;

    private GeofenceMonitor(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    private Context context() {
        return contextRef.get();
    }

    private LocationManager manager() {
        return PlatformLocation.manager(context());
    }

    static GeofenceMonitor of(Context appContext) {
        synchronized (MONITORS) {
            GeofenceMonitor monitor = MONITORS.get(appContext);
            if (monitor == null) {
                monitor = new GeofenceMonitor(appContext);
                MONITORS.put(appContext, monitor);
            }
            return monitor;
        }
    }

    Task<Void> add(GeofencingRequest request, PendingIntent pendingIntent) {
        // Only fine location is checked here; the real service on Android 10 and later also
        // requires ACCESS_BACKGROUND_LOCATION and otherwise fails with
        // GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION.
        if (context().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION);
        }
        if (!PlatformLocation.isLocationAvailable(manager())) {
            return failure(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);
        }
        synchronized (this) {
            Set<String> ids = new LinkedHashSet<>(fences.keySet());
            Set<PendingIntent> intents = new LinkedHashSet<>();
            for (Fence fence : fences.values()) {
                intents.add(fence.pendingIntent);
            }
            for (Geofence geofence : request.getGeofences()) {
                ids.add(geofence.getRequestId());
            }
            intents.add(pendingIntent);
            if (ids.size() > MAX_GEOFENCES) {
                return failure(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES);
            }
            if (intents.size() > MAX_PENDING_INTENTS) {
                return failure(GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS);
            }
            long now = SystemClock.elapsedRealtime();
            for (Geofence geofence : request.getGeofences()) {
                Fence replaced = fences.remove(geofence.getRequestId());
                if (replaced != null) {
                    cancelDwell(replaced);
                }
                fences.put(geofence.getRequestId(),
                        new Fence((StoredGeofence) geofence, pendingIntent, request.getInitialTrigger(), now));
            }
        }
        mainHandler.post(() -> {
            startListening();
            Location newest = PlatformLocation.newestLastKnown(manager());
            if (newest != null) {
                onFix(newest, true);
            }
        });
        return Tasks.forResult(null);
    }

    Task<Void> remove(List<String> requestIds) {
        synchronized (this) {
            for (String id : requestIds) {
                Fence removed = fences.remove(id);
                if (removed != null) {
                    cancelDwell(removed);
                }
            }
        }
        mainHandler.post(this::stopListeningIfIdle);
        return Tasks.forResult(null);
    }

    Task<Void> remove(PendingIntent pendingIntent) {
        synchronized (this) {
            removeAllOf(pendingIntent);
        }
        mainHandler.post(this::stopListeningIfIdle);
        return Tasks.forResult(null);
    }

    private void removeAllOf(PendingIntent pendingIntent) {
        for (Iterator<Fence> it = fences.values().iterator(); it.hasNext(); ) {
            Fence fence = it.next();
            if (fence.pendingIntent.equals(pendingIntent)) {
                cancelDwell(fence);
                it.remove();
            }
        }
    }

    /** Main thread. With onlyNewFences, only fences whose side is still unknown are looked at. */
    private void onFix(Location fix, boolean onlyNewFences) {
        List<Event> events = new ArrayList<>();
        synchronized (this) {
            if (!onlyNewFences || lastFix == null) {
                lastFix = fix;
            }
            long now = SystemClock.elapsedRealtime();
            for (Iterator<Fence> it = fences.values().iterator(); it.hasNext(); ) {
                Fence fence = it.next();
                // Expired fences are dropped only here, when a fix arrives or fences are added, so
                // without fixes an expired fence lingers and keeps the platform listener
                // registered; the real service removes a geofence once its expiration passes.
                if (fence.expiresAt >= 0 && now >= fence.expiresAt) {
                    cancelDwell(fence);
                    it.remove();
                    continue;
                }
                if (onlyNewFences && fence.side != Side.UNKNOWN) {
                    continue;
                }
                float[] distance = new float[1];
                Location.distanceBetween(fix.getLatitude(), fix.getLongitude(),
                        fence.geofence.latitude, fence.geofence.longitude, distance);
                Side side = distance[0] <= fence.geofence.radiusMeters ? Side.INSIDE : Side.OUTSIDE;
                Side before = fence.side;
                fence.side = side;
                if (side == before) {
                    continue;
                }
                if (side == Side.INSIDE) {
                    boolean initial = before == Side.UNKNOWN;
                    if (fence.wants(Geofence.GEOFENCE_TRANSITION_ENTER)
                            && (!initial || (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0)) {
                        addTo(events, fence, Geofence.GEOFENCE_TRANSITION_ENTER);
                    }
                    if (fence.wants(Geofence.GEOFENCE_TRANSITION_DWELL)
                            && (!initial || (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_DWELL) != 0)) {
                        scheduleDwell(fence);
                    }
                } else {
                    cancelDwell(fence);
                    boolean initial = before == Side.UNKNOWN;
                    if (fence.wants(Geofence.GEOFENCE_TRANSITION_EXIT)
                            && (!initial || (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0)) {
                        addTo(events, fence, Geofence.GEOFENCE_TRANSITION_EXIT);
                    }
                }
            }
        }
        for (Event event : events) {
            send(event, fix);
        }
        stopListeningIfIdle();
    }

    private static void addTo(List<Event> events, Fence fence, int transition) {
        for (Event event : events) {
            if (event.transition == transition && event.pendingIntent.equals(fence.pendingIntent)) {
                event.geofences.add(fence.geofence);
                return;
            }
        }
        Event event = new Event(fence.pendingIntent, transition);
        event.geofences.add(fence.geofence);
        events.add(event);
    }

    private void scheduleDwell(Fence fence) {
        cancelDwell(fence);
        fence.dwellCheck = () -> {
            Location where;
            synchronized (this) {
                fence.dwellCheck = null;
                if (fences.get(fence.geofence.requestId) != fence || fence.side != Side.INSIDE) {
                    return;
                }
                where = lastFix;
            }
            Event event = new Event(fence.pendingIntent, Geofence.GEOFENCE_TRANSITION_DWELL);
            event.geofences.add(fence.geofence);
            send(event, where);
        };
        mainHandler.postDelayed(fence.dwellCheck, fence.geofence.loiteringDelayMillis);
    }

    private void cancelDwell(Fence fence) {
        if (fence.dwellCheck != null) {
            mainHandler.removeCallbacks(fence.dwellCheck);
            fence.dwellCheck = null;
        }
    }

    private void send(Event event, Location fix) {
        ArrayList<Bundle> list = new ArrayList<>();
        for (StoredGeofence geofence : event.geofences) {
            list.add(geofence.toBundle());
        }
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, event.transition)
                .putParcelableArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_LIST, list);
        if (fix != null) {
            fillIn.putExtra(GeofencingEvent.EXTRA_TRIGGERING_LOCATION, fix);
        }
        fire(event.pendingIntent, fillIn);
    }

    private void fire(PendingIntent pendingIntent, Intent fillIn) {
        try {
            pendingIntent.send(context(), 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            Log.w(TAG, "geofence PendingIntent was cancelled; its geofences are dropped", e);
            synchronized (this) {
                removeAllOf(pendingIntent);
            }
        }
    }

    /** Main thread: when no provider is left on, report GEOFENCE_NOT_AVAILABLE and drop all. */
    private void onLocationMaybeOff() {
        if (PlatformLocation.isLocationAvailable(manager())) {
            return;
        }
        Set<PendingIntent> intents = new LinkedHashSet<>();
        synchronized (this) {
            for (Fence fence : fences.values()) {
                cancelDwell(fence);
                intents.add(fence.pendingIntent);
            }
            fences.clear();
        }
        stopListeningIfIdle();
        for (PendingIntent pendingIntent : intents) {
            fire(pendingIntent, new Intent().putExtra(GeofencingEvent.EXTRA_ERROR_CODE, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        }
    }

    /** Main thread. */
    private void startListening() {
        synchronized (this) {
            if (listening || fences.isEmpty()) {
                return;
            }
            listening = true;
        }
        LocationManager manager = manager();
        for (String provider : PlatformLocation.providers(manager)) {
            try {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            } catch (SecurityException e) {
                Log.w(TAG, "no location permission: geofences get no fixes from " + provider, e);
            }
        }
    }

    /** Main thread. */
    private void stopListeningIfIdle() {
        synchronized (this) {
            if (!listening || !fences.isEmpty()) {
                return;
            }
            listening = false;
        }
        manager().removeUpdates(listener);
    }

    private static Task<Void> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode, GeofenceStatusCodes.getStatusCodeString(statusCode))));
    }
}
