/*
 * Checks that level progress survives in three ways. A passed level's best score and stars outlast
 * an activity restart and unlock only the next level. GameInfo keeps the higher of two scores or
 * star counts when it saves and reads back. The star count is the number of score thresholds
 * reached. The first test drives the real game through GameHost and Ride, while the other two use
 * a standalone GameInfo with the test application's context.
 */
package com.nordelio.games.common.store.data;

import static com.nordelio.games.scene.ShellJobsTest.enabled;
import static com.nordelio.games.scene.ShellJobsTest.openLevelSelect;
import static com.nordelio.games.scene.ShellJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.scene.SubLevelOptionScene;
import com.nordelio.games.res.Const;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.Ride;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved progress, GameInfo's bookkeeping and file, and the star classification. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	/** A level ridden to its finish is kept and is there after the activity starts again. */
	@Test
	public void passedLevelIsSavedAndUnlocksTheNext() {
		GameHost host = GameHost.start();
		host.tap(tile(openLevelSelect(host), 0));
		GameScene game = (GameScene) host.scene();
		Ride.begin(host, game);
		Ride.throttle(host, game, 30000);
		assertTrue("the finish passes the level", game.isGameOver && game.mScore > 0);
		int score = game.mScore;
		// Tearing the activity down makes the next GameHost.start build fresh state, so what
		// follows can only pass if the progress was written to storage.
		host.controller.pause().stop().destroy();

		// A new activity reads the saved progress back; level 0 of mode 0 should carry the score
		// recorded before the restart.
		host = GameHost.start();
		LevelEntity first = host.activity.getMGameInfo().getLevelInfoByModeID(0).get(0);
		assertEquals(score, first.mLevelScoreMax);
		assertTrue(first.mLevelStar > 0);
		SubLevelOptionScene select = openLevelSelect(host);
		// Passing level 1 opens only tile 1; tile 2 stays locked until level 2 is passed.
		assertTrue(enabled(host, tile(select, 1)));
		assertFalse(enabled(host, tile(select, 2)));
		host.tap(tile(select, 1));
		assertTrue(host.scene() instanceof GameScene);
		// The inside index counts from 0, so 1 means the second level is the one now playing.
		assertEquals(1, host.activity.getMGameInfo().getMInsideIndex());
	}

	@Test
	public void gameInfoKeepsTheBestAndReadsItBack() {
		Context context = RuntimeEnvironment.getApplication();
		// The single entry 3 gives mode 0, sub level 0 three levels, indices 0 to 2. Index 3 lies
		// outside them, which is why it reads as disabled below.
		GameInfo info = new GameInfo(new int[][] { { 3 } });
		info.loadGameInfo(context);
		assertTrue("level 1 open at first", info.isEnableByIndex(0, 0, 0));
		assertFalse(info.isEnableByIndex(0, 0, 1));
		assertFalse("no such level", info.isEnableByIndex(0, 0, 3));

		// Each update keeps the best value. A score of 300 followed by 200 leaves 300, and 2 stars
		// followed by 1 leaves 2.
		info.updateScoreByIndex(0, 0, 1, 300);
		info.updateScoreByIndex(0, 0, 1, 200);
		info.updateStarByIndex(0, 0, 1, 2);
		info.updateStarByIndex(0, 0, 1, 1);
		info.updateEnableByIndex(0, 0, 2, true);
		// Index 3 is past the three levels; the read-back below checks only indices 0 to 2.
		info.updateEnableByIndex(0, 0, 3, true);
		assertEquals(300, info.getMaxLevelScoreByIndex(0, 0, 1));
		info.saveGameInfo(context);

		// A second instance loading from the same context shows that the values came from the
		// saved file and not from memory.
		GameInfo read = new GameInfo(new int[][] { { 3 } });
		read.loadGameInfo(context);
		LevelEntity second = read.getLevelInfoByModeID(0).get(1);
		assertEquals(300, second.mLevelScoreMax);
		assertEquals(2, second.mLevelStar);
		assertTrue(read.isEnableByIndex(0, 0, 0));
		// A level's score and stars do not enable it: level 1 has a record but was never marked
		// enabled.
		assertFalse(read.isEnableByIndex(0, 0, 1));
		assertTrue(read.isEnableByIndex(0, 0, 2));
	}

	/** Thresholds as GameScene derives them from the level's star setting. */
	@Test
	public void starsCountTheThresholdsReached() {
		int setting = Const.LEVEL_STAR_SETTINGS[0];
		int[] thresholds = new int[Const.STAR_NUM];
		for (int k = 0; k < Const.STAR_NUM; k++) {
			// Integer division spreads the thresholds evenly up to the setting. With a setting of
			// 9 and three stars they would be 3, 6 and 9.
			thresholds[k] = setting * (k + 1) / 3;
		}
		GameInfo info = new GameInfo(new int[][] { { 3 } });
		// Each pair tests one edge: one below the first threshold gives 0, exactly on it gives 1,
		// the second threshold gives 2, the full setting gives 3, and anything above it still
		// gives 3.
		int[] collected = { 0, thresholds[0] - 1, thresholds[0], thresholds[1], setting, setting + 5 };
		int[] stars = { 0, 0, 1, 2, 3, 3 };
		for (int i = 0; i < collected.length; i++) {
			assertEquals("collected " + collected[i], stars[i],
					info.getStarClassification(thresholds, collected[i]));
		}
	}
}
