package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Missing keys take these defaults: shown, preloaded, priority 2.
 */
@Keep
data class LanguageAdRemoteAdDetails(
    @SerializedName("show") val show: Boolean = true,
    @SerializedName("isPreloading") val isPreloading: Boolean = true,
    @SerializedName("priority") val priority: Int = 2
)
