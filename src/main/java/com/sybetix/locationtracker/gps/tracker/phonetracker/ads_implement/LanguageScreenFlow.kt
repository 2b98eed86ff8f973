package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LanguageScreenFlow(
    @SerializedName("isAlwaysEnabled") val isAlwaysEnabled: Boolean = true
)
