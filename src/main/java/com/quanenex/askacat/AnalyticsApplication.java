/*
 * Creates the app's analytics tracker on first request and returns that same tracker to every
 * later caller.
 */
package com.quanenex.askacat;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application named in the manifest; it holds the one analytics tracker.
 */
public class AnalyticsApplication extends Application {
	private Tracker mTracker;

	/**
	 * Synchronized so two threads cannot both see null and build two trackers.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return mTracker;
	}
}
