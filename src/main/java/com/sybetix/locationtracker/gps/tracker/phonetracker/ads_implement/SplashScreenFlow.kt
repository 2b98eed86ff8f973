package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The guide stays off unless the JSON sets isGuideEnabled to true.
 */
@Keep
data class SplashScreenFlow(
    @SerializedName("isGuideEnabled")
    val isGuideEnabled: Boolean = false
)
