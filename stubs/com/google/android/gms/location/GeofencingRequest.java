// Stand-in for play-services-location (com.google.android.gms.location.GeofencingRequest), not
// the real library: geofences to add, and which of them fire at once for where the device already is.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeofencingRequest {
    /**
     * Package-private in this stub, while the real GeofencingRequest makes these three constants
     * public, so code outside this package cannot name them and must pass the raw values 1, 2 and
     * 4.
     */
    static final int INITIAL_TRIGGER_ENTER = 1;
    static final int INITIAL_TRIGGER_EXIT = 2;
    static final int INITIAL_TRIGGER_DWELL = 4;

    private final List<Geofence> geofences;
    private final int initialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        this.geofences = Collections.unmodifiableList(geofences);
        this.initialTrigger = initialTrigger;
    }

    public List<Geofence> getGeofences() {
        return geofences;
    }

    public int getInitialTrigger() {
        return initialTrigger;
    }

    @Override
    public String toString() {
        return "GeofencingRequest[geofences=" + geofences + ", initialTrigger=" + initialTrigger + "]";
    }

    public static final class Builder {
        private final List<Geofence> geofences = new ArrayList<>();
        private int initialTrigger = INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_DWELL;

        /** Only geofences made by Geofence.Builder are accepted. */
        public Builder addGeofences(List<Geofence> geofences) {
            if (geofences != null) {
                for (Geofence geofence : geofences) {
                    if (!(geofence instanceof StoredGeofence)) {
                        throw new IllegalArgumentException("Geofence must be created using Geofence.Builder.");
                    }
                    this.geofences.add(geofence);
                }
            }
            return this;
        }

        /** INITIAL_TRIGGER_ENTER (1), _EXIT (2) and _DWELL (4), or-ed. */
        public Builder setInitialTrigger(int initialTrigger) {
            this.initialTrigger = initialTrigger;
            return this;
        }

        public GeofencingRequest build() {
            if (geofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(new ArrayList<>(geofences), initialTrigger);
        }
    }
}
