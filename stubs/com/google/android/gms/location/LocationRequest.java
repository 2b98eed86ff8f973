// Stand-in for play-services-location (com.google.android.gms.location.LocationRequest), not the
// real library: how often and how precisely the app wants fixes. Both the deprecated setters the
// app calls and the Builder are here.
package com.google.android.gms.location;

public final class LocationRequest {
    private int priority;
    private long intervalMillis;
    private long minUpdateIntervalMillis;
    private float minUpdateDistanceMeters;

    private LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis, float minUpdateDistanceMeters) {
        this.priority = checkPriority(priority);
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
    }

    /** Balanced priority, one fix an hour, none faster than every ten minutes. */
    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 3_600_000L, 600_000L, 0f);
    }

    @Deprecated
    public LocationRequest setPriority(int priority) {
        this.priority = checkPriority(priority);
        return this;
    }

    @Deprecated
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval must not be negative: " + millis);
        }
        intervalMillis = millis;
        return this;
    }

    @Deprecated
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval must not be negative: " + millis);
        }
        minUpdateIntervalMillis = millis;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    /** Never more than the interval: fixes never come slower than asked for. */
    public long getMinUpdateIntervalMillis() {
        return Math.min(minUpdateIntervalMillis, intervalMillis);
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    private static int checkPriority(int priority) {
        switch (priority) {
            case 100: // high accuracy
            case 102: // balanced power accuracy
            case 104: // low power
            case 105: // passive
                return priority;
            default:
                throw new IllegalArgumentException("priority " + priority + " must be a Priority.PRIORITY_* constant");
        }
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + intervalMillis + "ms, minUpdateInterval="
                + getMinUpdateIntervalMillis() + "ms, minUpdateDistance=" + minUpdateDistanceMeters + "m}";
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private long minUpdateIntervalMillis = -1;
        private float minUpdateDistanceMeters;

        public Builder(int priority, long intervalMillis) {
            checkPriority(priority);
            if (intervalMillis < 0) {
                throw new IllegalArgumentException("interval must not be negative: " + intervalMillis);
            }
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            // -1 throws here, unlike the real Builder, which accepts -1 as
            // IMPLICIT_MIN_UPDATE_INTERVAL; in this stub the same result, a minimum equal to the
            // interval, comes from not calling this setter, since build() turns the default -1
            // into intervalMillis.
            if (millis < 0) {
                throw new IllegalArgumentException("min update interval must not be negative: " + millis);
            }
            minUpdateIntervalMillis = millis;
            return this;
        }

        public Builder setMinUpdateDistanceMeters(float meters) {
            if (meters < 0) {
                throw new IllegalArgumentException("min update distance must not be negative: " + meters);
            }
            minUpdateDistanceMeters = meters;
            return this;
        }

        public LocationRequest build() {
            long minInterval = minUpdateIntervalMillis < 0 ? intervalMillis : minUpdateIntervalMillis;
            return new LocationRequest(priority, intervalMillis, minInterval, minUpdateDistanceMeters);
        }
    }
}
