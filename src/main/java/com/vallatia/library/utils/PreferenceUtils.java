/*
 * Gives access to a single private preferences file and checks whether a stored timestamp falls on
 * the current local day.
 */
package com.vallatia.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class PreferenceUtils {
	private static final String PRE_NAME = "like_boost_preference_0";
	
	public static final SharedPreferences get( final Context context ) {
		// A null context gives null instead of preferences, so chained calls need a real context.
		return null != context ? context.getSharedPreferences( PRE_NAME, Context.MODE_PRIVATE) : null;
	}
	
	public static boolean isPreferenceSetAtToday(final Context context, final String name) {
		boolean returnValue = false;

		if (null != context) {
			// The calendar starts at the current time and is truncated to local midnight today in
			// the default time zone.
			final Calendar cal = new GregorianCalendar();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			final long atDay = cal.getTime().getTime();
			final long timeSet = PreferenceUtils.get(context).getLong( name,  0L);

			// A missing key reads as 0 and gives false; a value exactly at midnight also gives
			// false, because the comparison is strict.
			returnValue = timeSet > atDay;
		}

		return returnValue;
	}
}
