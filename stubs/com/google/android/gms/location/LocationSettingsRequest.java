// Stand-in for play-services-location (com.google.android.gms.location.LocationSettingsRequest),
// not the real library: what SettingsClient.checkLocationSettings checks. Any location request
// needs location on; needBle adds Bluetooth.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class LocationSettingsRequest {
    private final List<LocationRequest> locationRequests;
    private final boolean needBle;

    private LocationSettingsRequest(List<LocationRequest> locationRequests, boolean needBle) {
        this.locationRequests = Collections.unmodifiableList(locationRequests);
        this.needBle = needBle;
    }

    boolean needBle() {
        return needBle;
    }

    @Override
    public String toString() {
        return "LocationSettingsRequest{" + locationRequests + ", needBle=" + needBle + "}";
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean needBle;

        public Builder addLocationRequest(LocationRequest request) {
            if (request == null) {
                throw new NullPointerException("request must not be null");
            }
            requests.add(request);
            return this;
        }

        public Builder addAllLocationRequests(Collection<LocationRequest> requests) {
            for (LocationRequest request : requests) {
                addLocationRequest(request);
            }
            return this;
        }

        /**
         * Accepted and has no effect here: it only hides the "never" choice of the real
         * resolution dialog, and the stand-in resolution opens the system settings screen.
         */
        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public Builder setNeedBle(boolean needBle) {
            this.needBle = needBle;
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(new ArrayList<>(requests), needBle);
        }
    }
}
