/*
 * Holds one emergency contact's name and phone number, both optional, as a serializable data
 * class.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.SOSModule.ModelClasses

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class EmergencyContactModel(
    val contactName: String? = null,
    val contactPhone: String? = null
) : Serializable
