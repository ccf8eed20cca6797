package com.nordelio.games.common.promotion;

import com.nordelio.games.common.CommonConst;

import java.util.HashMap;
import java.util.Map;

/**
 * One promoted game of assets/promotion/promotion.xml. mDataInfo is its store page URL.
 */
public class PromotionElementEntity {

	/** A game's title and blurb in one language. */
	public static class MsgText {
		public String mMsgTitle;
		public String mMsgContext;
	}

	public String mGameKey, mActionName, mExtraInfo, mDataInfo, mAppstoreClassName, mVesionCode,
			mChanelId, mPromotionId;
	public boolean mIsNewGame;
	// Set on the first tap when a download is queued.
	public boolean isTouch = false;
	// Always has an EN entry.
	public Map<CommonConst.ENUM_LANGUAGE_TYPE, MsgText> mMsgInfo = new HashMap<CommonConst.ENUM_LANGUAGE_TYPE, MsgText>();

	public String getDataInfo() {
		return mDataInfo;
	}

	public String getExtraInfoKey() {
		return mExtraInfo;
	}
}
