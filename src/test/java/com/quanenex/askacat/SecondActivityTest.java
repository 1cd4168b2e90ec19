/*
 * Exercises the question screen with Robolectric shadows. It covers the views, ad and rater count
 * after opening, and the music-volume rule. It also checks that asking shows answer text, sound
 * and picture matching the activity's drawn values. Resources are looked up by name, so the
 * expected string, sound and drawable are rebuilt from the package-visible fields yesOrNo, otvet,
 * soundRnd and imgRnd.
 */
package com.quanenex.askacat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {
	/**
	 * Prefixes of the answer string names, indexed by yesOrNo minus one.
	 */
	private static final String[] KINDS = {"yes", "no", "ne"};
	/**
	 * Sound name suffixes for the third kind, indexed by soundRnd minus one.
	 */
	private static final String[] NE_SOUNDS = {"1_3", "1_5", "2_3", "2_4", "2_5"};

	private SecondActivity open() {
		return Robolectric.buildActivity(SecondActivity.class).setup().get();
	}

	/**
	 * Gives 0 when no resource has that name, and the assertions that use it then fail.
	 */
	private static int id(Context c, String type, String name) {
		return c.getResources().getIdentifier(name, type, c.getPackageName());
	}

	private static void ask(SecondActivity a, String text) {
		((EditText) a.findViewById(R.id.editText)).setText(text);
		a.findViewById(R.id.imageButton).performClick();
	}

	private static String answer(SecondActivity a) {
		return ((TextView) a.findViewById(R.id.textView2)).getText().toString();
	}

	private static int picture(SecondActivity a) {
		ImageView image = a.findViewById(R.id.imageView8);
		// The picture must be a bitmap drawable, or the cast throws. The shadow reports the
		// resource it was decoded from, so pictures compare by id.
		return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	private static boolean anySoundPlayed(SecondActivity a) {
		// Checks both numbered series from one to five; every name in NE_SOUNDS falls within them.
		for (int i = 1; i <= 5; i++) {
			if (shadowOf(a.sp).wasResourcePlayed(id(a, "raw", "sound1_" + i))
					|| shadowOf(a.sp).wasResourcePlayed(id(a, "raw", "sound2_" + i))) { return true; }
		}
		return false;
	}

	// What the code's tables give for the values drawn.
	private static void assertAnswerShown(SecondActivity a) {
		// Example: yesOrNo 2 with otvet 5 expects the string named no_5.
		assertEquals(a.getString(id(a, "string", KINDS[a.yesOrNo - 1] + "_" + a.otvet)), answer(a));
		String sound = a.yesOrNo == 1 ? "1_" + a.soundRnd : a.yesOrNo == 2 ? "2_" + a.soundRnd : NE_SOUNDS[a.soundRnd - 1];
		assertTrue(shadowOf(a.sp).wasResourcePlayed(id(a, "raw", "sound" + sound)));
		// imgRnd 1 to 4 expects yes_1 to yes_4; imgRnd 6 expects no_2.
		String img = a.imgRnd <= 4 ? "yes_" + a.imgRnd : "no_" + (a.imgRnd - 4);
		assertEquals(id(a, "drawable", img), picture(a));
	}

	@Test
	public void opensWithItsViewsWaitPictureAndAds() {
		SecondActivity a = open();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertNotNull(a.findViewById(R.id.adView));
		assertEquals("", answer(a));
		assertEquals(R.drawable.wait_question, picture(a));
		assertTrue(a.mInterstitialAd.isLoaded());
		assertEquals(1, a.getSharedPreferences("apprater", Context.MODE_PRIVATE).getLong("launch_count", 0));
	}

	@Test
	public void raisesMutedVolumeToHalfAndLeavesOtherVolumes() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// With a maximum of 15, a muted stream is expected at 7, half rounded down, while a volume
		// of 3 stays as it was.
		shadowOf(audio).setStreamMaxVolume(15);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		open();
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		open();
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void askShowsTheDrawnAnswerSoundAndPicture() {
		SecondActivity a = open();
		// A seeded generator makes the run repeatable. Each question text is new, and the run must
		// show more than one distinct answer.
		a.rand = new Random(1);
		Set<String> answers = new HashSet<String>();
		for (int i = 0; i < 400; i++) {
			ask(a, "Will I get fish " + i + "?");
			assertAnswerShown(a);
			answers.add(answer(a));
		}
		assertTrue(answers.size() > 1);
	}

	@Test
	public void sameQuestionRepeatsAnswerSoundAndPicture() {
		SecondActivity a = open();
		ask(a, "Is it raining?");
		String first = answer(a);
		int picture = picture(a);
		for (int i = 0; i < 2; i++) {
			// Clears the played sounds, so the check below sees the repeat's own sound rather than
			// the first one.
			shadowOf(a.sp).clearPlayed();
			// Left in the field, then typed again.
			if (i == 0) { a.findViewById(R.id.imageButton).performClick(); } else { ask(a, "Is it raining?"); }
			assertEquals(first, answer(a));
			assertEquals(picture, picture(a));
			assertAnswerShown(a);
		}
	}

	@Test
	public void blankQuestionClearsAnswerWithoutSound() {
		SecondActivity a = open();
		// Each pass first asks a real question, so there is an answer to clear; a field of only
		// spaces must count as blank too.
		for (String blank : new String[] {"   ", ""}) {
			ask(a, "Am I a good cat?");
			shadowOf(a.sp).clearPlayed();
			ask(a, blank);
			assertEquals("", answer(a));
			assertEquals(R.drawable.wait_question, picture(a));
			assertFalse(anySoundPlayed(a));
		}
	}

	@Test
	public void touchHidesKeyboardAndReachesViews() {
		SecondActivity a = open();
		EditText question = a.findViewById(R.id.editText);
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(question, 0);
		// An array lets the anonymous listener record that the touch reached the field.
		final boolean[] reached = {false};
		question.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				reached[0] = true;
				return false;
			}
		});
		int[] at = new int[2];
		question.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// A down event five pixels inside the field in window coordinates, sent through the
		// activity so activity-level touch handling runs before the view sees it.
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(reached[0]);
	}
}
