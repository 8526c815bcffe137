/*
 * Keeps one shared Supersonic rewarded-video session. init fetches the factory's Supersonic,
 * attaches a listener and starts initialization, and onRewardedVideoInited marks the success.
 * showRewardedVideo plays a video only when that mark is set and the SDK reports a video
 * available, so calls must run init, then success, then show.
 */
package com.vallatia.library.ow;

import android.app.Activity;

import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

/**
 * Singleton wrapper around Supersonic rewarded video. A video is shown only after
 * SupersoniceRewardedListener has reported init success.
 */
public class SupersonicManager {

	private static final SupersonicManager instance = new SupersonicManager();
	private Supersonic supersonic;
	/**
	 * Set true only by onRewardedVideoInited and cleared again by each init.
	 */
	private boolean rewardedVideoInited = false;

	private SupersonicManager() {

	}

	public static SupersonicManager getInstance() {
		return instance;
	}

	public void init(final Activity activity, final String appKey, final String userId) {
		// Cleared first so that a success from an earlier init cannot let a show through when this
		// init fails.
		rewardedVideoInited = false;
		supersonic = SupersonicFactory.getInstance();
		// Attached before initRewardedVideo so that a result reported during that call reaches it.
		supersonic.setRewardedVideoListener(new SupersoniceRewardedListener());
		supersonic.initRewardedVideo(activity, appKey, userId);
	}

	public void onRewardedVideoInited() {
		rewardedVideoInited = true;
	}

	public void showRewardedVideo() {
		// The flag is checked first, so before any init the still-null supersonic is never
		// dereferenced.
		if (rewardedVideoInited && supersonic.isRewardedVideoAvailable())
			supersonic.showRewardedVideo();
	}
}
