/*
 * Wraps the Tapjoy SDK as a single shared instance that connects a user and then serves two
 * content placements, "offerwall" and "interstitial". connect sets the user id and starts an
 * asynchronous connection; when it succeeds, the callback creates both placements, and each one
 * requests its content at once. The show methods display content only when it is ready and
 * otherwise issue a new request, so a caller has to call again later. Until the connection
 * succeeds, both placement fields are null, and the show, ready and request methods do nothing or
 * return false.
 */
package com.vallatia.library.ow;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyManager {

	private static final String LOG_TAG = "Tapjoy manager";

	/**
	 * Created eagerly when the class loads, and every caller shares it through getInstance.
	 */
	private static final TapjoyManager instance = new TapjoyManager();
	/**
	 * Both placement fields are written only from the connect success callback and stay null until
	 * then.
	 */
	private TJPlacement offerwallPlacement;
	private TJPlacement interstitialPlacement;

	private TapjoyManager() {

	}

	public static TapjoyManager getInstance() {
		return instance;
	}

	public void connect(final Context context, final String sdkKey,
			final String userId) {
		Tapjoy.setDebugEnabled(false);

		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		// Passed to Tapjoy as a connect option, alongside the debug setting above.
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");

		// Set both before connecting and again in the success callback.
		Tapjoy.setUserID(userId);

		try {
			// Connect to the Tapjoy server. The callback listener is notified
			// when connected, or if there was an error.
			Tapjoy.connect(context, sdkKey, connectFlags,
					new TJConnectListener() {
						@Override
						public void onConnectSuccess() {
							Log.d(LOG_TAG, "Tapjoy connected");

							Tapjoy.setUserID(userId);

							offerwallPlacement = createPlacement(context,
									"offerwall");
							interstitialPlacement = createPlacement(context,
									"interstitial");
						}

						@Override
						public void onConnectFailure() {
							Log.d(LOG_TAG, "Tapjoy connection failed");
						}
					});
		} catch (final Exception ex) {
			Log.e(LOG_TAG, ex.getMessage());
		}
	}

	private TJPlacement createPlacement(final Context context, final String name) {
		// Every callback only logs, tagged with the placement name it was created for, so content
		// readiness is learned by polling isContentReady and not from these events.
		final TJPlacementListener listener = new TJPlacementListener() {

			@Override
			public void onRequestSuccess(TJPlacement placement) {
				Log.d(LOG_TAG, "TJ onRequestSuccess: " + name);

			}

			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				Log.d(LOG_TAG, "TJ onRequestFailure: " + name);
			}

			@Override
			public void onContentReady(TJPlacement placement) {
				Log.d(LOG_TAG, "TJ onContentReady: " + name);
			}

			@Override
			public void onContentShow(TJPlacement placement) {
				Log.d(LOG_TAG, "TJ onContentShow: " + name);
			}

			@Override
			public void onContentDismiss(TJPlacement placement) {
				Log.d(LOG_TAG, "TJ onContentDismiss: " + name);
			}

			@Override
			public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
				Log.d(LOG_TAG, "TJ onPurchaseRequest: " + name);
			}

			@Override
			public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
				Log.d(LOG_TAG, "TJ onRequestSuccess: " + name);
			}
		};

		final TJPlacement tjPlacement = new TJPlacement(context, name, listener);
		// Requesting right after creation gives content a chance to load before the first show
		// call.
		tjPlacement.requestContent();
		return tjPlacement;
	}

	/**
	 * Reports only the SDK connection state; placements may still have no content, so use the
	 * ready checks before showing.
	 */
	public boolean isOwInited() {
		return Tapjoy.isConnected();
	}

	public void showOfferwall() {
		// If content is not ready, this asks for it again and returns without showing anything.
		if (null != offerwallPlacement)
			if (offerwallPlacement.isContentReady())
				offerwallPlacement.showContent();
			else {
				offerwallPlacement.requestContent();
			}
	}

	public void showInterstitial() {
		if (null != interstitialPlacement)
			if (interstitialPlacement.isContentReady())
				interstitialPlacement.showContent();
			else {
				interstitialPlacement.requestContent();
			}
	}

	/**
	 * Stays false until the connection has succeeded and the interstitial content has loaded.
	 */
	public boolean isInterstitialReady() {
		return null != interstitialPlacement && interstitialPlacement.isContentReady();
	}

	public boolean isOfferallReady() {
		return null != offerwallPlacement && offerwallPlacement.isContentReady();
	}

	public void requestOfferwall() {
		if (null != offerwallPlacement)
			offerwallPlacement.requestContent();
	}
}
