/*
 * Holds one alert as a serializable record with a nullable id, type, title and message, plus an
 * optional attached Place; @Keep preserves it through code shrinking.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.NotificationsModule.ModelClasses

import notifications.NotificationType
import androidx.annotation.Keep
import com.sybetix.locationtracker.gps.tracker.phonetracker.PlacesModule.ModelClasses.Place
import java.io.Serializable

@Keep
data class Notification(
    val id: String? = null,
    val type: NotificationType? = null,
    val title: String? = null,
    val message: String? = null,
    val placeData: Place? = null
) :Serializable
