/*
 * Tests the review prompt: whether it is offered, its texts, and what each button does. Both
 * managers are singletons, so setUp resets the session flag and the configuration before each
 * test. showAndPress checks the rule the buttons share: once pressed, the dialog is not offered
 * again in that session or on that day.
 */
package com.vallatia.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.vallatia.library.AppRemoteConfigurationManager;
import com.vallatia.library.AppRemoteConfigurationManagerTest;
import com.vallatia.library.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppReviewManagerTest {
	private final AppReviewManager manager = AppReviewManager.getInstance();
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.init(activity);
		// Left set by an earlier test, this flag would stop the dialog from being offered at all.
		manager.isReviewDialogShowedInSession = false;
		// Drops any configuration an earlier test downloaded, so the normal texts apply.
		AppRemoteConfigurationManager.getInstance().init(activity, null);
	}

	private AlertDialog showAndPress(final int button) {
		assertTrue(manager.shouldShowReviewDialog());
		manager.showReviewDialog(activity);
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Runs the work the click posts to the main looper before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Not offered again, neither in this session nor, after a restart, today.
		assertFalse(manager.shouldShowReviewDialog());
		// Clearing the session flag acts like a restart; the stored popup date still holds the
		// dialog back.
		manager.isReviewDialogShowedInSession = false;
		assertFalse(manager.shouldShowReviewDialog());
		return dialog;
	}

	private String openedLink() {
		return shadowOf(activity).getNextStartedActivity().getData().toString();
	}

	@Test
	public void okStoresRewardAndOpensMarketForOwnPackage() {
		final AlertDialog dialog = showAndPress(AlertDialog.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.review_title_normal), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.review_msg_normal), shadowOf(dialog).getMessage());
		// OK adds the review reward id to the set of pending rewards.
		assertEquals(Collections.singleton(activity.getString(R.string.reward_app_review_id)), PreferenceUtils
				.get(activity).getStringSet(AppReviewManager.PREF_REWARD_RESULT_PENDING_IDS, null));
		assertEquals("market://details?id=" + activity.getPackageName(), openedLink());
		// OK is kept for good: not offered on a later day either.
		PreferenceUtils.get(activity).edit().putLong(AppReviewManager.ID_REVIEW_POPED_DATE, 0).commit();
		assertFalse(manager.shouldShowReviewDialog());
	}

	@Test
	public void rewardedDialogOpensRealPackageFromConfiguration() throws Exception {
		AppRemoteConfigurationManagerTest.download(activity,
				"{enable_review_popup:true,apk:{real_package:'com.example.real'}}");
		final AlertDialog dialog = showAndPress(AlertDialog.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.review_title_rewarded), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.review_msg_rewarded), shadowOf(dialog).getMessage());
		assertEquals("market://details?id=com.example.real", openedLink());
	}

	@Test
	public void cancelOpensNothingAndStillHidesDialogForTheDay() {
		showAndPress(AlertDialog.BUTTON_NEGATIVE);

		assertNull(shadowOf(activity).getNextStartedActivity());
		// Cancel stores no pending reward.
		assertNull(PreferenceUtils.get(activity).getStringSet(AppReviewManager.PREF_REWARD_RESULT_PENDING_IDS, null));
	}
}
