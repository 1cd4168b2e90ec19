/*
 * Drives AppRater under Robolectric. Elapsed days are faked by rewriting the stored first-opening
 * stamp, and openings are counted by direct calls or by building the question screen. Each test
 * checks whether the newest alert dialog is showing, then taps a button and reads the next started
 * intent.
 */
package com.quanenex.askacat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
	private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	private SharedPreferences prefs() {
		return activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
	}

	/**
	 * Moves the stamp back instead of moving the clock forward; the int days times the long
	 * constant is computed as a long.
	 */
	private void daysSinceFirstOpening(int days) {
		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - days * DateUtils.DAY_IN_MILLIS).commit();
	}

	// Opens n times and tells whether the last opening asked to rate.
	private boolean asksAfter(int n) {
		ShadowAlertDialog.reset();
		for (int i = 0; i < n; i++) {
			AppRater.app_launched(activity);
			// Every earlier opening must leave no dialog, so a prompt that comes too soon fails
			// here.
			if (i < n - 1) { assertNull(ShadowAlertDialog.getLatestAlertDialog()); }
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing();
	}

	private void tap(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void questionScreenOpeningsLeadToThePrompt() {
		Robolectric.buildActivity(SecondActivity.class).setup();
		daysSinceFirstOpening(4);
		// These are openings two to six, counted after the first build above. The stamp is already
		// four days old, so only the count holds the prompt back until the seventh build.
		for (int i = 2; i < 7; i++) {
			Robolectric.buildActivity(SecondActivity.class).setup();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(SecondActivity.class).setup();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void waitsForSevenOpeningsAndThreeDays() {
		// Seven openings on one day show nothing. The eighth, with a two-day stamp, still shows
		// nothing, and the ninth, with a three-day stamp, asks.
		assertFalse(asksAfter(7));
		daysSinceFirstOpening(2);
		assertFalse(asksAfter(1));
		daysSinceFirstOpening(3);
		assertTrue(asksAfter(1));
	}

	@Test
	public void rateOpensTheStorePageAndRateOrNoThanksNeverAskAgain() {
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			// Clearing removes the flag and count left by the previous pass, so each button starts
			// from empty preferences.
			prefs().edit().clear().commit();
			daysSinceFirstOpening(3);
			assertTrue(asksAfter(7));
			tap(button);
			Intent store = shadowOf(activity).getNextStartedActivity();
			if (button == DialogInterface.BUTTON_POSITIVE) {
				assertEquals(Intent.ACTION_VIEW, store.getAction());
				assertEquals("market://details?id=com.quanenex.askacat", store.getDataString());
			} else {
				assertNull(store);
			}
			// The flag stops every call before it counts, so even twenty openings show nothing.
			assertFalse(asksAfter(20));
		}
	}

	@Test
	public void laterAsksAgainAfterSevenMoreOpenings() {
		daysSinceFirstOpening(3);
		assertTrue(asksAfter(7));
		tap(DialogInterface.BUTTON_NEUTRAL);
		// The count restarts at zero and the old stamp still passes, so exactly seven more
		// openings ask again.
		assertTrue(asksAfter(7));
	}
}
