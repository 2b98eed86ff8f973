/*
 * Handles interstitial and native ad load results, with mode choosing how the three untyped fields
 * are cast. In modes 0 to 3, target is the AdPreloadCallback that gets the final result, priority
 * is a PriorityRetryState and callbackView is the Activity used for reloads; in mode 4, target is
 * the ad FrameLayout, priority the LanguagesActivity and callbackView the ShimmerFrameLayout. A
 * failure in modes 0 and 1 makes one further load through PriorityFallbackCallback, while modes 2
 * and 3 reload with a new loader of the same mode until their counter runs out.
 */
package app.ads2;

import app.callbacks.AdCallback;

import app.delegate.AdFailure;
import app.nativeads.AdsManager;

import app.ui2.AdPreloadCallback;

import app.ui2.InterstitialAdHolder;
import app.nativeads.NativeAdHolder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybetix.locationtracker.gps.tracker.phonetracker.activities.LanguagesActivity;

// Modes 0-3 chain interstitial loads by priority; mode 4 shows a native ad on the language screen.
public final class PriorityAdLoader extends AdCallback {
	public final Object target;
	public final Object priority;
	public final KeyEvent.Callback callbackView;

	public PriorityAdLoader(Object target, Object priority, KeyEvent.Callback callbackView, int mode) {
		super(0);
		this.mode = mode;
		this.target = target;
		this.priority = priority;
		this.callbackView = callbackView;
	}

	/**
	 * Fields that do not match the mode's casts throw ClassCastException only when a callback
	 * fires, not at construction.
	 */
	public final int mode;

	@Override
	public final void onAdFailedToLoad(AdFailure adError) {
		switch (mode) {
			case 0: {
				PriorityRetryState retryState = (PriorityRetryState) priority;
				Log.d("ExFunctions", "onAdFailedToLoad: prority 2 failed");
				AdsManager adManager = AdsManager.getInstance();
				PriorityFallbackCallback fallback = new PriorityFallbackCallback((AdPreloadCallback) target, retryState, 0);
				// The fallback makes no further load, so its result, success or failure, goes
				// straight to the delegate.
				adManager.loadInterstitialAd((Activity) callbackView, "YOUR_AD_UNIT_ID", fallback);
				break;
			}
			case 1: {
				PriorityRetryState retryState = (PriorityRetryState) priority;
				Log.e("ExFunctions", "onAdFailedToLoad: Priority");
				AdsManager adManager = AdsManager.getInstance();
				PriorityFallbackCallback fallback = new PriorityFallbackCallback((AdPreloadCallback) target, retryState, 1);
				adManager.loadInterstitialAd((Activity) callbackView, "YOUR_AD_UNIT_ID", fallback);
				break;
			}
			case 2: {
				PriorityRetryState retryState = (PriorityRetryState) priority;
				Log.e("ExFunctions", "onAdFailedToLoad: Priority 1");
				// The same retryState travels through every retry, so the count survives across
				// loaders; starting from 0, failures at counts 0 and 1 retry, giving three loads
				// in all before the delegate hears of the failure.
				if (retryState.priorityOneAttempts < 2) {
					retryState.priorityOneAttempts += 1;
					AdPreloadCallback delegate = (AdPreloadCallback) target;
					// The new loader keeps mode 2, so its own failure comes back into this branch.
					AdsManager.getInstance().loadInterstitialAd((Activity) callbackView, "YOUR_AD_UNIT_ID", new PriorityAdLoader(delegate, retryState, (Activity) callbackView, 2));
				} else {
					// After the limit the failure goes to the delegate.
					((AdPreloadCallback) target).onAdFailedToLoad(adError);
				}
				break;
			}
			case 3: {
				PriorityRetryState retryState = (PriorityRetryState) priority;
				Log.e("ExFunctions", "onAdFailedToLoad: Priority 0   failed");
				// A counter separate from priorityOneAttempts, so each of the two chains gets its
				// own two retries.
				if (retryState.priorityZeroAttempts < 2) {
					retryState.priorityZeroAttempts += 1;
					AdPreloadCallback delegate = (AdPreloadCallback) target;
					Log.e("ExFunctions", "loadInterPriority: ");
					AdsManager.getInstance().loadInterstitialAd((Activity) callbackView, "YOUR_AD_UNIT_ID", new PriorityAdLoader(delegate, retryState, (Activity) callbackView, 3));
				} else {
					((AdPreloadCallback) target).onAdFailedToLoad(adError);
				}
				break;
			}
			default:
				((FrameLayout) target).setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onAdLoaded(InterstitialAdHolder loadedAd) {
		// Modes 0 to 3 forward the interstitial to the delegate; any other mode ignores it.
		switch (mode) {
			case 0:
				((AdPreloadCallback) target).onAdLoaded(loadedAd);
				break;
			case 1:
				((AdPreloadCallback) target).onAdLoaded(loadedAd);
				break;
			case 2:
				((AdPreloadCallback) target).onAdLoaded(loadedAd);
				Log.e("ExFunctions", "onAdLoad: Priority 1 ");
				break;
			case 3:
				((AdPreloadCallback) target).onAdLoaded(loadedAd);
				Log.e("ExFunctions", "onAdToLoad: Priority 0 ");
				break;
			default:
				break;
		}
	}

	@Override
	public void onNativeAdLoaded(NativeAdHolder nativeAd) {
		switch (mode) {
			case 4: {
				FrameLayout adFrame = (FrameLayout) target;
				// The frame is shown before the native ad is filled in.
				adFrame.setVisibility(View.VISIBLE);
				AdsManager.getInstance();
				// The application context comes from the LanguagesActivity held in priority, not
				// from the frame.
				Context applicationContext = ((LanguagesActivity) priority).getApplicationContext();
				ShimmerFrameLayout shimmer = (ShimmerFrameLayout) callbackView;
				AdsManager.getInstance().populateNativeAd(applicationContext, nativeAd, adFrame, shimmer);
				break;
			}
			default:
				break;
		}
	}
}
