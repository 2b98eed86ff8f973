package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Missing keys default to shown, priority 2, and an interstitial after 3 clicks.
 */
@Keep
data class PreloadIntersAdDetails(
    @SerializedName("show") val show: Boolean = true,
    @SerializedName("showInterAfterClicks") val showInterAfterClicks: Int = 3,
    @SerializedName("priority") val priority: Int = 2
)
