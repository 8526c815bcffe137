package com.vallatia.library.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class  DeviceUtils {
	private static final String LOG_TAG = "DeviceUtils";
	
	public static final String getDeviceId( final Context context ) {
		final ContentResolver resolver = context.getContentResolver();
		String android_id = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);

		// Some devices return the same hard-coded ID; in that case, or when no ID
		// is available, fall back to the device IMEI number
		if ( null == android_id || 0 == android_id.length() || "9774d56d682e549c".equals(android_id)) {
			final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			if (null != manager) {
				final String imei = manager.getDeviceId();
				if ( null != imei)
					android_id = imei;
			}
		}

		return android_id;
	}
}
