/*
 * Stand-in for the Tapjoy SDK (an ad service no registry here serves). With no Tapjoy server, a
 * connect succeeds for a non-empty SDK key and fails for an empty one.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class Tapjoy {
	private static boolean connected = false;

	public static void setDebugEnabled(final boolean enabled) {
	}

	public static void setUserID(final String id) {
	}

	public static void connect(final Context context, final String sdkKey, final Hashtable<String, Object> flags,
			final TJConnectListener listener) {
		connected = null != sdkKey && !sdkKey.isEmpty();
		if (connected)
			listener.onConnectSuccess();
		else
			listener.onConnectFailure();
	}

	public static boolean isConnected() {
		return connected;
	}
}
