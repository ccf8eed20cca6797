package com.nordelio.games.common;

import android.content.Context;

import com.nordelio.games.stub.analytics.AnalyticsTracker;

/**
 * Events about promoted games: which list a tap came from, and failures while handling it.
 */
public class ServiceAnalyticsUtils {

	public static enum ANALYTICS_TYPE {
		EXITGAME_DOWNLOAD, PROMOTION_DOWNLOAD
	}

	public static void setOperateApkAnalytics(Context pContext, ANALYTICS_TYPE pType,
			String pPromotionId, String pChanelId, String pGameKey) {
		AnalyticsTracker.track(pType.name(), "/" + pPromotionId + "/" + pChanelId, pGameKey);
	}

	public static void setPromotionExceptionApkAnalytics(Context pContext, String pMessage,
			String pChannelVersion) {
		AnalyticsTracker.track("PromotionException", "/" + pChannelVersion, pMessage);
	}
}
