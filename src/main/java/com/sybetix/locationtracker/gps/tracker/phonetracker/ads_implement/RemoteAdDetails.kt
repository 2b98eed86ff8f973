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
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(show: Boolean, isPreloading: Boolean, priority: Int, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) true else show,
        if (mask and 2 != 0) true else isPreloading,
        if (mask and 4 != 0) 2 else priority
    )
}
