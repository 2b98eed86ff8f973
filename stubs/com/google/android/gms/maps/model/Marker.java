// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker), not the real SDK:
// a marker kept by the stand-in GoogleMap; every property the app sets can be read back.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

public final class Marker {
    private final List<Marker> owner;
    private final Consumer<Marker> infoWindowRenderer;
    private LatLng position;
    private String title;
    private final String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean visible;
    private Object tag;
    private boolean infoWindowShown;

    /**
     * Made by the stand-in GoogleMap: owner is the map's live marker list (remove() leaves it),
     * and infoWindowRenderer runs the map's InfoWindowAdapter when the info window is shown.
     */
    public Marker(MarkerOptions options, List<Marker> owner, Consumer<Marker> infoWindowRenderer) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.owner = owner;
        this.infoWindowRenderer = infoWindowRenderer;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.visible = true;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Not in the real SDK (the renderer draws it): the icon last given, null for the default pin. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            infoWindowShown = false;
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Shows this marker's info window and hides any other one on the map (one at a time). */
    public void showInfoWindow() {
        if (!visible || !owner.contains(this)) {
            return;
        }
        for (Marker other : owner) {
            other.infoWindowShown = false;
        }
        infoWindowShown = true;
        infoWindowRenderer.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Marker{position=" + position + ", title=" + title + ", visible=" + visible + "}";
    }
}
