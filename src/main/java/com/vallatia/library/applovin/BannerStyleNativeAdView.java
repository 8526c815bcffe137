/*
 * Shows an AppLovin native ad as a vertical LinearLayout of two TextViews built in the
 * constructor, and renderAd copies the ad's title and description text into them.
 */
package com.vallatia.library.applovin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;

/**
 * A banner-like view for an AppLovin native ad: its title above its description text.
 */
public class BannerStyleNativeAdView extends LinearLayout {
	/**
	 * Added first, so it is child 0 and the description is child 1; the tests read the texts back
	 * by these indexes.
	 */
	private final TextView titleView;
	private final TextView descriptionView;

	public BannerStyleNativeAdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleView = new TextView(context);
		descriptionView = new TextView(context);
		addView(titleView);
		addView(descriptionView);
	}

	/**
	 * Only sets text, leaving visibility and click handling to the caller; a null ad throws when
	 * its title is read.
	 */
	public void renderAd(final AppLovinNativeAd ad) {
		titleView.setText(ad.getTitle());
		descriptionView.setText(ad.getDescriptionText());
	}
}
