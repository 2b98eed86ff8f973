// Stand-in for play-services-location (com.google.android.gms.location.GeofencingEvent), not the
// real library: reads the intent that GeofenceMonitor fills in when it fires a geofence
// PendingIntent (the extra names are the ones the app's receiver already reads).
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "gms_error_code";
    static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    static final String EXTRA_GEOFENCE_LIST = "com.google.android.location.intent.extra.geofence_list";
    static final String EXTRA_TRIGGERING_LOCATION = "com.google.android.location.intent.extra.triggering_location";

    private final int errorCode;
    private final int transition;
    private final List<Geofence> triggeringGeofences;
    private final Location triggeringLocation;

    private GeofencingEvent(int errorCode, int transition, List<Geofence> triggeringGeofences, Location triggeringLocation) {
        this.errorCode = errorCode;
        this.transition = transition;
        this.triggeringGeofences = triggeringGeofences;
        this.triggeringLocation = triggeringLocation;
    }

    /** Null when the intent carries neither geofences nor an error. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT
                && transition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            transition = -1;
        }
        ArrayList<Bundle> bundles = intent.getParcelableArrayListExtra(EXTRA_GEOFENCE_LIST, Bundle.class);
        if (bundles == null && errorCode == -1) {
            return null;
        }
        List<Geofence> geofences = null;
        if (bundles != null) {
            geofences = new ArrayList<>();
            for (Bundle bundle : bundles) {
                geofences.add(StoredGeofence.fromBundle(bundle));
            }
            geofences = Collections.unmodifiableList(geofences);
        }
        Location location = intent.getParcelableExtra(EXTRA_TRIGGERING_LOCATION, Location.class);
        return new GeofencingEvent(errorCode, transition, geofences, location);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    /** A GeofenceStatusCodes code, or -1 without an error. */
    public int getErrorCode() {
        return errorCode;
    }

    /** Geofence.GEOFENCE_TRANSITION_ENTER, _EXIT or _DWELL, or -1 for an error event. */
    public int getGeofenceTransition() {
        return transition;
    }

    /** Null for an error event. */
    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }

    public Location getTriggeringLocation() {
        return triggeringLocation;
    }
}
