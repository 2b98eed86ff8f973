package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Timeouts are in milliseconds: the defaults are a 30000 ms (30 s) timeout and a 3000 ms (3 s)
 * delay. Both ad IDs default to empty strings when absent from the JSON.
 */
@Keep
data class SplashFullScreenAd(
    @SerializedName("show")
    val show: Boolean = true,
    @SerializedName("priority")
    val priority: Int = 2,
    @SerializedName("splashTimeout")
    val splashTimeout: Long = 30000L,
    @SerializedName("splashDelay")
    val splashDelay: Long = 3000L,
    @SerializedName("appOpenAdId")
    val appOpenAdId: String = "",
    @SerializedName("interAdId")
    val interAdId: String = "",
)
