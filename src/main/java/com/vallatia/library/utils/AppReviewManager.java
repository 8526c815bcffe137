/*
 * Decides whether to ask the user for a store review and shows that dialog, keeping its state in
 * shared preferences plus one in-memory flag. init must run first, because every preference read
 * and string lookup goes through the stored context. shouldShowReviewDialog returns false once the
 * user has accepted, once the dialog has been shown today, or once it has been shown in this
 * session. Accepting adds a reward id to a pending set in preferences and opens the store page for
 * the app.
 */
package com.vallatia.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.vallatia.library.AppRemoteConfigurationManager;
import com.vallatia.library.R;

import java.util.HashSet;
import java.util.Set;

public final class AppReviewManager {
	private static final String TAG = "AppReviewManager";
	
	/**
	 * A string set of pending reward ids; this class only adds to it.
	 */
	public static final String PREF_REWARD_RESULT_PENDING_IDS = "PREF_REWARD_RESULT_PENDING_IDS";
	/**
	 * Holds the time in milliseconds when the dialog was last shown, compared against today's
	 * local midnight.
	 */
	public static final String ID_REVIEW_POPED_DATE = "ID_REVIEW_POPED_DATE";
	/**
	 * Set to 1 when the user presses OK, which blocks the dialog from then on.
	 */
	public static final String ID_GOOGLE_PLAY_POPED = "ID_GOOGLE_PLAY_POPED";

	private static AppReviewManager instance = new AppReviewManager();
	private Context context;
	/**
	 * Lives only in memory, so it resets when the process restarts, while the date and accept
	 * flags persist.
	 */
	public boolean isReviewDialogShowedInSession = false;
	
	public static AppReviewManager getInstance() {
		return instance;
	}
	
	public void init( final Context context ) {
		this.context = context;
	}
	
	private String getString(int resId) {
		return context.getString(resId);
	}

	public boolean shouldShowReviewDialog() {
		final int isPopupShowd = PreferenceUtils.get(context).getInt(
				ID_GOOGLE_PLAY_POPED, 0);
		boolean isShowedToday = PreferenceUtils.isPreferenceSetAtToday(context,
				ID_REVIEW_POPED_DATE);

		// For example, a dialog shown yesterday and never accepted, with no showing this session,
		// gives !(false || false || false), which is true.
		return !(isPopupShowd == 1 || isShowedToday || isReviewDialogShowedInSession);
	}

	public void showReviewDialog( final Activity activity ) {
		// The date is stored before the dialog appears, so dismissing or cancelling still counts
		// as shown today.
		PreferenceUtils
				.get(context)
				.edit()
				.putLong(ID_REVIEW_POPED_DATE, System.currentTimeMillis())
				.apply();

		isReviewDialogShowedInSession = true;
		// A remote flag chooses between the rewarded and the normal title and message.
		final boolean isReviewRewardEnabled = AppRemoteConfigurationManager
				.getInstance().getBoolean("enable_review_popup", false);
		final String title = getString(isReviewRewardEnabled ? R.string.review_title_rewarded
				: R.string.review_title_normal);
		final String message = getString(isReviewRewardEnabled ? R.string.review_msg_rewarded
				: R.string.review_msg_normal);

		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)

				.setPositiveButton(getString(R.string.txt_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									final DialogInterface dialogInterface,
									final int i) {
								PreferenceUtils.get(context).edit()
										.putInt(ID_GOOGLE_PLAY_POPED, 1)
										.apply();

								// getStringSet returns null when the key is absent, and its result
								// must not be modified, so the ids are copied into a new set
								// before adding.
								final Set<String> rewardIDs = PreferenceUtils
										.get(context)
										.getStringSet(
												PREF_REWARD_RESULT_PENDING_IDS,
												null);
								final Set<String> newRewardIDs = new HashSet<>();

								if (null != rewardIDs)
									newRewardIDs.addAll(rewardIDs);

								// Adding an id that is already pending leaves the set unchanged.
								newRewardIDs.add(getString(R.string.reward_app_review_id));

								PreferenceUtils
										.get(context)
										.edit()
										.putStringSet(
												PREF_REWARD_RESULT_PENDING_IDS,
												newRewardIDs).apply();

								// A package name from remote configuration overrides the app's
								// own; a null or blank value falls back to getPackageName.
								String apkPackage = AppRemoteConfigurationManager
										.getInstance().getString(
												"apk.real_package", "");

								if (null == apkPackage
										|| 0 == apkPackage.trim().length()) {
									apkPackage = context.getPackageName();
								}

								// If no app handles the market link, startActivity throws and the
								// error is only logged; the accept flag and pending reward have
								// already been saved.
								try {
									activity.startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ apkPackage)));
								} catch (final Exception ex) {
									Log.d(TAG, ex.getLocalizedMessage());
								}

								Log.d(TAG, "Review in App Store");
							}
						})

				.setNegativeButton(R.string.txt_cancel,
						new DialogInterface.OnClickListener() {
							// Cancelling changes nothing beyond the shown date already written.
							@Override
							public void onClick(
									final DialogInterface dialogInterface,
									final int i) {
								// Just close dialog
							}
						}).show();
	}
}
