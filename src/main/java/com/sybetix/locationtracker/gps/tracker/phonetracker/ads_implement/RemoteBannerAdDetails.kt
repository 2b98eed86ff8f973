package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RemoteBannerAdDetails(
    @SerializedName("show") val show: Boolean = true
)
