/*
 * Drives the shared AppRemoteConfigurationManager against a local HTTP server. Each test serves a
 * body, runs a download, then checks what listeners received, the cached JSON, the typed getters
 * and their defaults, the cross-promotions and the AdMob ids. The @Before init with a null URL
 * resets the singleton, since its state would otherwise carry from one test into the next. Other
 * test classes also use the static download helper to load a configuration.
 */
package com.vallatia.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.vallatia.library.AppRemoteConfigurationManager.CrossPromotion;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppRemoteConfigurationManagerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AppRemoteConfigurationManager manager = AppRemoteConfigurationManager.getInstance();
	/**
	 * Holds every configuration passed to listener, in call order, so a size check counts
	 * deliveries.
	 */
	private final List<JSONObject> received = new ArrayList<JSONObject>();
	private final AppRemoteConfigurationManager.IRemoteConfigurationListener listener =
			new AppRemoteConfigurationManager.IRemoteConfigurationListener() {
				@Override
				public void onRemoteConfigurationDownloaded(JSONObject cfg) {
					received.add(cfg);
				}
			};

	@Before
	public void forgetEarlierConfiguration() {
		// With a null URL each test starts with no downloaded configuration, which the null
		// getConfiguration check in the non-JSON test relies on.
		manager.init(context, null);
	}

	/** Serves body on 127.0.0.1 and runs the manager's download on a background thread until it ends. */
	public static void download(final Context context, final String body) throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		final ExecutorService executor = Executors.newSingleThreadExecutor();
		// Routes AsyncTask work onto this executor so that the test can wait for it to finish.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		try {
			AppRemoteConfigurationManager.getInstance().init(context,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/cfg");
			AppRemoteConfigurationManager.getInstance().downloadRemoteConfigurations();
			// shutdown lets the queued download run to its end, and awaitTermination then blocks
			// until it has, failing the test after 20 seconds.
			executor.shutdown();
			assertTrue(executor.awaitTermination(20, TimeUnit.SECONDS));
		} finally {
			// Stopped in finally so that the server is released even when the download or the wait
			// fails.
			server.stop(0);
		}
	}

	/**
	 * Builds a promotion entry with every field filled, so only the package, enabled and
	 * replacement vary; promotion("com.next", true, true) gives an enabled replacement candidate.
	 */
	private static String promotion(String pkg, boolean enabled, boolean replacement) {
		return "{title:'T',app_version:'1.0',app_package:'" + pkg + "',app_link:'market://" + pkg
				+ "',apk_link:'http://apk',description:'D',enabled:" + enabled + ",replacement:" + replacement
				+ ",target_app:'all'}";
	}

	@Test
	public void downloadedJsonReachesListenersIsCachedAndGivesValues() throws Exception {
		manager.addListener(listener);
		download(context, "{flag:true,count:7,download_link:'http://apk/app.apk',ads:{unit:{id:'u1'}}}");
		manager.removeListener(listener);

		assertEquals(1, received.size());
		assertEquals(7, received.get(0).getInt("count"));
		assertEquals(7, manager.getLocalCfgCache().getInt("count"));
		assertTrue(manager.getBoolean("flag", false));
		assertEquals(7, manager.getInt("count", 0));
		assertEquals("u1", manager.getString("ads.unit.id", "none"));
		assertEquals("http://apk/app.apk", manager.getApkDownloadLink());
		// The getter returns the same configuration object that the listener got.
		assertEquals(manager.getConfiguration(), received.get(0));
		// Missing keys and other types give the defaults.
		assertTrue(manager.getBoolean("missing", true));
		assertEquals(3, manager.getInt("missing", 3));
		assertEquals("none", manager.getString("ads.unit.missing", "none"));
		// count holds a number, so asking for it as a string gives the default.
		assertEquals("none", manager.getString("count", "none"));

		// A listener added after the download is called at once.
		manager.addListener(listener);
		// The late listener is called during addListener with the cached configuration, which
		// raises the count from 1 to 2.
		assertEquals(2, received.size());
	}

	@Test
	public void listenerThatRemovesItselfLetsTheOthersBeCalled() throws Exception {
		manager.addListener(new AppRemoteConfigurationManager.IRemoteConfigurationListener() {
			@Override
			public void onRemoteConfigurationDownloaded(JSONObject cfg) {
				// Removes itself while the manager is still notifying; the other listener must
				// still get its single call.
				manager.removeListener(this);
			}
		});
		manager.addListener(listener);
		download(context, "{count:1}");
		manager.removeListener(listener);

		assertEquals(1, received.size());
	}

	@Test
	public void base64BodyIsDecodedAndParsed() throws Exception {
		manager.addListener(listener);
		// The body is the Base64 text of {count:9}, so getting 9 back shows it was decoded before
		// parsing.
		download(context, Base64.encodeToString("{count:9}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
		manager.removeListener(listener);

		assertEquals(1, received.size());
		assertEquals(9, manager.getInt("count", 0));
	}

	@Test
	public void bodyThatIsNeitherJsonNorBase64ReachesNoListener() throws Exception {
		ShadowLog.clear();
		manager.addListener(listener);
		// This text is not Base64 either, so it is kept as it is, fails JSON parsing and is logged
		// under "Remote Configuration".
		download(context, "<html>not a configuration</html>");
		manager.removeListener(listener);

		assertTrue(received.isEmpty());
		assertNull(manager.getConfiguration());
		assertFalse(ShadowLog.getLogsForTag("Remote Configuration").isEmpty());
		// Without a configuration every value is its default.
		assertEquals("d", manager.getString("a.b", "d"));
		assertEquals(5, manager.getInt("count", 5));
		// With no configuration the APK link is the empty string, not null.
		assertEquals("", manager.getApkDownloadLink());
	}

	@Test
	public void completePromotionsAreListedAndReplacementIsAnotherEnabledApp() throws Exception {
		final String own = context.getPackageName();
		// Five entries: one missing most fields, then the app's own package, a disabled one, one
		// not marked as a replacement, and com.next.
		download(context, "{promotions:[{title:'incomplete'}," + promotion(own, true, true) + ","
				+ promotion("com.disabled", false, true) + "," + promotion("com.plain", true, false) + ","
				+ promotion("com.next", true, true) + "]}");

		final List<CrossPromotion> promotions = manager.getCrossPromotions();
		// Only the incomplete entry is dropped, which leaves 4 in the order they were served.
		assertEquals(4, promotions.size());
		assertEquals(own, promotions.get(0).app_package);
		// The replacement skips the own package, the disabled entry and the non-replacement entry,
		// which leaves com.next.
		assertEquals("com.next", manager.getReplacement().app_package);
	}

	@Test
	public void admobIdsComeFromConfigurationThenStoreThenDefault() throws Exception {
		download(context, "{admob_banner_id:'remote-banner'}");
		assertEquals("remote-banner", manager.getAdmobBannerId("default-banner"));
		// The interstitial id is not in the configuration, so the default comes back.
		assertEquals("default-interstitial", manager.getAdmobInterstialId("default-interstitial"));

		// Forgets the downloaded configuration; the banner id still comes back, so the manager
		// must have kept it in a store.
		manager.init(context, null);
		assertEquals("remote-banner", manager.getAdmobBannerId("default-banner"));
	}
}
