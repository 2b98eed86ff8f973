package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppOpenAdDetails(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("appResumeCounts") val appResumeCounts: Int = 3
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(show: Boolean, appResumeCounts: Int, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) false else show,
        if (mask and 2 != 0) 3 else appResumeCounts
    )
}
