package com.vallatia.library;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class AppManager {

	private AppManager() {
	}

	/**
	 * The served configuration may come as Base64 text of the JSON. Text that is not Base64 is
	 * returned unchanged, so that the caller's JSON parsing reports it.
	 */
	public static String de(final String encoded) {
		try {
			return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (final IllegalArgumentException ex) {
			return encoded;
		}
	}
}
