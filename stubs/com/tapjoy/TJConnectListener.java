/* Stand-in for the Tapjoy SDK (an ad service no registry here serves): only the members the library calls. */
package com.tapjoy;

public interface TJConnectListener {
	void onConnectSuccess();

	void onConnectFailure();
}
