/*
 * Stand-in for the Tapjoy SDK (an ad service no registry here serves). Content is ready after a
 * request while connected, and showing it uses it up.
 */
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
	private final TJPlacementListener listener;
	private boolean contentReady = false;

	public TJPlacement(final Context context, final String name, final TJPlacementListener listener) {
		this.listener = listener;
	}

	public void requestContent() {
		if (Tapjoy.isConnected()) {
			contentReady = true;
			listener.onRequestSuccess(this);
			listener.onContentReady(this);
		} else {
			listener.onRequestFailure(this, new TJError("Tapjoy is not connected"));
		}
	}

	public boolean isContentReady() {
		return contentReady && Tapjoy.isConnected();
	}

	public void showContent() {
		if (isContentReady()) {
			listener.onContentShow(this);
			contentReady = false;
			listener.onContentDismiss(this);
		}
	}
}
