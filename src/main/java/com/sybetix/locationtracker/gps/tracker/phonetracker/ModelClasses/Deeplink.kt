/*
 * Deep link record with its sender's UserProfile, friend category and request time; every field
 * defaults to null, so a no-argument constructor exists.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ModelClasses

import androidx.annotation.Keep

@Keep
data class Deeplink(
    var deeplink: String? = null,
    var senderData: UserProfile? = null,
    var friendCategory: String? = null,
    var requestTime: String? = null
)
