/*
 * Reads values from nested JSON objects by dot-separated key paths such as "a.b.c". The private
 * get walks the path recursively, and the typed getters return null when the path is missing or
 * the value has another type.
 */
package com.vallatia.library.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtilities {
	private static final String TAG = "JSONUtilities";
	
	private JSONUtilities() {
	}
	
	/**
	 * For "a.b.c" the keys are [a, b, c], so this recurses as get(object a, "b.c"). A missing or
	 * non-object step throws inside the try, is logged, and yields null.
	 */
	private static Object get( final JSONObject jsonObject, final String keyPath ) {
		if ( null == jsonObject || null == keyPath)
			return null;

		final String [] keys = keyPath.split("\\.");
		Object value = null;
		
		if ( keys.length > 1 ) {
			try {
				value = get( jsonObject.getJSONObject(keys[ 0 ]), keyPath.replaceFirst( keys[ 0 ] + "\\.", "" ));
			} catch( Exception ex ) {
				Log.e(TAG, ex.getLocalizedMessage());
			}
		} else {
			try {
				// JSONObject.get throws for a missing key, which leaves value null.
				value = jsonObject.get(keys[0]);
			} catch (JSONException ex) {
				Log.e(TAG, ex.getLocalizedMessage());
			}
		}
		
		return value;
	}
	
	public static String getString( final JSONObject json, final String keyPath ) {
		final Object object = get( json, keyPath );
		
		// There is no conversion, so a number or JSON null at the path returns null rather than a
		// string.
		return object instanceof String ? (String)object : null;
	}

	public static Boolean getBoolean( final JSONObject json, final String keyPath ) {
		final Object object = get( json, keyPath );
		
		return object instanceof Boolean ? (Boolean)object : null;
	}
	
	public static JSONArray getJSONArray( final JSONObject json, final String keyPath ) {
		final Object object = get( json, keyPath );
		
		return object instanceof JSONArray ? (JSONArray)object : null;
	}
}
