/*
 * Holds a user's profile, with every field nullable except userId, which is a non-null String. The
 * Gson names given by @SerializedName match the keys that toMap emits, so the JSON and map forms
 * share one set of names.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class UserProfile(
    @SerializedName("user_name")
    var userName: String? = null,
    @SerializedName("user_email")
    var userEmail: String? = null,
    @SerializedName("user_id")
    var userId: String = "",
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("last_name")
    var lastName: String? = null,
    @SerializedName("fcm_token")
    var fcmToken: String? = null,
    @SerializedName("user_phone")
    var userPhone: String? = null,
    @SerializedName("circle_id")
    var circleId: String? = null,
    @SerializedName("joining_date")
    var joiningDate: String? = null,
    @SerializedName("lastLogin")
    var lastLogin: String? = null
) : Serializable {
    /**
     * Builds a read-only map that has all eleven fields. Null fields stay in it as null entries
     * rather than being dropped.
     */
    fun toMap(): Map<String, Any?> {
        // lastLogin keeps camelCase as both its Gson name and its map key, unlike the other ten,
        // which use snake_case.
        return mapOf(
            "user_name" to userName,
            "user_email" to userEmail,
            "user_id" to userId,
            "photo_url" to photoUrl,
            "first_name" to firstName,
            "last_name" to lastName,
            "fcm_token" to fcmToken,
            "user_phone" to userPhone,
            "circle_id" to circleId,
            "joining_date" to joiningDate,
            "lastLogin" to lastLogin
        )
    }
}
