/*
 * Holds the ad settings for each ad placement as one immutable value, filled from a JSON object by
 * Gson. Each property reads the JSON key named in its @SerializedName, so renaming a Kotlin
 * property leaves parsing unchanged, but changing the annotation string breaks the match with the
 * JSON. Every property has a default, so an empty object, or JSON that omits keys, still yields a
 * complete config. Keys that share a nested type, such as the many LanguageAdRemoteAdDetails
 * entries, are parsed independently, and each gets its own default instance.
 */
package com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RemoteCustomConfigAd(

    @SerializedName("splashScreenFlow")
    val splashScreenFlow: SplashScreenFlow = SplashScreenFlow(true),

    @SerializedName("languageScreenFlow")
    val languageScreenFlow: LanguageScreenFlow = LanguageScreenFlow(true),

    @SerializedName("welcomeInters")
    val welcomeInters: WelcomeRemoteAdDetails = WelcomeRemoteAdDetails(true, true, 2, 5000L),

    @SerializedName("appResumeAd")
    val appResumeAd: AppOpenAdDetails = AppOpenAdDetails(true, 4),

    @SerializedName("preloadInterstitial")
    val preloadInterstitial: PreloadIntersAdDetails = PreloadIntersAdDetails(true, 3, 2),

    @SerializedName("welcomeNative")
    val welcomeNative: WelcomeRemoteAdDetails = WelcomeRemoteAdDetails(true, true, 2, 5000L),

    @SerializedName("notificationRangNative")
    val notificationRangNative: WelcomeRemoteAdDetails = WelcomeRemoteAdDetails(true, true, 2, 5000L),

    @SerializedName("launcherAppOpen")
    val launcherAppOpen: SplashFullScreenAd = SplashFullScreenAd(true, 2, 30000L, 10000L),

    @SerializedName("languageNative")
    val languageNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),

    @SerializedName("languageNative2")
    val languageNative2: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),

    @SerializedName("homeFragNative")
    val homeFragNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),

    @SerializedName("memberFrgNative")
    val memberFrgNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),

    @SerializedName("receiveRequestNative")
    val receiveRequestNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),

    @SerializedName("catagoryInviteNative")
    val catagoryInviteNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("requestNative")
    val requestNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("sentRequestNative")
    val sentRequestNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("addFriendNative")
    val addFriendNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("placesNative")
    val placesNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("placeCurrentLocNative")
    val placeCurrentLocNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("contact_Native")
    val contact_Native: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("navigationPlacesNative")
    val navigationPlacesNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),
    @SerializedName("navigationFragNative")
    val navigationFragNative: LanguageAdRemoteAdDetails = LanguageAdRemoteAdDetails(true, true, 2),

    //Preload Native ads
    @SerializedName("preloadNative")
    val preloadNative: RemoteAdDetails = RemoteAdDetails(true, true, 2),

    @SerializedName("guidScreenNative")
    val guidScreenNative: RemoteAdDetails = RemoteAdDetails(true, true, 2),
    @SerializedName("guidScreenNative2")
    val guidScreenNative2: RemoteAdDetails = RemoteAdDetails(true, true, 2),
    @SerializedName("guidScreenNative3")
    val guidScreenNative3: RemoteAdDetails = RemoteAdDetails(true, true, 2),
    @SerializedName("guidScreenNative4")
    val guidScreenNative4: RemoteAdDetails = RemoteAdDetails(true, true, 2),

    @SerializedName("settingNative")
    val settingNative: RemoteAdDetails = RemoteAdDetails(true, true, 2),

    @SerializedName("mainBanner")
    val mainBanner: RemoteBannerAdDetails = RemoteBannerAdDetails(true),
)
