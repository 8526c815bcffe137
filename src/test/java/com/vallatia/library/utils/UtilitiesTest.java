/*
 * Exercises the static helpers in DeviceUtils, JSONUtilities, PreferenceUtils and Utils with fixed
 * inputs and the outputs expected for them, edge cases included. The TemporaryFolder rule gives
 * the file test a scratch file that is deleted after the test.
 */
package com.vallatia.library.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void deviceIdIsAndroidIdOrImeiForTheSharedId() {
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// An ordinary ANDROID_ID is returned as the device id.
		assertEquals("a1b2c3d4", DeviceUtils.getDeviceId(context));

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		// With this particular ANDROID_ID set, the telephony device id comes back instead.
		assertEquals("356938035643809", DeviceUtils.getDeviceId(context));
	}

	@Test
	public void jsonPathsGiveValueOrNullForMissingStepOrOtherType() throws Exception {
		final JSONObject json = new JSONObject("{a:{b:{c:'text',on:true,list:[1,2]}},n:5}");
		assertEquals("text", JSONUtilities.getString(json, "a.b.c"));
		assertTrue(JSONUtilities.getBoolean(json, "a.b.on"));
		assertEquals(2, JSONUtilities.getJSONArray(json, "a.b.list").length());
		// The missing step x gives null.
		assertNull(JSONUtilities.getString(json, "a.x.c"));
		// n is a number, so stepping into it gives null instead of throwing.
		assertNull(JSONUtilities.getString(json, "n.b"));
		// A number asked for as a string gives null.
		assertNull(JSONUtilities.getString(json, "n"));
		assertNull(JSONUtilities.getBoolean(json, "a.b.c"));
	}

	@Test
	public void preferenceIsSetTodayOnlyAfterMidnight() {
		final Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);

		assertFalse(PreferenceUtils.isPreferenceSetAtToday(context, "time"));
		PreferenceUtils.get(context).edit().putLong("time", midnight.getTimeInMillis()).commit();
		// A time exactly at midnight does not count as today, while one a millisecond later does.
		assertFalse(PreferenceUtils.isPreferenceSetAtToday(context, "time"));
		PreferenceUtils.get(context).edit().putLong("time", midnight.getTimeInMillis() + 1).commit();
		assertTrue(PreferenceUtils.isPreferenceSetAtToday(context, "time"));
	}

	@Test
	public void versionsCompareByTheirFirstFourParts() {
		// Each part takes three decimal digits: 1, 2, 3 and a missing fourth part of 0 give 1*10^9
		// + 2*10^6 + 3*10^3 + 0 = 1002003000.
		assertEquals(1002003000d, Utils.versionNumber("1.2.3"), 0);
		// Parts compare as numbers, so 10 beats 9 even though "1.10" sorts before "1.9" as text.
		assertTrue(Utils.compareVersions("1.10", "1.9") > 0);
		// Only four parts count, so the trailing 7 is ignored and the result is 0.
		assertEquals(0, Utils.compareVersions("2.0.0.0.7", "2"), 0);
		// A null version ranks below any real one.
		assertTrue(Utils.compareVersions(null, "0.0.1") < 0);
	}

	@Test
	public void utcIsConvertedToLocalOrReturnedUnchanged() {
		final TimeZone original = TimeZone.getDefault();
		// Fixes the default zone so the expected local time does not depend on the machine; the
		// finally block restores it.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		try {
			// 10:30 UTC plus two hours gives 12:30.
			assertEquals("2020-01-01 12:30", Utils.converUTCtoLocal("2020-01-01 10:30", "yyyy-MM-dd HH:mm"));
			// Text that the pattern cannot parse is returned unchanged.
			assertEquals("yesterday", Utils.converUTCtoLocal("yesterday", "yyyy-MM-dd HH:mm"));
		} finally {
			TimeZone.setDefault(original);
		}
	}

	@Test
	public void obfuscateFileXorsEachPairAndLeavesOddLastByte() throws Exception {
		final File out = folder.newFile("out.bin");
		Utils.obfuscateFile(new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5 }), out.getPath());
		// Within each pair the first byte becomes the XOR of both and the second is kept: 1^2=3
		// and 3^4=7, and the unpaired 5 is copied as it is.
		assertArrayEquals(new byte[] { 3, 2, 7, 4, 5 }, Files.readAllBytes(out.toPath()));
	}
}
