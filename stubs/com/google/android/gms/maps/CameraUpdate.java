// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate), not the real SDK:
// a camera move made by CameraUpdateFactory, applied by the stand-in GoogleMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    /** Works out the new camera from the current one and the map it is applied to. */
    interface Move {
        CameraPosition apply(CameraPosition current, GoogleMap map);
    }

    final Move move;
    private final String description;

    CameraUpdate(String description, Move move) {
        this.description = description;
        this.move = move;
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + description + "}";
    }
}
