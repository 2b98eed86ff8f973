package app.geo

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * Spherical helpers for the map screens (what android-maps-utils' SphericalUtil gives, which is
 * not on the classpath).
 */
object SphericalMath {
    /**
     * Mean Earth radius in metres; computeOffset divides by it to get the angular distance.
     */
    private const val EARTH_RADIUS = 6371009.0

    /** Distance in metres between two points. */
    @JvmStatic
    fun distanceBetween(from: LatLng, to: LatLng): Double {
        // Location.distanceBetween writes the result into results[0] and measures on the WGS84
        // ellipsoid. It can differ slightly from computeOffset's sphere.
        val results = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results)
        return results[0].toDouble()
    }

    /** The point [distance] metres from [from] in the direction [heading] (degrees clockwise from north). */
    @JvmStatic
    fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng {
        // Example: 1000 m gives d = 1000 / 6371009 ≈ 1.57e-4 radians.
        val d = distance / EARTH_RADIUS
        val h = Math.toRadians(heading)
        val lat1 = Math.toRadians(from.latitude)
        val lng1 = Math.toRadians(from.longitude)
        val lat2 = asin(sin(lat1) * cos(d) + cos(lat1) * sin(d) * cos(h))
        // The longitude is not wrapped here; LatLng normalises values beyond ±180 degrees.
        val lng2 = lng1 + atan2(sin(h) * sin(d) * cos(lat1), cos(d) - sin(lat1) * sin(lat2))
        return LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2))
    }
}
