package com.nordelio.games.common.promotion;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;

/**
 * One carousel item of PromotionScene: the promoted game's data and its sprites. iconNewGame is
 * null for a game that is not new.
 */
public class PromationInfoEntity extends PromotionElementEntity {
	public BaseSprite iconPic, iconFrameSpr, iconNewGame, iconTouchDownload;

	/** pActionName2 repeats pActionName and pContext is not kept. */
	public PromationInfoEntity(BaseSprite pIconPic, BaseSprite pIconFrameSpr, String pGameKey,
			String pActionName, String pExtraInfo, String pDataInfo, String pActionName2,
			String pAppstoreClassName, String pVesionCode, String pChanelId, String pPromotionId,
			boolean pIsNewGame, BaseSprite pIconNewGame, BaseSprite pIconTouchDownload,
			F2FGameActivity pContext) {
		this.iconPic = pIconPic;
		this.iconFrameSpr = pIconFrameSpr;
		this.iconNewGame = pIconNewGame;
		this.iconTouchDownload = pIconTouchDownload;
		this.mGameKey = pGameKey;
		this.mActionName = pActionName;
		this.mExtraInfo = pExtraInfo;
		this.mDataInfo = pDataInfo;
		this.mAppstoreClassName = pAppstoreClassName;
		this.mVesionCode = pVesionCode;
		this.mChanelId = pChanelId;
		this.mPromotionId = pPromotionId;
		this.mIsNewGame = pIsNewGame;
	}
}
