package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LanguageScreenFlow(
    @SerializedName("isAlwaysEnabled") val isAlwaysEnabled: Boolean = true
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(isAlwaysEnabled: Boolean, mask: Int, marker: Any?) : this(if (mask and 1 != 0) true else isAlwaysEnabled)
}
