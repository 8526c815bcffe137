/* Stand-in for the AppLovin SDK (an ad service no registry here serves): only the members the library calls. */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.nativeAds.AppLovinNativeAdService;

public class AppLovinSdk {
	private static final AppLovinSdk instance = new AppLovinSdk();
	private static boolean initialized = false;
	private final AppLovinNativeAdService nativeAdService = new AppLovinNativeAdService();
	private final AppLovinPostbackService postbackService = new AppLovinPostbackService();

	public static void initializeSdk(final Context context) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static AppLovinSdk getInstance(final Context context) {
		return instance;
	}

	public AppLovinNativeAdService getNativeAdService() {
		return nativeAdService;
	}

	public AppLovinPostbackService getPostbackService() {
		return postbackService;
	}
}
