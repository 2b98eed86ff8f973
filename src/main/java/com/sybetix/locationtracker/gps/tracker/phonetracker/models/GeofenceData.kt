/*
 * Pairs a circle ID and a geofence ID with an action string, with no defaults.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

data class GeofenceData(
    val circleId: String,
    val geofenceId: String,
    val action: String
)
