/*
 * Describes one user's profile, circle and friend lists, device, battery and location for mapping
 * to and from Firestore. Strings default to empty, coordinates to null, and the date fields to the
 * current time at construction.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.models

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
data class UserModel(
    val userID: String? = "",
    val circleCode: String? = "",
    val username: String? = "",
    val firstName: String? = "",
    val lastName: String? = "",
    val email: String? = "",
    var profileImage: String? = "",
    val circlesJoined: List<String> = listOf(),
    val friendsJoined: List<String> = listOf(),
    val batterylevel: Double = 0.0,
    val deviceName: String = "N/A",
    val deviceType: String = "Phone",
    val latitude: Double? = null,
    val longitude: Double? = null,
    val joiningDate: Long = System.currentTimeMillis(),
    var lastSigninDate: Long = System.currentTimeMillis(),
    val fcmToken: String? = "",
    val firebaseToken: String? = "",
    val phoneNumber: String? = "",
    val providerId: String? = "",
    val networkProvider: String? = "",
    val address: String? = "",

    // Mapped with Firestore fields
    @get:PropertyName("emailVerified") val isEmailVerified: Boolean = false,
    @get:PropertyName("anonymous") val isAnonymous: Boolean = false,
    @get:PropertyName("timestamp") val timestamp: Long = System.currentTimeMillis()


) {
    // No-arg constructor: flags start false and the timestamp at 0
    constructor() : this("", "", "", "", "", "", "", isEmailVerified = false, isAnonymous = false, timestamp = 0L)
}
