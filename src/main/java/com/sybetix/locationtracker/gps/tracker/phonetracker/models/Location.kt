/*
 * Records one user's latitude and longitude within a circle at a timestamp, with all fields
 * defaulted.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

data class Location(
    val userID: String = "",
    val circleID: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val timestamp: Long = 0L
)
