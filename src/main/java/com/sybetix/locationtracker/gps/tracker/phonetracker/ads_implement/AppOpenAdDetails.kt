package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppOpenAdDetails(
    @SerializedName("show") val show: Boolean = false,
    @SerializedName("appResumeCounts") val appResumeCounts: Int = 3
)
