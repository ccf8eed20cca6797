package com.nordelio.games.common.store.data;

/**
 * Progress of one level: best score, stars earned and whether it may be played. GameInfo keeps
 * and saves it.
 */
public class LevelEntity {
	int mLevelScoreMax = 0;
	int mLevelStar = 0;
	boolean mEnable = false;

	/** The best score; above 0 means the level was passed. */
	public int getLevelScoreMax() {
		return mLevelScoreMax;
	}

	public boolean isEnable() {
		return mEnable;
	}
}
