package com.nordelio.games.common;

import android.content.Context;

import com.nordelio.games.stub.analytics.AnalyticsTracker;

public class GoogleAnalyticsUtils {
	/** Records a page view with a label. */
	public static void setTracker(Context pContext, String pPage, String pLabel) {
		AnalyticsTracker.track("page", pPage, pLabel);
	}
}
