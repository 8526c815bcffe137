/*
 * Receives rewarded-video lifecycle callbacks from the Supersonic mediation SDK and logs each one
 * under a single tag. Only a successful init is passed on, to the SupersonicManager singleton;
 * init and show failures, open, close, availability changes, start, end and rewards are logged and
 * nothing more.
 */
package com.vallatia.library.ow;

import android.util.Log;

import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.model.Placement;
import com.supersonic.mediationsdk.sdk.RewardedVideoListener;

public class SupersoniceRewardedListener implements RewardedVideoListener
{
    private static final String LOG_TAG = "SS Video listener";

    @Override
    public void onRewardedVideoInitSuccess()
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video inited");
    	// This is the only callback in this listener that notifies the manager, so any further
    	// state the manager keeps depends on this one call.
    	SupersonicManager.getInstance().onRewardedVideoInited();
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError supersonicError)
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video init failed");
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video opened");
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video closed");
    }

    @Override
    public void onVideoAvailabilityChanged( boolean available )
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video changed");
    }

    @Override
    public void onVideoStart()
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video on start");
    }

    @Override
    public void onVideoEnd()
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video on end");
    }

    @Override
    public void onRewardedVideoAdRewarded( final Placement placement )
    {
        // The name and amount come from the placement the SDK hands in and are only logged, for
        // example a placement named coins with amount 5 logs "coins/5".
        final String rewardName = placement.getRewardName();
        final int rewardAmount = placement.getRewardAmount();
        
        Log.d(LOG_TAG, String.format("Supersonic rewarded video rewarded: %s/%d", rewardName, rewardAmount));
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError supersonicError)
    {
    	Log.d(LOG_TAG, "Supersonic rewarded video show failed");
    }
}
