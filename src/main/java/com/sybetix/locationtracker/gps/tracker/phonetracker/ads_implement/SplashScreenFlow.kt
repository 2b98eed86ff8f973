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
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(isGuideEnabled: Boolean, mask: Int, marker: Any?) : this(if (mask and 1 != 0) false else isGuideEnabled)
}
