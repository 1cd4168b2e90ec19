package com.quanenex.askacat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been opened often enough over a few days.
 */
public class AppRater {
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
		if (prefs.getBoolean("dontshowagain", false)) { return; }

		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
		}
		editor.putLong("launch_count", launch_count).putLong("date_firstlaunch", date_firstLaunch).commit();

		if (launch_count >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
			showRateDialog(mContext, editor);
		}
	}

	private static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(R.string.rate_title);
		dialog.setMessage(R.string.rate_message);

		dialog.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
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
