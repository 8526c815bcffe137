/*
 * Stand-in for the Supersonic SDK (an ad service no registry here serves). With no Supersonic
 * server, a non-empty app key makes a video available, and showing it plays through to its reward.
 */
package com.supersonic.mediationsdk.sdk;

import android.app.Activity;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;

public class Supersonic {
	public static final String REWARD_NAME = "Virtual Item";
	public static final int REWARD_AMOUNT = 1;
	private RewardedVideoListener listener;
	private boolean available = false;

	Supersonic() {
	}

	public void setRewardedVideoListener(final RewardedVideoListener listener) {
		this.listener = listener;
	}

	public void initRewardedVideo(final Activity activity, final String appKey, final String userId) {
		available = null != appKey && !appKey.isEmpty();
		if (available) {
			listener.onRewardedVideoInitSuccess();
			listener.onVideoAvailabilityChanged(true);
		} else {
			listener.onRewardedVideoInitFail(new SupersonicError("No app key"));
		}
	}

	public boolean isRewardedVideoAvailable() {
		return available;
	}

	public void showRewardedVideo() {
		if (!available) {
			listener.onRewardedVideoShowFail(new SupersonicError("No video available"));
			return;
		}
		listener.onRewardedVideoAdOpened();
		listener.onVideoStart();
		listener.onVideoEnd();
		listener.onRewardedVideoAdRewarded(new Placement(REWARD_NAME, REWARD_AMOUNT));
		listener.onRewardedVideoAdClosed();
	}
}
