// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdateFactory), not the real SDK:
// camera moves in plain Web Mercator terms (256 dp world width at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * These factory methods can be called at any time here, while the real factory throws until the
 * maps library is initialized, either by a map becoming ready or by MapsInitializer.
 */
public final class CameraUpdateFactory {
    private static final double WORLD_DP = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate("newLatLng " + latLng,
                (current, map) -> new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate("newLatLngZoom " + latLng + " " + zoom,
                (current, map) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate("newCameraPosition " + cameraPosition, (current, map) -> cameraPosition);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate("zoomIn",
                (current, map) -> new CameraPosition(current.target, current.zoom + 1f, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate("zoomOut",
                (current, map) -> new CameraPosition(current.target, current.zoom - 1f, current.tilt, current.bearing));
    }

    /**
     * Fits the bounds into the map view, less padding px on each side, looking north and flat.
     * Like the real one, it throws IllegalStateException when applied before the map view has a
     * size.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate("newLatLngBounds " + bounds + " " + padding, (current, map) -> {
            int width = map.viewWidth();
            int height = map.viewHeight();
            if (width <= 0 || height <= 0) {
                throw new IllegalStateException("newLatLngBounds(LatLngBounds, int): the map view has"
                        + " no size yet (not laid out); use newLatLngBounds(bounds, width, height, padding)");
            }
            double density = map.density();
            double south = mercatorY(bounds.southwest.latitude);
            double north = mercatorY(bounds.northeast.latitude);
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360.0;
            }
            double fractionX = lngSpan / 360.0;
            double fractionY = (north - south) / (2 * Math.PI);
            double usableX = (width - 2.0 * padding) / density;
            double usableY = (height - 2.0 * padding) / density;
            float zoom;
            if (usableX <= 0 || usableY <= 0) {
                zoom = 0f;
            } else {
                double zoomX = fractionX > 0 ? log2(usableX / (WORLD_DP * fractionX)) : Double.MAX_VALUE;
                double zoomY = fractionY > 0 ? log2(usableY / (WORLD_DP * fractionY)) : Double.MAX_VALUE;
                zoom = (float) Math.min(zoomX, zoomY);
            }
            double centerLat = inverseMercatorY((north + south) / 2);
            double centerLng = bounds.southwest.longitude + lngSpan / 2;
            return new CameraPosition(new LatLng(centerLat, centerLng), zoom, 0f, 0f);
        });
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    private static double inverseMercatorY(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
