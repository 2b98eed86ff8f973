package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RemoteBannerAdDetails(
    @SerializedName("show") val show: Boolean = true
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(show: Boolean, mask: Int, marker: Any?) : this(if (mask and 1 != 0) true else show)
}
