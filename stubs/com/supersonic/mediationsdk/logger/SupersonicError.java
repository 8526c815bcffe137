/* Stand-in for the Supersonic SDK (an ad service no registry here serves): a failure's message. */
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
	public final String message;

	public SupersonicError(final String message) {
		this.message = message;
	}
}
