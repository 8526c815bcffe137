/* Stand-in for the Tapjoy SDK (an ad service no registry here serves): a failure's message. */
package com.tapjoy;

public class TJError {
	public final String message;

	public TJError(final String message) {
		this.message = message;
	}
}
