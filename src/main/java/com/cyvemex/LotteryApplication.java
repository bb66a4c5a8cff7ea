package com.cyvemex;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application class named in the manifest. Every screen reports its views and clicks through the
 * one Tracker it hands out.
 */
public class LotteryApplication extends Application {
	private Tracker mTracker;

	/**
	 * Makes the Tracker on the first call and returns the same one afterwards.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return mTracker;
	}
}
