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
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(show: Boolean, showInterAfterClicks: Int, priority: Int, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) true else show,
        if (mask and 2 != 0) 3 else showInterAfterClicks,
        if (mask and 4 != 0) 2 else priority
    )
}
