package com.nordelio.games.common.store.data;

import android.content.Context;
import android.util.Log;

import com.nordelio.games.common.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The player's progress: the level being played (level, sub level and inside index) and one
 * LevelEntity per level. It is saved as a plain text file in the app's private storage, one row
 * per level (level, sub, inside, best score, stars, enabled) with TablePath's separators.
 */
public class GameInfo {

	private int mLevelIndex = 0;
	private int mSubLevelIndex = 0;
	private int mInsideIndex = 0;

	/** mLevels[level][sub] holds pLevelInfo[level][sub] levels. */
	private ArrayList<LevelEntity>[][] mLevels;

	/**
	 * pLevelInfo[level][sub] is the number of levels inside (PortConst.LevelInfo). Only the very
	 * first level is open; passing a level opens the next one.
	 */
	@SuppressWarnings("unchecked")
	public GameInfo(int[][] pLevelInfo) {
		mLevels = new ArrayList[pLevelInfo.length][];
		for (int i = 0; i < pLevelInfo.length; i++) {
			mLevels[i] = new ArrayList[pLevelInfo[i].length];
			for (int j = 0; j < pLevelInfo[i].length; j++) {
				mLevels[i][j] = new ArrayList<LevelEntity>();
				for (int k = 0; k < pLevelInfo[i][j]; k++) {
					mLevels[i][j].add(new LevelEntity());
				}
			}
		}
		mLevels[0][0].get(0).mEnable = true;
	}

	public int getMLevelIndex() {
		return mLevelIndex;
	}

	public void setMLevelIndex(int pLevelIndex) {
		mLevelIndex = pLevelIndex;
	}

	public int getMSubLevelIndex() {
		return mSubLevelIndex;
	}

	public void setMSubLevelIndex(int pSubLevelIndex) {
		mSubLevelIndex = pSubLevelIndex;
	}

	public int getMInsideIndex() {
		return mInsideIndex;
	}

	public void setMInsideIndex(int pInsideIndex) {
		mInsideIndex = pInsideIndex;
	}

	/** The levels of a mode (a level index), in order. */
	public ArrayList<LevelEntity> getLevelInfoByModeID(int pModeId) {
		return mLevels[pModeId][0];
	}

	/** Null when there is no such level (e.g. the one after the last). */
	private LevelEntity getLevel(int pLevel, int pSub, int pInside) {
		if (pLevel < 0 || pLevel >= mLevels.length || pSub < 0 || pSub >= mLevels[pLevel].length
				|| pInside < 0 || pInside >= mLevels[pLevel][pSub].size()) {
			return null;
		}
		return mLevels[pLevel][pSub].get(pInside);
	}

	public int getMaxLevelScoreByIndex(int pLevel, int pSub, int pInside) {
		return getLevel(pLevel, pSub, pInside).mLevelScoreMax;
	}

	/** Whether the level may be played. A level that does not exist never is. */
	public boolean isEnableByIndex(int pLevel, int pSub, int pInside) {
		LevelEntity level = getLevel(pLevel, pSub, pInside);
		return level != null && level.mEnable;
	}

	/** Keeps the best score. */
	public void updateScoreByIndex(int pLevel, int pSub, int pInside, int pScore) {
		LevelEntity level = getLevel(pLevel, pSub, pInside);
		level.mLevelScoreMax = Math.max(level.mLevelScoreMax, pScore);
	}

	/** Keeps the most stars. */
	public void updateStarByIndex(int pLevel, int pSub, int pInside, int pStar) {
		LevelEntity level = getLevel(pLevel, pSub, pInside);
		level.mLevelStar = Math.max(level.mLevelStar, pStar);
	}

	/** Passing the last level asks for the one after it, which does not exist: nothing happens. */
	public void updateEnableByIndex(int pLevel, int pSub, int pInside, boolean pEnable) {
		LevelEntity level = getLevel(pLevel, pSub, pInside);
		if (level != null) {
			level.mEnable = pEnable;
		}
	}

	/** The number of thresholds that pCollected reaches. */
	public int getStarClassification(int[] pThresholds, int pCollected) {
		int stars = 0;
		for (int threshold : pThresholds) {
			if (pCollected >= threshold) {
				stars++;
			}
		}
		return stars;
	}

	public void saveGameInfo(Context pContext) {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (int i = 0; i < mLevels.length; i++) {
			for (int j = 0; j < mLevels[i].length; j++) {
				for (int k = 0; k < mLevels[i][j].size(); k++) {
					LevelEntity level = mLevels[i][j].get(k);
					rows.add(new String[] { "" + i, "" + j, "" + k, "" + level.mLevelScoreMax,
							"" + level.mLevelStar, "" + level.mEnable });
				}
			}
		}
		try {
			Utils.writeTable(pContext, TablePath.GAME_INFO, rows);
		} catch (IOException e) {
			Log.e("GameInfo", e.toString());
		}
	}

	/** Reads the saved progress back. Without a saved file the defaults stay. */
	public void loadGameInfo(Context pContext) {
		for (String[] items : Utils.readTable(pContext, TablePath.GAME_INFO)) {
			if (items.length < 6) {
				continue;
			}
			LevelEntity level = getLevel(Integer.parseInt(items[0]), Integer.parseInt(items[1]),
					Integer.parseInt(items[2]));
			if (level != null) {
				level.mLevelScoreMax = Integer.parseInt(items[3]);
				level.mLevelStar = Integer.parseInt(items[4]);
				level.mEnable = Boolean.parseBoolean(items[5]);
			}
		}
	}
}
