package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * welcomeDelay is in milliseconds, 5000 by default (5 s). show and isPreloading both default to
 * true.
 */
@Keep
data class WelcomeRemoteAdDetails(
    @SerializedName("show")
    val show: Boolean = true,
    @SerializedName("isPreloading")
    val isPreloading: Boolean = true,
    @SerializedName("priority")
    val priority: Int = 2,
    @SerializedName("welcomeDelay")
    val welcomeDelay: Long = 5000,
)
