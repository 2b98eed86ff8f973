package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * WelcomeActivity shows its native ad when either show or isPreloading is true.
 */
@Keep
data class RemoteAdDetails(
    @SerializedName("show") val show: Boolean = true,
    @SerializedName("isPreloading") val isPreloading: Boolean = true,
    @SerializedName("priority") val priority: Int = 2
)
