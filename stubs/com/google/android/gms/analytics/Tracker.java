/*
 * Stand-in for the analytics SDK's Tracker. There is no collection server: send() writes each hit,
 * with the current screen name, to the Android log under the tag "Tracker".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Kept for every later hit until it is set again. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " screen=" + screenName + " " + hit);
    }
}
