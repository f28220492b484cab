/*
 * Plain stand-in for Google Analytics' EasyTracker (an analytics service, not rebuilt): events
 * are written to the log. See README.md, "Stand-ins".
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class EasyTracker {

    private static final EasyTracker tracker = new EasyTracker();

    public static EasyTracker getTracker() {
        return tracker;
    }

    public void trackEvent(String category, String action, String label, Long value) {
        // The real tracker sends the event to Analytics.
        Log.i("EasyTracker", category + " / " + action + " / " + label + " / " + value);
    }
}
