// Stand-in for play-services-location (com.google.android.gms.location.Geofence), not the real
// library: a circular region watched by GeofencingClient. Builder.build() checks its input as the
// real one does; in particular it throws IllegalArgumentException when no transition types were set.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String requestId;
        private boolean regionSet;
        private double latitude;
        private double longitude;
        private float radiusMeters;
        private int transitionTypes;
        private long expirationDurationMillis = NEVER_EXPIRE;
        private int loiteringDelayMillis = -1;

        public Builder setRequestId(String requestId) {
            if (requestId == null) {
                throw new NullPointerException("Request ID can't be set to null");
            }
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radiusMeters) {
            this.regionSet = true;
            this.latitude = latitude;
            this.longitude = longitude;
            this.radiusMeters = radiusMeters;
            return this;
        }

        /** Milliseconds from registration, or NEVER_EXPIRE. */
        public Builder setExpirationDuration(long durationMillis) {
            // Stores the duration itself, and GeofenceMonitor counts it from the moment the fence
            // is added; the real Builder instead turns it into an expiry time counted from this
            // call.
            this.expirationDurationMillis = durationMillis < 0 ? NEVER_EXPIRE : durationMillis;
            return this;
        }

        /** GEOFENCE_TRANSITION_* flags, or-ed. */
        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        /** How long the device must stay inside before a DWELL transition, in milliseconds. */
        public Builder setLoiteringDelay(int loiteringDelayMillis) {
            this.loiteringDelayMillis = loiteringDelayMillis;
            return this;
        }

        public Geofence build() {
            if (requestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if ((transitionTypes & GEOFENCE_TRANSITION_DWELL) != 0 && loiteringDelayMillis < 0) {
                throw new IllegalArgumentException("Non-negative loitering delay needs to be set when transition types include GEOFENCE_TRANSITION_DWELL.");
            }
            if (!regionSet) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            if (!(radiusMeters > 0)) {
                throw new IllegalArgumentException("invalid radius: " + radiusMeters);
            }
            if (latitude < -90.0 || latitude > 90.0) {
                throw new IllegalArgumentException("invalid latitude: " + latitude);
            }
            if (longitude < -180.0 || longitude > 180.0) {
                throw new IllegalArgumentException("invalid longitude: " + longitude);
            }
            return new StoredGeofence(requestId, latitude, longitude, radiusMeters, transitionTypes,
                    expirationDurationMillis, Math.max(0, loiteringDelayMillis));
        }
    }
}
