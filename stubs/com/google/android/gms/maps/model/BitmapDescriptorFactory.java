// Stand-in for Google Maps (com.google.android.gms.maps.model.BitmapDescriptorFactory), not the
// real SDK: makes marker images. Only fromBitmap is called by the app.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Copies the bitmap, as the real factory does, so later changes to it do not show. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        return new BitmapDescriptor(image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, false));
    }
}
