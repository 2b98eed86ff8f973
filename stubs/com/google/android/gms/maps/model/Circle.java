// Stand-in for Google Maps (com.google.android.gms.maps.model.Circle), not the real SDK:
// a circle kept by the stand-in GoogleMap; every property the app sets can be read back.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    private int strokeColor;
    private int fillColor;
    private boolean clickable;

    /** Made by the stand-in GoogleMap: owner is the map's live circle list (remove() leaves it). */
    public Circle(CircleOptions options, List<Circle> owner) {
        if (options.getCenter() == null) {
            throw new NullPointerException("center must not be null.");
        }
        if (options.getRadius() < 0) {
            throw new IllegalArgumentException("radius must not be negative: " + options.getRadius());
        }
        this.owner = owner;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.clickable = options.isClickable();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        if (center == null) {
            throw new NullPointerException("center must not be null.");
        }
        this.center = center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        if (radius < 0) {
            throw new IllegalArgumentException("radius must not be negative: " + radius);
        }
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        owner.remove(this);
    }

    @Override
    public String toString() {
        return "Circle{center=" + center + ", radius=" + radius + "}";
    }
}
