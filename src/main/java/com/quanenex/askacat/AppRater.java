/*
 * Counts app openings in private preferences. After at least seven openings, and once three days
 * have passed since the first counted one, it shows a rate dialog on every opening until the user
 * rates or declines. Each button writes through the same editor: rate and no set a flag that ends
 * every later call before counting, and later resets the count to zero.
 */
package com.quanenex.askacat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Asks the user to rate the app once it has been opened often enough over a few days.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return; }

		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no stamp is stored yet, so the first counted opening records the current time
		// and every later call writes that same value back.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		editor.putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).commit();

		// Example: the seventh opening on day two asks nothing; the eighth opening on day three
		// asks.
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * DateUtils.DAY_IN_MILLIS) {
			showRateDialog(context, editor);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.rate_title);
		dialog.setMessage(R.string.rate_message);

		dialog.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				editor.putBoolean("dontshowagain", true).commit();
			}
		});

		// Later starts the count of openings again.
		dialog.setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				editor.putLong("launch_count", 0).commit();
			}
		});

		dialog.setNegativeButton(R.string.rate_no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				editor.putBoolean("dontshowagain", true).commit();
			}
		});

		dialog.show();
	}
}
