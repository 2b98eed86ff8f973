/*
 * Holds the ad settings for each screen slot and swaps in a fetched remote config when
 * applyRemoteConfig is called. The constructor first asks the Firebase Realtime Database client to
 * keep eleven top-level paths synced, then fills the slots with locally built settings objects.
 * Screens read slots either through the public fields or through the getters, several of which are
 * aliases for the same field. Nothing here fetches the remote config; a caller must pass it in.
 */
package app.ads2;

import location.tracking.LocationStore;

import com.google.firebase.database.FirebaseDatabase;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.AppOpenAdDetails;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.LanguageAdRemoteAdDetails;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.LanguageScreenFlow;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.PreloadIntersAdDetails;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteAdDetails;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteBannerAdDetails;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.RemoteCustomConfigAd;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.SplashFullScreenAd;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.SplashScreenFlow;
import com.sybetix.locationtracker.gps.tracker.phonetracker.ads_implement.WelcomeRemoteAdDetails;

public final class RemoteAdConfigStore {
  public final FirebaseAuth firebaseAuth;
  public final LocationStore repository;

  /**
   * Not final, so applyRemoteConfig can replace it; AdViewModel reads it when building its welcome
   * flow.
   */
  public WelcomeRemoteAdDetails welcomeNative;

  /**
   * These three are final, so they keep the objects built in the constructor whatever
   * applyRemoteConfig is given.
   */
  public final RemoteAdDetails settingNative;
  public final RemoteAdDetails navigationNative;
  public final RemoteAdDetails appResumeAd;

  public RemoteBannerAdDetails mainBanner;
  public WelcomeRemoteAdDetails welcomeInters;

   public RemoteAdConfigStore(LocationStore repository, Application application, FirebaseAuth firebaseAuth, FirebaseDatabase userProfileStore) {
    this.firebaseAuth = firebaseAuth;
    // keepSynced(true) makes the Firebase client keep a local copy of each path current even with
    // no listener attached, so later reads can be served from that cache.
    userProfileStore.getReference("Users").keepSynced(true);
    userProfileStore.getReference("Notifications").keepSynced(true);
    userProfileStore.getReference("UserFriends").keepSynced(true);
    userProfileStore.getReference("LocationTracker").keepSynced(true);
    userProfileStore.getReference("UserInfo").keepSynced(true);
    userProfileStore.getReference("SentRequest").keepSynced(true);
    userProfileStore.getReference("ReceivedRequest").keepSynced(true);
    userProfileStore.getReference("Deeplinks").keepSynced(true);
    userProfileStore.getReference("Places").keepSynced(true);
    userProfileStore.getReference("location_history").keepSynced(true);
    userProfileStore.getReference("device_info").keepSynced(true);
    this.repository = repository;

    // Every default takes the model's own defaults (shown, preloaded, priority 2; the language
    // screen always on, the guide off) until remote values arrive.
    this.welcomeNative = new WelcomeRemoteAdDetails(false, false, 0, 0L, 15, null);
    new WelcomeRemoteAdDetails(false, false, 0, 0L, 15, null);
     this.welcomeInters = new WelcomeRemoteAdDetails(false, false, 0, 0L, 15, null);
     this.languageScreenFlow = new LanguageScreenFlow(false, 1, null);
     this.splashScreenFlow = new SplashScreenFlow(false, 1, null);
    new SplashFullScreenAd(false, 0, 0L, 0L, null, null, 63, null);
     this.preloadInterstitial = new PreloadIntersAdDetails(false, 0, 0, 7, null);
     this.languageNative = new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
     this.languageNative2 = new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    this.placesNative = new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
     this.contactNative = new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
    new RemoteAdDetails(false, false, 0, 7, null);
    new LanguageAdRemoteAdDetails(false, false, 0, 7, null);
     this.guidScreenNative = new RemoteAdDetails(false, false, 0, 7, null);
     this.settingNative = new RemoteAdDetails(false, false, 0, 7, null);
     this.navigationNative = new RemoteAdDetails(false, false, 0, 7, null);
     this.appResumeAd = new RemoteAdDetails(false, false, 0, 7, null);
     this.mainBanner = new RemoteBannerAdDetails(false, 1, null);
    new AppOpenAdDetails(false, 0, 3, null);
    new MutableLiveData();
  }

  public LanguageAdRemoteAdDetails placesNative;

  public LanguageAdRemoteAdDetails contactNative;

  public RemoteAdDetails guidScreenNative;

  /**
   * Field initializers run before the constructor body whatever their place in the file, so
   * guidScreenNative2 to 4 start from no-argument objects rather than values set in the
   * constructor.
   */
  public RemoteAdDetails guidScreenNative2 = new RemoteAdDetails();

  public RemoteAdDetails guidScreenNative3 = new RemoteAdDetails();

  public RemoteAdDetails guidScreenNative4 = new RemoteAdDetails();

  public LanguageScreenFlow languageScreenFlow;

  public SplashScreenFlow splashScreenFlow;

  public PreloadIntersAdDetails preloadInterstitial;

  public LanguageAdRemoteAdDetails languageNative2;

  public LanguageAdRemoteAdDetails languageNative;

   /**
    * Replaces each non-final slot with the object the matching getter of the remote config
    * returns; a null from a getter leaves that slot, and every alias getter for it, returning
    * null. Screens that kept the previous object keep its old values, so they must read again
    * after this call.
    */
   public final void applyRemoteConfig(RemoteCustomConfigAd remoteCustomConfigAd) {
    // Flows built by AdViewModel before this line still hold the old welcomeNative.
    this.welcomeNative = remoteCustomConfigAd.getWelcomeNative();
    remoteCustomConfigAd.getNotificationRangNative();
    this.welcomeInters = remoteCustomConfigAd.getWelcomeInters();
    this.splashScreenFlow = remoteCustomConfigAd.getSplashScreenFlow();
    this.languageScreenFlow = remoteCustomConfigAd.getLanguageScreenFlow();
    remoteCustomConfigAd.getLauncherAppOpen();
    this.preloadInterstitial = remoteCustomConfigAd.getPreloadInterstitial();
    this.languageNative = remoteCustomConfigAd.getLanguageNative();
    this.languageNative2 = remoteCustomConfigAd.getLanguageNative2();

    remoteCustomConfigAd.getHomeFragNative();
    remoteCustomConfigAd.getHomeFragNative();
    remoteCustomConfigAd.getReceiveRequestNative();
    remoteCustomConfigAd.getCatagoryInviteNative();
    remoteCustomConfigAd.getRequestNative();
    remoteCustomConfigAd.getSentRequestNative();
    remoteCustomConfigAd.getAddFriendNative();
    this.placesNative = remoteCustomConfigAd.getPlacesNative();
    remoteCustomConfigAd.getPlaceCurrentLocNative();
    this.contactNative = remoteCustomConfigAd.getContact_Native();
    remoteCustomConfigAd.getNavigationPlacesNative();
    remoteCustomConfigAd.getNavigationFragNative();
    this.guidScreenNative = remoteCustomConfigAd.getGuidScreenNative();
    // These three start from their field initializers and are only ever set there and here.
    this.guidScreenNative2 = remoteCustomConfigAd.getGuidScreenNative2();
    this.guidScreenNative3 = remoteCustomConfigAd.getGuidScreenNative3();
    this.guidScreenNative4 = remoteCustomConfigAd.getGuidScreenNative4();
    remoteCustomConfigAd.getSettingNative();
    this.mainBanner = remoteCustomConfigAd.getMainBanner();
    remoteCustomConfigAd.getAppResumeAd();
  }

  // The names the screens read the slots by: the guide's native pages, the language screen's
  // settings, the contact lists' native ad and the interstitial.
  public RemoteAdDetails getFirstPageNative() {
    return this.guidScreenNative;
  }

  public RemoteAdDetails getOtherPageNative() {
    return this.guidScreenNative3;
  }

  /**
   * getGuidePageTwoAd and getAdSlotE both return guidScreenNative2, so both names change together.
   */
  public RemoteAdDetails getGuidePageTwoAd() {
    return this.guidScreenNative2;
  }

  /**
   * getGuidePageFourAd and getAdSlotD both return guidScreenNative4.
   */
  public RemoteAdDetails getGuidePageFourAd() {
    return this.guidScreenNative4;
  }

  public RemoteAdDetails getAdSlotE() {
    return this.guidScreenNative2;
  }

  public RemoteAdDetails getAdSlotD() {
    return this.guidScreenNative4;
  }

  public LanguageScreenFlow getLanguageSelection() {
    return this.languageScreenFlow;
  }

  /**
   * Returns languageNative; languageNative2 has no getter here and is read through its field.
   */
  public LanguageAdRemoteAdDetails getLanguageAd() {
    return this.languageNative;
  }

  /**
   * getContactsNativeAd and getNativeAdDetails are two names for contactNative.
   */
  public LanguageAdRemoteAdDetails getContactsNativeAd() {
    return this.contactNative;
  }

  public LanguageAdRemoteAdDetails getNativeAdDetails() {
    return this.contactNative;
  }

  /**
   * The value is whatever applyRemoteConfig last stored, or the constructor's object before that.
   */
  public PreloadIntersAdDetails getInterstitialAdDetails() {
    return this.preloadInterstitial;
  }
}
