/* Stand-in for the AppLovin SDK (an ad service no registry here serves): sends a postback as a plain GET. */
package com.applovin.sdk;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class AppLovinPostbackService {
	public void dispatchPostbackAsync(final String url, final AppLovinPostbackListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.getResponseCode();
					connection.disconnect();
				} catch (final Exception ex) {
					Log.e("AppLovinPostbackService", "Postback failed: " + url);
				}
			}
		}).start();
	}
}
