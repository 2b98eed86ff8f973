// Stand-in for Google Maps (com.google.android.gms.maps.GoogleMap), not the real SDK and no
// renderer: it keeps the markers, circles, camera, map type, settings and listeners the app gives
// it, so the app's code runs and its state can be read. Camera moves apply at once; the camera
// listeners and animation callbacks are posted on the main looper, as a renderer would call back.
// The "host side" methods at the end are not in the real SDK: they stand for the user's touches
// on the drawn map (for tests) and for reading what would be drawn.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private View view;

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private LatLngBounds cameraTargetBounds;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCircleClickListener onCircleClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindowView;

    private Runnable pendingMoveEnd;
    private CancelableCallback pendingAnimationCallback;

    GoogleMap(Context context) {
        this.context = context;
    }

    /** The view the map is drawn in (set by SupportMapFragment); newLatLngBounds uses its size. */
    void attachView(View view) {
        this.view = view;
    }

    int viewWidth() {
        return view == null ? 0 : view.getWidth();
    }

    int viewHeight() {
        return view == null ? 0 : view.getHeight();
    }

    float density() {
        return context.getResources().getDisplayMetrics().density;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        checkMainThread();
        Marker marker = new Marker(options, markers, this::renderInfoWindow);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        checkMainThread();
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker and circle. */
    public void clear() {
        checkMainThread();
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        circles.clear();
        infoWindowView = null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        checkMainThread();
        infoWindowAdapter = adapter;
    }

    /**
     * With no adapter, or when both adapter methods return null, this leaves no view, where the
     * real map would draw its default title-and-snippet window.
     */
    private void renderInfoWindow(Marker marker) {
        View rendered = null;
        if (infoWindowAdapter != null) {
            rendered = infoWindowAdapter.getInfoWindow(marker);
            if (rendered == null) {
                rendered = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindowView = rendered;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        checkMainThread();
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        checkMainThread();
        cancelPendingMove();
        apply(update);
        endMoveLater(REASON_DEVELOPER_ANIMATION, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** The move is applied at once; callback.onFinish follows on the main looper. */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        checkMainThread();
        cancelPendingMove();
        apply(update);
        endMoveLater(REASON_DEVELOPER_ANIMATION, callback);
    }

    /** Cancels a camera animation whose end has not been reported yet (its onCancel runs). */
    public void stopAnimation() {
        checkMainThread();
        cancelPendingMove();
    }

    private void apply(CameraUpdate update) {
        CameraPosition next = update.move.apply(camera, this);
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(clampTarget(next.target), zoom, next.tilt, next.bearing);
    }

    private LatLng clampTarget(LatLng target) {
        LatLngBounds bounds = cameraTargetBounds;
        if (bounds == null) {
            return target;
        }
        double lat = Math.max(bounds.southwest.latitude, Math.min(bounds.northeast.latitude, target.latitude));
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lng = target.longitude;
        boolean inside = west <= east ? (west <= lng && lng <= east) : (lng >= west || lng <= east);
        if (!inside) {
            double toWest = ((west - lng) % 360.0 + 360.0) % 360.0;
            double toEast = ((lng - east) % 360.0 + 360.0) % 360.0;
            lng = toWest < toEast ? west : east;
        }
        return new LatLng(lat, lng);
    }

    /**
     * Unlike the real map, which reports the start of a move before the camera changes, this stub
     * reports start and idle together on a later main-looper turn, after the new camera is already
     * set.
     */
    private void endMoveLater(int reason, CancelableCallback callback) {
        pendingAnimationCallback = callback;
        pendingMoveEnd = () -> {
            pendingMoveEnd = null;
            pendingAnimationCallback = null;
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(reason);
            }
            if (onCameraIdleListener != null) {
                onCameraIdleListener.onCameraIdle();
            }
            if (callback != null) {
                callback.onFinish();
            }
        };
        mainHandler.post(pendingMoveEnd);
    }

    private void cancelPendingMove() {
        if (pendingMoveEnd != null) {
            mainHandler.removeCallbacks(pendingMoveEnd);
            pendingMoveEnd = null;
            CancelableCallback callback = pendingAnimationCallback;
            pendingAnimationCallback = null;
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public void setMinZoomPreference(float zoom) {
        checkMainThread();
        minZoom = zoom;
        if (maxZoom < minZoom) {
            maxZoom = minZoom;
        }
        camera = new CameraPosition(camera.target, Math.max(minZoom, Math.min(maxZoom, camera.zoom)), camera.tilt, camera.bearing);
    }

    public void setMaxZoomPreference(float zoom) {
        checkMainThread();
        maxZoom = zoom;
        if (minZoom > maxZoom) {
            minZoom = maxZoom;
        }
        camera = new CameraPosition(camera.target, Math.max(minZoom, Math.min(maxZoom, camera.zoom)), camera.tilt, camera.bearing);
    }

    /** Keeps the camera target inside bounds; null removes the limit. */
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        checkMainThread();
        cameraTargetBounds = bounds;
        camera = new CameraPosition(clampTarget(camera.target), camera.zoom, camera.tilt, camera.bearing);
    }

    // ---- map look and layers ----

    public int getMapType() {
        checkMainThread();
        return mapType;
    }

    public void setMapType(int type) {
        checkMainThread();
        mapType = type;
    }

    /** True when the style is a JSON array (or null, which clears the style), as the renderer needs. */
    public boolean setMapStyle(MapStyleOptions style) {
        checkMainThread();
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    public UiSettings getUiSettings() {
        checkMainThread();
        return uiSettings;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        checkMainThread();
        // The stub always answers true below, while the real map answers false when another map
        // already has indoor maps enabled.
        indoorEnabled = enabled;
        return true;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        checkMainThread();
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        checkMainThread();
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /** Like the real one, turning it on without a location permission throws SecurityException. */
    public void setMyLocationEnabled(boolean enabled) {
        checkMainThread();
        if (enabled
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location layer requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // ---- listeners (one of each kind; a new one replaces the old) ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        checkMainThread();
        // This listener is only stored: no host-side method taps the bare map, so unlike the real
        // map it is never called here.
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        checkMainThread();
        // This listener is only stored: no host-side method long-presses the map, so unlike the
        // real map it is never called here.
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        checkMainThread();
        onMarkerClickListener = listener;
    }

    public void setOnCircleClickListener(OnCircleClickListener listener) {
        checkMainThread();
        onCircleClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        checkMainThread();
        // This listener is only stored: no host-side method taps an info window, so unlike the
        // real map it is never called here.
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        checkMainThread();
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        checkMainThread();
        onCameraMoveStartedListener = listener;
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    // ---- host side: not in the real SDK ----

    /** What is drawn: the markers, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** What is drawn: the circles, oldest first. */
    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    /** A tap on a circle; only clickable circles report it. */
    public void performCircleClick(Circle circle) {
        checkMainThread();
        if (circles.contains(circle) && circle.isClickable() && onCircleClickListener != null) {
            onCircleClickListener.onCircleClick(circle);
        }
    }

    /** A tap on a marker; the listener answers whether it handled it. */
    public void performMarkerClick(Marker marker) {
        checkMainThread();
        // The listener's answer is ignored: unlike the real map, a false answer neither opens the
        // marker's info window nor moves the camera to the marker.
        if (markers.contains(marker) && onMarkerClickListener != null) {
            onMarkerClickListener.onMarkerClick(marker);
        }
    }
}
