// Stand-in for the analytics services (Google Analytics and the maker's service analytics), which
// are not rebuilt: no network, each event is only written to the log.
package com.nordelio.games.stub.analytics;

import android.util.Log;

public final class AnalyticsTracker {
	public static final String TAG = "AnalyticsTracker";

	private AnalyticsTracker() {
	}

	/** Logs one event; pLabel may be null. */
	public static void track(String pCategory, String pPath, String pLabel) {
		Log.i(TAG, pCategory + " " + pPath + (pLabel == null ? "" : " " + pLabel));
	}
}
