// Replacement for play-services-location's GeofencingClient (com.google.android.gms.location), not
// the real library: geofences are watched by GeofenceMonitor on the platform LocationManager, and
// a transition fires the geofence's PendingIntent with an intent GeofencingEvent.fromIntent reads.
// Failures are the real ApiException with a GeofenceStatusCodes code.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import com.google.android.gms.tasks.Task;
import java.util.List;

public class GeofencingClient {
    private final Context appContext;

    GeofencingClient(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** Needs ACCESS_FINE_LOCATION; a geofence with a request id already registered replaces it. */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            throw new NullPointerException("PendingIntent must be specified.");
        }
        return GeofenceMonitor.of(appContext).add(request, pendingIntent);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        if (requestIds == null || requestIds.isEmpty()) {
            throw new IllegalArgumentException("Geofence request IDs can't be null or empty.");
        }
        return GeofenceMonitor.of(appContext).remove(requestIds);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        if (pendingIntent == null) {
            throw new NullPointerException("PendingIntent can not be null.");
        }
        return GeofenceMonitor.of(appContext).remove(pendingIntent);
    }
}
