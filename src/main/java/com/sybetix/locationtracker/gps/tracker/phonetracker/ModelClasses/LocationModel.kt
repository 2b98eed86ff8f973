/*
 * Holds a location's latitude, longitude and address as nullable, mutable strings, and is
 * Serializable.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class LocationModel(var lat: String? = null, var long: String? = null, var address: String? = null): Serializable
