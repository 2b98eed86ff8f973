/*
 * Map display settings compared by value. withMyLocationEnabled builds a new instance rather than
 * changing this one, and equals, hashCode and toString cover the nine constructor properties. The
 * mutable marker is left out of all three, so instances that differ only in marker compare equal.
 * A copy made by withMyLocationEnabled also starts with a null marker.
 */
package app.circles

import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.sybetix.locationtracker.gps.tracker.phonetracker.models.UserModel
import java.util.Objects

/**
 * The defaults give a normal map type with no style, no camera bounds, every layer flag off, and
 * zoom preferences from 3.0 to 21.0.
 */
public class MapProperties(
    public val isBuildingEnabled: Boolean = false,
    public val isIndoorEnabled: Boolean = false,
    public val isMyLocationEnabled: Boolean = false,
    public val isTrafficEnabled: Boolean = false,
    public val latLngBoundsForCameraTarget: LatLngBounds? = null,
    public val mapStyleOptions: MapStyleOptions? = null,
    public val mapType: MapType = MapType.NORMAL,
    public val maxZoomPreference: Float = 21.0f,
    public val minZoomPreference: Float = 3.0f
) {
    /** The member GroupScreen shows on the map (it keeps its selected member in a MapProperties). */
    public var marker: UserModel? = null

    /**
     * Copies all nine constructor values and replaces only isMyLocationEnabled.
     */
    public fun withMyLocationEnabled(myLocationEnabled: Boolean): MapProperties {
        return MapProperties(isBuildingEnabled, isIndoorEnabled, myLocationEnabled, isTrafficEnabled, latLngBoundsForCameraTarget, mapStyleOptions, mapType, maxZoomPreference, minZoomPreference)
    }

    public override fun equals(other: Any?): Boolean {
        // mapType is checked by identity (===), while the nullable bounds and style use equals, so
        // two nulls count as a match.
        return if (other is MapProperties) other.isBuildingEnabled == isBuildingEnabled && other.isIndoorEnabled == isIndoorEnabled && other.isMyLocationEnabled == isMyLocationEnabled && other.isTrafficEnabled == isTrafficEnabled && latLngBoundsForCameraTarget == other.latLngBoundsForCameraTarget && mapStyleOptions == other.mapStyleOptions && other.mapType === mapType && maxZoomPreference == other.maxZoomPreference && minZoomPreference == other.minZoomPreference else false
    }

    public override fun hashCode(): Int {
        // Hashes the same nine values that equals compares, so equal instances give equal hashes.
        return Objects.hash(isBuildingEnabled, isIndoorEnabled, isMyLocationEnabled, isTrafficEnabled, latLngBoundsForCameraTarget, mapStyleOptions, mapType, this.maxZoomPreference, this.minZoomPreference)
    }

    public override fun toString(): String {
        return "MapProperties(isBuildingEnabled=" + isBuildingEnabled + ", isIndoorEnabled=" + isIndoorEnabled + ", isMyLocationEnabled=" + isMyLocationEnabled + ", isTrafficEnabled=" + isTrafficEnabled + ", latLngBoundsForCameraTarget=" + latLngBoundsForCameraTarget + ", mapStyleOptions=" + mapStyleOptions + ", mapType=" + mapType + ", maxZoomPreference=" + this.maxZoomPreference + ", minZoomPreference=" + this.minZoomPreference + ')'
    }
}
