/* Stand-in for the AppLovin SDK (an ad service no registry here serves): a native ad's texts and URLs. */
package com.applovin.nativeAds;

public class AppLovinNativeAd {
	private final String title;
	private final String descriptionText;
	private final String clickUrl;
	private final String impressionTrackingUrl;

	public AppLovinNativeAd(final String title, final String descriptionText, final String clickUrl,
			final String impressionTrackingUrl) {
		this.title = title;
		this.descriptionText = descriptionText;
		this.clickUrl = clickUrl;
		this.impressionTrackingUrl = impressionTrackingUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDescriptionText() {
		return descriptionText;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getImpressionTrackingUrl() {
		return impressionTrackingUrl;
	}
}
