/*
 * Exercises the in-game pause menu on level 2. The menu can be opened by the HUD pause button or
 * by BACK, and the test goes through resume, music, the help pages, replay and the level select.
 * startLevel2 sets GameInfo's indices directly and switches the activity to GAME, as the level
 * select would. Frames then run until the start lights are done. Like the menu button tests, it
 * restores the static music flag afterwards.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.*;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.scene.SubLevelOptionScene;
import com.nordelio.games.common.store.data.GameInfo;
import com.nordelio.games.entity.ImageDialog;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseMenuJobTest {
	/**
	 * The music toggle in the pause menu changes the static CommonConst flag, so it is switched
	 * back on for later tests.
	 */
	@After
	public void musicOn() {
		CommonConst.GAME_MUSIC_ON = true;
	}

	/** The HUD's pause button: the sprite showing the game's pause region. */
	static IShape pauseButton(GameHost pHost, GameScene pGame) {
		// The HUD's pause button is found by the identity of its tiled region among the animated
		// sprites on the HUD's top layer.
		TiledTextureRegion pause = pHost.activity.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_PAUSE_BTN.mKey);
		ILayer layer = pGame.mHudMenu.mHud.getTopLayer();
		for (int i = 0; i < layer.getEntityCount(); i++)
			if (layer.getEntity(i) instanceof AnimatedSprite && ((AnimatedSprite) layer.getEntity(i)).getTextureRegion() == pause)
				return (IShape) layer.getEntity(i);
		throw new AssertionError("no pause button");
	}

	/** Level 2 as the level select starts it; its start lights end before play. */
	static GameScene startLevel2(GameHost pHost) {
		GameInfo info = pHost.activity.getMGameInfo();
		info.setMLevelIndex(0);
		info.setMSubLevelIndex(0);
		info.setMInsideIndex(1);
		pHost.activity.setStatus(F2FGameActivity.Status.GAME);
		// Three seconds covers the start lights, which take a little over two seconds to light all
		// four lamps.
		pHost.run(3000);
		GameScene game = (GameScene) pHost.scene();
		// After the lights the ride is running, so the pause menu below can be opened.
		assertFalse(game.isGameOver);
		return game;
	}

	static <T> T find(ILayer pLayer, Class<T> pType) {
		for (int i = 0; i < pLayer.getEntityCount(); i++)
			if (pType.isInstance(pLayer.getEntity(i)))
				return pType.cast(pLayer.getEntity(i));
		// Failing here keeps a missing entity from surfacing later as a null tap.
		throw new AssertionError("no " + pType.getSimpleName());
	}

	/** The pause button or BACK opens the pause menu; resume, replay, music, help, level select. */
	@Test
	public void pauseMenu() {
		GameHost host = GameHost.start();
		GameScene game = startLevel2(host);
		host.tap(game.mSpeedUpSpr); // rides: the game takes the first touch after the lights for itself
		host.tap(pauseButton(host, game));
		// The pause menu is one scene kept by the game and shown as its child scene.
		ContextMenuScene menu = game.getmContextMenuScene();
		assertSame(menu, game.getChildScene());
		// The HUD is hidden while the menu shows and must come back on resume.
		assertFalse(game.mHudMenu.mHud.isVisible());
		// btnList: resume, level select, replay, music, help
		host.tap(menu.btnList.get(3));
		host.run(500);
		assertFalse("music off", CommonConst.GAME_MUSIC_ON);
		// Toggling music must not close the menu.
		assertSame("menu stays", menu, game.getChildScene());
		host.tap(menu.btnList.get(0));
		host.run(500);
		assertFalse("resumed", game.hasChildScene());
		assertTrue(game.mHudMenu.mHud.isVisible());

		// BACK brings up the same menu instance as the pause button.
		host.back();
		assertSame(menu, game.getChildScene());
		host.tap(menu.btnList.get(4));
		host.run(500);
		ImageDialog help = (ImageDialog) game.getChildScene();
		// Help can have up to two pages; the loop stops early once the help closes.
		for (int page = 0; page < 2 && game.hasChildScene(); page++) {
			host.tap(find(help.getTopLayer(), CommonAnimatedSprite.class));
			host.run(500);
		}
		assertFalse("help closed", game.hasChildScene());

		// BACK reopens the menu so replay can be pressed.
		host.back();
		host.tap(menu.btnList.get(2));
		host.run(3000);
		GameScene replay = (GameScene) host.scene();
		assertNotSame("replayed", game, replay);
		// Replay builds a new game scene but keeps inside index 1, the same level.
		assertEquals(1, host.activity.getMGameInfo().getMInsideIndex());
		// The replay's start lights must finish before BACK can pause it.
		host.run(3000);
		host.back();
		// Each game scene has its own menu, so the replay's menu is used; its button 1 leads to
		// the level select.
		host.tap(replay.getmContextMenuScene().btnList.get(1));
		host.run(3000);
		assertTrue("level select", host.scene() instanceof SubLevelOptionScene);
	}
}
