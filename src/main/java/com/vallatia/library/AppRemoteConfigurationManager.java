/*
 * Holds one process-wide remote configuration. init stores a context and URL;
 * downloadRemoteConfigurations then fetches that URL on a background task with a blocking HTTP
 * client. The response handler parses the body as JSON, or retries after passing it through
 * AppManager.de, then caches the text in shared preferences and notifies registered listeners.
 * Typed getters read values from the in-memory JSON object and return the caller's default when it
 * is absent or a key can't be read. The ad-ID getters also persist the last non-default remote
 * value, so it is still returned in later runs before any configuration arrives.
 */
package com.vallatia.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.vallatia.library.utils.JSONUtilities;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppRemoteConfigurationManager {
	private static final String LOG_TAG = "Remote Configuration";
	private static final AppRemoteConfigurationManager instance;
	private static final String PREF_NAME = "app.remote.cfg";
	private static final String ADMOB_PREF_NAME = "remote_configuration_preference";
	private static final String PREF_CFG_LOCAL_JSON_STRING = "cfg.local.json.string";
	private static final String PREF_ADMOB_BANNER_ID = "PREF_ADMOB_BANNER_ID";
	private static final String PREF_ADMOB_INTERSTIAL_ID = "PREF_ADMOB_INTERSTIAL_ID";
	
	static {
		instance = new AppRemoteConfigurationManager();
	}

	private Context context;
	private String downloadLink;
	private JSONObject configuration = null;
	/**
	 * Listeners waiting for a download; the list also serves as the lock for registration and
	 * notification.
	 */
	private List<IRemoteConfigurationListener> listeners = new ArrayList<IRemoteConfigurationListener>();

	private AppRemoteConfigurationManager() {
	}
	
	public static AppRemoteConfigurationManager getInstance() {
		return instance;
	}

	/**
	 * If a configuration is already loaded, the listener is called at once on the caller's thread
	 * and is not stored, so it won't hear of later downloads; null and already-registered
	 * listeners are ignored.
	 */
	public void addListener(IRemoteConfigurationListener listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				if (configuration != null) {
					listener.onRemoteConfigurationDownloaded(configuration);
				} else {
					listeners.add(listener);
				}
			}
		}
	}

	public void removeListener(IRemoteConfigurationListener listener) {
		if (listener != null) {
			synchronized (listeners) {
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * Clears configuration, so the getters return defaults and addListener queues listeners again
	 * until the next successful download.
	 */
	public void init(Context context, String link) {
		this.context = context;
		this.downloadLink = link;
		this.configuration = null;
	}
	
	/**
	 * Does nothing when no link was set; results arrive through RemoteConfigurationHandler on the
	 * task's worker thread.
	 */
	public void downloadRemoteConfigurations() {
		if (downloadLink != null && !downloadLink.isEmpty()) {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// AsyncTask worker threads are reused, and Looper.prepare throws if the thread
					// already has a looper, hence the check.
					if (Looper.myLooper() == null) {
						Looper.prepare();
					}
					SyncHttpClient client = new SyncHttpClient();
					client.get(downloadLink, new RemoteConfigurationHandler());
					return null;
				}

			}.execute();
		}
	}
	
	private class RemoteConfigurationHandler extends TextHttpResponseHandler {

		@Override
		public void onSuccess(final int statusCode, final Header[] headers, final String responseString) {
			// A null or empty body leaves configuration, the cache and the listeners untouched.
			if (responseString != null && responseString.length() > 0) {
				try {
					configuration = new JSONObject(responseString);
				} catch (JSONException e) {
					// Not plain JSON: the response is expected to be encoded
					try {
						String jsonString = AppManager.de(responseString);
						configuration = new JSONObject(jsonString);
					} catch (JSONException e1) {
						// When both parses fail, configuration keeps its previous value and
						// nothing is cached or notified.
						Log.e(LOG_TAG, e1.getMessage());
						return;
					}
				}
				
				// The JSON text is cached so getLocalCfgCache can rebuild it later, including in a
				// later process.
				SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
				sp.edit()
						.putString(PREF_CFG_LOCAL_JSON_STRING, configuration != null ? configuration.toString() : "")
						.apply();
				synchronized (listeners) {
					// Iterating a copy lets a listener call removeListener during its callback
					// without a ConcurrentModificationException; listeners stay registered after
					// being notified.
					for (IRemoteConfigurationListener listener : new ArrayList<IRemoteConfigurationListener>(AppRemoteConfigurationManager.this.listeners)) {
						listener.onRemoteConfigurationDownloaded(configuration);
					}
				}
			}
		}

		@Override
		public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
			// Failures are only logged; configuration and listeners are left as they were.
			if (throwable != null && throwable.getMessage() != null) {
				Log.e(LOG_TAG, throwable.getMessage());
			} else if (responseString != null) {
				Log.e(LOG_TAG, responseString);
			}
		}
	}
	
	/**
	 * Entries that CrossPromotion.parse rejects are dropped. A null configuration, a missing or
	 * non-array promotions key, or any element that isn't an object yields an empty list.
	 */
	public List<CrossPromotion> getCrossPromotions() {
		if (configuration != null) {
			try {
				final JSONArray promotions = configuration.getJSONArray("promotions");
				List<CrossPromotion> list = new ArrayList<CrossPromotion>();
				for (int i = 0; i < promotions.length(); i++) {
					CrossPromotion cp = CrossPromotion.parse(promotions.getJSONObject(i));
					if(cp != null) {
						list.add(cp);
					}
				}
				return list;
			}
			catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * Returns the first promotion in array order that is enabled, marked as a replacement and
	 * names a package other than this app's; null if none qualifies.
	 */
	public CrossPromotion getReplacement() {
		CrossPromotion result = null;
		List<CrossPromotion> promotions = getCrossPromotions();
		for (CrossPromotion cp : promotions) {
			String pkg = context.getApplicationContext().getPackageName();
			if (cp != null && cp.isReplacement && cp.isEnabled && !pkg.equals(cp.app_package)) {
				result = cp;
				break;
			}
		}
		return result;
	}
	
	/**
	 * A remote value that is non-empty and differs from defaultId wins and is persisted; otherwise
	 * the persisted value is returned, or defaultId if none was saved. Example: remote "B" with
	 * default "A" returns and stores "B"; a later run with no configuration still returns "B".
	 */
	public String getAdmobBannerId(final String defaultId) {
		String admobId = "";

		if (configuration != null) {
			try {
				// A missing key throws, leaving admobId empty so the persisted fallback applies.
				admobId = configuration.getString("admob_banner_id");
			}
			catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}

		if (admobId.isEmpty() || admobId.equals(defaultId)) {
			admobId = context.getSharedPreferences(ADMOB_PREF_NAME, Context.MODE_PRIVATE).getString(PREF_ADMOB_BANNER_ID, defaultId);
		} else {
			SharedPreferences sp = context.getSharedPreferences(ADMOB_PREF_NAME, Context.MODE_PRIVATE);
			sp.edit()
					.putString(PREF_ADMOB_BANNER_ID, admobId)
					.apply();
		}
		return admobId;
	}
	
	/**
	 * Same resolution as getAdmobBannerId, using the admob_interstial_id key and its own
	 * preference entry.
	 */
	public String getAdmobInterstialId(final String defaultId) {
		String admobId = "";

		if (configuration != null) {
			try {
				admobId = configuration.getString("admob_interstial_id");
			}
			catch (JSONException e) {
				Log.e(LOG_TAG, e.getMessage(), e);
			}
		}

		if (admobId.isEmpty() || admobId.equals(defaultId)) {
			admobId = context.getSharedPreferences(ADMOB_PREF_NAME, Context.MODE_PRIVATE).getString(PREF_ADMOB_INTERSTIAL_ID, defaultId);
		} else {
			SharedPreferences sp = context.getSharedPreferences(ADMOB_PREF_NAME, Context.MODE_PRIVATE);
			sp.edit()
					.putString(PREF_ADMOB_INTERSTIAL_ID, admobId)
					.apply();
		}

		return admobId;
	}
	
	/**
	 * Returns an empty string when there is no configuration or no download_link key; the
	 * exception for a missing key is logged.
	 */
	public String getApkDownloadLink() {
		String link = "";

		try {
			link = configuration != null && configuration.getString("download_link") != null ? configuration
					.getString("download_link") : link;
		}
		catch (JSONException e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		return link;
	}
	
	public boolean getBoolean(final String key, final boolean defaultValue) {
		boolean prop = defaultValue;
		
		try {
			// The has check avoids an exception for absent keys; a present value that can't be
			// read as a boolean is logged and leaves defaultValue.
			prop = configuration != null && configuration.has(key) ? configuration.getBoolean(key) : defaultValue;
		}
		catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		return prop;
	}
	
	public String getString(final String key, final String defaultValue) {
		String prop = defaultValue;

		try {
			// A null result is replaced by defaultValue, and any exception leaves prop at
			// defaultValue.
			prop = configuration != null ? JSONUtilities.getString(configuration, key) : defaultValue;
			prop = prop != null ? prop : defaultValue;
		}
		catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		return prop;
	}
	
	public int getInt(final String key, final int defaultValue) {
		int prop = defaultValue;

		try {
			// As in getBoolean, a value that can't be read as an int is logged and defaultValue is
			// returned.
			prop = configuration != null && configuration.has(key) ? configuration.getInt(key) : defaultValue;
		}
		catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}

		return prop;
	}

	/**
	 * Reads the JSON cached by the last successful download, regardless of the in-memory
	 * configuration; returns null when nothing was cached, because parsing the empty default
	 * throws.
	 */
	public JSONObject getLocalCfgCache() {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String cachedJson = sp.getString(PREF_CFG_LOCAL_JSON_STRING, "");
		JSONObject localCfg;
		try {
			localCfg = new JSONObject(cachedJson);
		}
		catch (JSONException e) {
			localCfg = null;
			Log.i(LOG_TAG, e.getMessage());
		}
		return localCfg;
	}
	
	/**
	 * Returns the same object the getters read, or null until a download succeeds after init.
	 */
	public JSONObject getConfiguration() {
		return configuration;
	}

	public interface IRemoteConfigurationListener {
		public void onRemoteConfigurationDownloaded(JSONObject cfg);
	}
	
	public static class CrossPromotion {
		public String title;
		public String app_version;
		public String app_package;
		public String app_link;
		public String apk_link;
		public String description;
		public String targetApp;
		public boolean isReplacement;
		public boolean isEnabled;
		private String originalString;
		
		/**
		 * Every key is required: a missing key, or an enabled or replacement value that isn't a
		 * boolean, makes parse log the error and return null.
		 */
		public static CrossPromotion parse(final JSONObject jsonObject) {
			if(jsonObject != null) {
				try {
					CrossPromotion cp = new CrossPromotion();
					cp.originalString = jsonObject.toString();
					cp.title = jsonObject.getString("title");
					cp.app_version = jsonObject.getString("app_version");
					cp.app_package = jsonObject.getString("app_package");
					cp.app_link = jsonObject.getString("app_link");
					cp.apk_link = jsonObject.getString("apk_link");
					cp.description = jsonObject.getString("description");
					cp.isEnabled = jsonObject.getBoolean("enabled");
					cp.isReplacement = jsonObject.getBoolean("replacement");
					cp.targetApp = jsonObject.getString("target_app");
					return cp;
				}
				catch (JSONException e) {
					Log.e(LOG_TAG, e.getMessage());
				}
			}
			return null;
		}
	}
}
