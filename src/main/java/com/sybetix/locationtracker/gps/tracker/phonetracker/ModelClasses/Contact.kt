/*
 * Immutable pair of contact name and number, Serializable so it can travel in extras.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Contact(
    val contactName: String,
    val contactNumber: String
) : Serializable
