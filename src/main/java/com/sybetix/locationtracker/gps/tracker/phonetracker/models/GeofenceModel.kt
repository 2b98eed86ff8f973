/*
 * Describes a named circular geofence in a circle by center latitude, longitude and radius, with
 * all fields defaulted.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

data class GeofenceModel(
    val name: String = "",
     val geofenceID: String = "",
    val circleID: String = "",
    val centerLatitude: Double = 0.0,
    val centerLongitude : Double = 0.0,
    val radius: Float =  0f,

)
