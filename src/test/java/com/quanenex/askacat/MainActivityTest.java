/*
 * Checks two screen moves. The launcher that the package manager resolves must open the question
 * screen. Back on the question screen must reach the main screen, once with the interstitial
 * loaded and once without it.
 */
package com.quanenex.askacat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static void assertWentTo(Activity from, Class<?> to) {
		// Each move must finish the old screen as well as start the new one.
		assertTrue(from.isFinishing());
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launcherButtonOpensQuestionScreen() throws Exception {
		// Resolving the launch intent, instead of naming MainActivity, also checks which activity
		// the manifest marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.quanenex.askacat");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		main.findViewById(R.id.button).performClick();
		assertWentTo(main, SecondActivity.class);
	}

	@Test
	public void backGoesToMainScreenThroughTheInterstitialOrAtOnce() {
		// After setup the interstitial used in these tests is already loaded, so this back goes
		// through show and its closed callback.
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		second.onBackPressed();
		assertWentTo(second, MainActivity.class);

		second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		// A fresh ad that was never loaded sends this back along the path without the ad.
		second.mInterstitialAd = new InterstitialAd(second);
		second.onBackPressed();
		assertWentTo(second, MainActivity.class);
	}
}
