/* Stand-in for the AppLovin SDK (an ad service no registry here serves): opens a native ad's click URL. */
package com.applovin.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.applovin.nativeAds.AppLovinNativeAd;

public class AppLovinSdkUtils {
	public static void launchNativeAdClickUrl(final Context context, final AppLovinNativeAd ad) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl())));
	}
}
