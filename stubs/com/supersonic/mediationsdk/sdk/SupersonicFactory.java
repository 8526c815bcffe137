/* Stand-in for the Supersonic SDK (an ad service no registry here serves): hands out the one Supersonic. */
package com.supersonic.mediationsdk.sdk;

public class SupersonicFactory {
	private static final Supersonic instance = new Supersonic();

	public static Supersonic getInstance() {
		return instance;
	}
}
