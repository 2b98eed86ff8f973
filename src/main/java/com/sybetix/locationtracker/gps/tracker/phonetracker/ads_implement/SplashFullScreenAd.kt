/*
 * Holds the splash ad's remote settings, read by Gson. A second constructor takes a bit mask that
 * replaces chosen arguments with the same defaults the primary constructor declares.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Mask bits 1, 2, 4, 8, 16 and 32 map to show through interAdId. For example, mask 12 gives
 * splashTimeout 30000 and splashDelay 3000 whatever was passed. A null ad id whose bit is clear
 * becomes an empty string, and marker is ignored.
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
) {
    // Java callers build it with a mask of the arguments that take their default.
    constructor(show: Boolean, priority: Int, splashTimeout: Long, splashDelay: Long, appOpenAdId: String?, interAdId: String?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) true else show,
        if (mask and 2 != 0) 2 else priority,
        if (mask and 4 != 0) 30000L else splashTimeout,
        if (mask and 8 != 0) 3000L else splashDelay,
        if (mask and 16 != 0) "" else appOpenAdId ?: "",
        if (mask and 32 != 0) "" else interAdId ?: ""
    )
}
