/*
 * Tests ApplovinManager's interstitial pacing and its native ads inside a Robolectric activity.
 * Interstitials are counted as shown dialogs and are paced by a last-show time kept in shared
 * preferences. Native ads come from the SDK's static inventory, and a local server records the
 * impression postback.
 */
package com.vallatia.library.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ApplovinManagerTest {
	private final ApplovinManager manager = ApplovinManager.getInstance();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * The manager keeps its last interstitial show time in this file, under the key read below.
	 */
	private final SharedPreferences preferences =
			activity.getSharedPreferences("shared.preference.key.app", Context.MODE_PRIVATE);

	@After
	public void tearDown() {
		// The inventory is static, so ads added in one test would otherwise be served in the next.
		AppLovinNativeAdService.inventory.clear();
	}

	@Test
	public void interstitialShowsOnceInitializedAndIsHeldBackRightAfter() {
		manager.initApplovin(activity);
		manager.showApplovinInterstialAd(activity, false);
		// Called right after a show, so it is held back and only one dialog appears.
		manager.showApplovinInterstialAd(activity, false);

		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The show time was stored within the last minute.
		assertTrue(preferences.getLong("sp.last.ad.show.time", 0) > System.currentTimeMillis() - 60000);
	}

	@Test
	public void storedShowTimeHoldsAcrossRestart() {
		final long threeMinutesAgo = System.currentTimeMillis() - 180000;
		// Written before initApplovin, to check that the manager reads the stored time rather than
		// starting fresh.
		preferences.edit().putLong("sp.last.ad.show.time", threeMinutesAgo).commit();
		manager.initApplovin(activity);

		// With true, three minutes since the last show is not enough and no dialog appears.
		manager.showApplovinInterstialAd(activity, true);
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		// With false the same three minutes pass the check and the ad is shown.
		manager.showApplovinInterstialAd(activity, false);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void loadedNativeAdIsRenderedTrackedAndOpensClickUrl() throws Exception {
		final CountDownLatch impression = new CountDownLatch(1);
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/impression", exchange -> {
			// A 204 status with length -1 sends headers and no body; the latch then records that
			// the impression URL was hit.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
			impression.countDown();
		});
		server.start();
		try {
			AppLovinNativeAdService.inventory.add(new AppLovinNativeAd("Title", "Description",
					"http://ads.example/click", "http://127.0.0.1:" + server.getAddress().getPort() + "/impression"));
			final BannerStyleNativeAdView view = new BannerStyleNativeAdView(activity, null);
			manager.showApplovinNativeAds(activity, view);
			// Runs the main-thread work queued by the load, so that the view is filled before the
			// checks.
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(View.VISIBLE, view.getVisibility());
			// Children 0 and 1 are the title and description views, in the order
			// BannerStyleNativeAdView adds them.
			assertEquals("Title", ((TextView) view.getChildAt(0)).getText().toString());
			assertEquals("Description", ((TextView) view.getChildAt(1)).getText().toString());
			view.performClick();
			assertEquals("http://ads.example/click",
					shadowOf(activity).getNextStartedActivity().getData().toString());
			// The postback runs on its own thread, so the test waits up to 10 seconds for it.
			assertTrue(impression.await(10, TimeUnit.SECONDS));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void failedNativeLoadIsLoggedAndViewStaysInvisible() {
		final BannerStyleNativeAdView view = new BannerStyleNativeAdView(activity, null);
		// The inventory is empty, so the load fails with NO_FILL.
		manager.showApplovinNativeAds(activity, view);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.INVISIBLE, view.getVisibility());
		// This is the first log under the tag, and its message ends with the error code, 204.
		assertEquals("Failed to load native ads:" + AppLovinNativeAdService.NO_FILL,
				ShadowLog.getLogsForTag("Applovin Manager").get(0).msg);
	}
}
