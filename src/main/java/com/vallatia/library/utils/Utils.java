/*
 * Holds helpers that turn dotted version strings into comparable numbers, reformat a UTC date
 * string into local time, and copy a stream to a file while changing its bytes.
 */
package com.vallatia.library.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Utils {

	/**
	 * Up to four parts are used, each weighted by 1000^(3-i), so "1.2.3" gives 1e9 + 2e6 + 3e3 =
	 * 1002003000. A non-numeric part makes Integer.parseInt throw NumberFormatException, which
	 * this method does not catch.
	 */
	public static double versionNumber(final String version) {
		double number = 0;

		if (version != null) {
			final String[] vals = version.split("\\.");

			for (int i = 0; i < vals.length && i < 4; ++i)
				number += Integer.parseInt(vals[i]) * Math.pow(1000,  3-i);
		}
		return number;
	}
	
	/**
	 * Only the sign matters: "1.10" vs "1.9" gives 1010e6 - 1009e6 = 1e6, positive, so 1.10 is
	 * newer.
	 */
	public static double compareVersions(String version1, String version2) {
		return versionNumber(version1) - versionNumber(version2);
	}
	
	/**
	 * The same pattern both parses the input as GMT and formats it in the default time zone; if
	 * parsing fails or an argument is null, the input string comes back unchanged.
	 */
	public static String converUTCtoLocal( final String utc, final String outputFormat ) {
		String returnString = utc;

		if (null != utc && null != outputFormat) {
			final SimpleDateFormat format = new SimpleDateFormat(outputFormat);
			
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			
			try {
				final Date toDate = format.parse(utc);
				final SimpleDateFormat output = new SimpleDateFormat(outputFormat);

				returnString = output.format(toDate);
			} catch (final ParseException ex) {
				Log.e(Utils.class.getSimpleName(), ex.getMessage());
			}
		}

		return returnString;
	}
	
	/** Returns false when the input could not be read or the output written. */
	public static boolean obfuscateFile( final InputStream inputStream, final String out ) {
		try {
			final BufferedInputStream bis = new BufferedInputStream(inputStream);
			final File of = new File(out);
			
			// Any existing output file is removed first, so the result holds only this stream's
			// bytes.
			if ( of.exists() )
				of.delete();

			final byte [] tmpBuff = new byte[4096];
			try (final FileOutputStream fos = new FileOutputStream(of)) {
				int r = 0;

				while( 0 < (r = bis.read(tmpBuff))) {
					// Within each chunk read, each even-indexed byte is XORed with the byte after
					// it and the odd ones stay as they are. For example, 0x0F, 0xF0 becomes 0xFF,
					// 0xF0, and with an odd count the last byte of the chunk is left unchanged.
					for ( int i = 0; i < r - 1; i += 2 )
						tmpBuff[ i ] = (byte)(tmpBuff[ i ] ^ tmpBuff[ i + 1 ]);
					
					fos.write(tmpBuff, 0, r );
				}
				
				fos.flush();
			}
			// Returns true only when the whole stream was read and written without an exception.
			return true;
		} catch (final Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
