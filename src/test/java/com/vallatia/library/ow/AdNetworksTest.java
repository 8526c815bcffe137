/*
 * Checks the Tapjoy and Supersonic singletons through their listeners. Placements become ready on
 * a successful connect and showing content uses it up, while a rewarded video reaches its reward
 * log only after a successful init. The assertions read the messages logged under each manager's
 * tag.
 */
package com.vallatia.library.ow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.supersonic.mediationsdk.sdk.Supersonic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdNetworksTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final TapjoyManager tapjoy = TapjoyManager.getInstance();
	private final SupersonicManager supersonic = SupersonicManager.getInstance();

	/**
	 * Collects the messages logged under tag, in order, so that a test can look for one with
	 * contains.
	 */
	private static List<String> logs(final String tag) {
		final List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void connectedTapjoyRequestsAndShowsBothPlacements() {
		// A non-empty key connects, and both placements are requested right away.
		tapjoy.connect(activity, "sdk-key", "user-1");
		assertTrue(tapjoy.isOwInited());
		assertTrue(tapjoy.isOfferallReady());
		assertTrue(tapjoy.isInterstitialReady());

		tapjoy.showOfferwall();
		assertTrue(logs("Tapjoy manager").contains("TJ onContentShow: offerwall"));
		// Showing used up the offerwall content until it is requested again.
		assertFalse(tapjoy.isOfferallReady());
		tapjoy.requestOfferwall();
		assertTrue(tapjoy.isOfferallReady());

		tapjoy.showInterstitial();
		assertFalse(tapjoy.isInterstitialReady());
		// Without ready content a show only requests it again.
		tapjoy.showInterstitial();
		assertTrue(tapjoy.isInterstitialReady());
	}

	@Test
	public void failedTapjoyConnectLeavesPlacementsIdle() {
		// An empty key makes the connect fail, so every request fails and nothing becomes ready.
		tapjoy.connect(activity, "", "user-1");
		tapjoy.showOfferwall();
		tapjoy.showInterstitial();

		assertFalse(tapjoy.isOwInited());
		assertFalse(tapjoy.isOfferallReady());
		assertFalse(tapjoy.isInterstitialReady());
		assertFalse(logs("Tapjoy manager").contains("TJ onContentShow: offerwall"));
		assertFalse(logs("Tapjoy manager").contains("TJ onContentShow: interstitial"));
	}

	@Test
	public void rewardedVideoShownAfterInitEndsInRewardedLog() {
		supersonic.init(activity, "app-key", "user-1");
		supersonic.showRewardedVideo();

		// The message is built from the reward name and amount that the video passed to the
		// listener.
		assertTrue(logs("SS Video listener").contains(String.format("Supersonic rewarded video rewarded: %s/%d",
				Supersonic.REWARD_NAME, Supersonic.REWARD_AMOUNT)));
	}

	@Test
	public void rewardedVideoFailedInitShowsNothing() {
		supersonic.init(activity, "", "user-1");
		// Clears the logs from the failed init, so only what the show logs is counted.
		ShadowLog.clear();
		supersonic.showRewardedVideo();

		// showRewardedVideo stops at the init check, so not even a show-failure callback is
		// logged.
		assertEquals(0, logs("SS Video listener").size());
	}
}
