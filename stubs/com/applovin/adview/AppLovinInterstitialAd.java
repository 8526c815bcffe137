/* Stand-in for the AppLovin SDK (an ad service no registry here serves): a plain dialog stands for the ad. */
package com.applovin.adview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
	public static boolean isAdReadyToDisplay(final Context context) {
		return AppLovinSdk.isInitialized();
	}

	public static void show(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage("Interstitial ad").show();
	}
}
