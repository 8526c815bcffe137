/*
 * Wraps the AppLovin SDK as a singleton for two ad formats: one native ad rendered into a
 * BannerStyleNativeAdView, and interstitials limited by a minimum interval. initApplovin must run
 * first so the SDK is initialised and the last interstitial time is loaded from shared
 * preferences. showApplovinInterstialAd writes that time back to the same preference, so the limit
 * spans app restarts.
 */
package com.vallatia.library.applovin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.List;

public final class ApplovinManager {

	private static final String LOG_TAG = "Applovin Manager";
	private static final ApplovinManager instance;
	private static final String SP_LAST_AD_SHOW_TIME = "sp.last.ad.show.time";
	private AppLovinInterstitialAdDialog dialog;
	/**
	 * Epoch milliseconds of the last interstitial shown; 0 means none recorded, so the first check
	 * passes.
	 */
	private static long lastApplovinShowTime = 0;
	private AppLovinNativeAd lastAd;

	static {
		instance = new ApplovinManager();
	}

	private ApplovinManager() {

	}

	public static ApplovinManager getInstance() {
		return instance;
	}

	public void showApplovinNativeAds(final Activity activity, final BannerStyleNativeAdView nativeAdView) {
		final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
		// The view stays invisible until an ad loads; a load failure is only logged, so it stays
		// hidden.
		nativeAdView.setVisibility(View.INVISIBLE);
		sdk.getNativeAdService()
			.loadNativeAds(1, new AppLovinNativeAdLoadListener() {
				@Override
				public void onNativeAdsLoaded(final List nativeAds) {
					final AppLovinNativeAd ad = (AppLovinNativeAd) nativeAds.get(0);
					// lastAd is shared across calls, so a click opens the most recently loaded ad
					// and does nothing before any load.
					lastAd = ad;

					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nativeAdView.setVisibility(View.VISIBLE);
							nativeAdView.renderAd(ad);
						}
					});
					// The impression is reported once per successful load, as soon as the ad
					// arrives rather than when the view is drawn.
					sdk.getPostbackService()
						.dispatchPostbackAsync(ad.getImpressionTrackingUrl(), null);
				}

				@Override
				public void onNativeAdsFailedToLoad(final int errorCode) {
					Log.e(LOG_TAG, "Failed to load native ads:" + errorCode);
				}
			});
		nativeAdView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (lastAd != null)
					AppLovinSdkUtils.launchNativeAdClickUrl(activity, lastAd);
			}
		});
	}

	public void initApplovin(final Context context) {
		AppLovinSdk.initializeSdk(context);
		SharedPreferences sp = context.getSharedPreferences("shared.preference.key.app", Context.MODE_PRIVATE);
		lastApplovinShowTime = sp.getLong(SP_LAST_AD_SHOW_TIME, 0);
		Log.i(LOG_TAG, "Applovin initialized");
	}

	public void showApplovinInterstialAd(final Activity activity, final boolean longPause) {
		final long now = System.currentTimeMillis();
		// Minimum time between interstitials: 5 minutes for a long pause, otherwise 2 minutes
		final long period = longPause ? 300000 : 120000;
		// Example: with longPause false, a last show at t and now at t+90000 ms, 90000 < 120000,
		// so nothing is shown; from t+120000 the check passes.
		if (activity != null && now - lastApplovinShowTime >= period) {
			// The timestamp changes only when an ad is ready, so an unready ad doesn't start a new
			// waiting period.
			if (AppLovinInterstitialAd.isAdReadyToDisplay(activity)) {
				lastApplovinShowTime = System.currentTimeMillis();
				activity.getSharedPreferences("shared.preference.key.app", Context.MODE_PRIVATE).edit()
					.putLong(SP_LAST_AD_SHOW_TIME, lastApplovinShowTime).apply();
				AppLovinInterstitialAd.show(activity);
			}
		}
	}
}
