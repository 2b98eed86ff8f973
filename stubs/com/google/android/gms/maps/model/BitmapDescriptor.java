// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptor), not the real SDK:
// the image a marker is drawn with; this stand-in only keeps the bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{" + bitmap.getWidth() + "x" + bitmap.getHeight() + "}";
    }
}
