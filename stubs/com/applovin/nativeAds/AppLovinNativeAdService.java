/*
 * Stand-in for the AppLovin SDK (an ad service no registry here serves). With no ad server, the ads
 * served are those that the app puts in the inventory.
 */
package com.applovin.nativeAds;

import java.util.ArrayList;
import java.util.List;

public class AppLovinNativeAdService {
	public static final int NO_FILL = 204;
	public static final List<AppLovinNativeAd> inventory = new ArrayList<AppLovinNativeAd>();

	public void loadNativeAds(final int count, final AppLovinNativeAdLoadListener listener) {
		if (inventory.isEmpty()) {
			listener.onNativeAdsFailedToLoad(NO_FILL);
		} else {
			listener.onNativeAdsLoaded(new ArrayList<AppLovinNativeAd>(inventory.subList(0, Math.min(count, inventory.size()))));
		}
	}
}
