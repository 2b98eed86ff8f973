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
) {
    // Java callers (RemoteAdConfigStore) build it with a mask of the arguments that take their
    // default, as Kotlin's own default-argument constructor does.
    constructor(show: Boolean, isPreloading: Boolean, priority: Int, welcomeDelay: Long, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) true else show,
        if (mask and 2 != 0) true else isPreloading,
        if (mask and 4 != 0) 2 else priority,
        if (mask and 8 != 0) 5000 else welcomeDelay
    )
}
