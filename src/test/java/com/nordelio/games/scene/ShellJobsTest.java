/*
 * Robolectric tests of the screens around a ride: the main menu's play button, the level select,
 * the exit dialog and the lock between levels. Each test starts a GameHost, taps sprites found on
 * a scene's layers and steps time with run. It then checks the current scene, its child dialog,
 * the activity and the GameInfo progress. The public helpers find sprites by the texture region
 * object they are drawn with, reach the level select through the play button, and read a tile's
 * enabled state from its region. Tests therefore find buttons by the image they show, not by
 * position.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.SubLevelOptionScene;
import com.nordelio.games.common.scene.dialog.ExitGameDialog;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.GameInfo;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The play button, the level select, the exit dialog and the next-level lock. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

	/** The sprites of the layer drawn with the region, in order. */
	public static java.util.List<Sprite> sprites(ILayer pLayer, TextureRegion pRegion) {
		// Regions are compared by reference, so only sprites built from that very region object
		// match. An empty list means none is on the layer.
		java.util.List<Sprite> found = new java.util.ArrayList<Sprite>();
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			IEntity e = pLayer.getEntity(i);
			if (e instanceof Sprite && ((Sprite) e).getTextureRegion() == pRegion) {
				found.add((Sprite) e);
			}
		}
		return found;
	}

	/** The main menu's play button, then the explosion, then the level select screen. */
	public static SubLevelOptionScene openLevelSelect(GameHost pHost) {
		pHost.tap(((MainMenuScene) pHost.scene()).startGame);
		// The 2000 ms wait lets the play button's explosion finish before the level select
		// replaces the menu.
		pHost.run(2000);
		return (SubLevelOptionScene) pHost.scene();
	}

	/** The level select tiles, in level order (the only touch areas of its layer 1). */
	public static Sprite tile(Scene pLevelSelect, int pIndex) {
		// Index 0 is level 1. The cast holds only while every touch area of layer 1 is a Sprite.
		return (Sprite) pLevelSelect.getLayer(1).getTouchAreas().get(pIndex);
	}

	public static boolean enabled(GameHost pHost, Sprite pTile) {
		// A tile counts as enabled exactly when it shows the SUBLEVEL_ENABLE region from the
		// activity's resources.
		return pTile.getTextureRegion() == pHost.activity.mResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey);
	}

	@Test
	public void playButtonExplodesThenShowsLevelSelect() {
		GameHost host = GameHost.start();
		MainMenuScene menu = (MainMenuScene) host.scene();
		host.tap(menu.startGame);
		// The tap hides the button and starts the explosion at once, but the scene changes only
		// during the later run.
		assertFalse(menu.startGame.isVisible());
		assertTrue("explosion plays", menu.explosionSpr.isVisible() && menu.explosionSpr.isAnimationRunning());
		assertSame("still the menu while it explodes", menu, host.scene());
		host.run(2000);
		assertTrue(host.scene() instanceof SubLevelOptionScene);
	}

	@Test
	public void levelSelectTilesFollowProgress() {
		GameHost host = GameHost.start();
		SubLevelOptionScene select = openLevelSelect(host);
		TextureRegion[] digits = host.activity.commonResource
				.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey);
		// On a fresh start there are three tiles, and only the first is enabled.
		assertEquals(3, select.getLayer(1).getTouchAreas().size());
		for (int i = 0; i < 3; i++) {
			Sprite tile = tile(select, i);
			assertEquals("level " + (i + 1), i == 0, enabled(host, tile));
			// The tile for level i+1 must hold the sprite drawn with digit region i+1, judged by
			// the digit's centre lying inside the tile.
			Sprite number = sprites(select.getLayer(1), digits[i + 1]).get(0);
			assertTrue("number on its tile", tile.contains(number.getX() + number.getWidth() / 2,
					number.getY() + number.getHeight() / 2));
		}
		// Tapping the locked second tile leaves the same scene, with no dialog opened over it.
		host.tap(tile(select, 1));
		assertSame("a disabled tile does nothing", select, host.scene());
		assertFalse(select.hasChildScene());
		host.back();
		assertTrue(host.scene() instanceof MainMenuScene);
		select = openLevelSelect(host);
		// An inside index of 2 set beforehand is replaced by 0 when the first tile starts its
		// game.
		host.activity.getMGameInfo().setMInsideIndex(2);
		host.tap(tile(select, 0));
		assertTrue(host.scene() instanceof GameScene);
		assertEquals(0, host.activity.getMGameInfo().getMInsideIndex());
	}

	@Test
	public void backOnMenuOpensExitDialog() {
		GameHost host = GameHost.start();
		MainMenuScene menu = (MainMenuScene) host.scene();
		host.back();
		ExitGameDialog dialog = (ExitGameDialog) menu.getChildScene();
		// Cancel removes the dialog without finishing the activity.
		host.tap(dialog.mSpriteCancel);
		assertNull("no closes it", menu.getChildScene());
		assertFalse(host.activity.isFinishing());

		host.back();
		dialog = (ExitGameDialog) menu.getChildScene();
		// The dialog's content row is found by its EXITGAME_DIALOG_CONTEXT region. Tapping it and
		// waiting 500 ms starts a VIEW intent to a market details link.
		Sprite row = sprites(dialog.getLayer(1), host.activity.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_CONTEXT.mKey)).get(0);
		host.tap(row);
		host.run(500);
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.promo.one", store.getDataString());

		// OK finishes the activity.
		host.tap(dialog.mSpriteOK);
		assertTrue("yes leaves the game", host.activity.isFinishing());
	}

	/** The next-level lock: only passing the level before opens a level. */
	@Test
	public void nextLevelLockHolds() {
		GameHost host = GameHost.start();
		host.tap(tile(openLevelSelect(host), 0));
		GameScene game = (GameScene) host.scene();
		GameInfo info = host.activity.getMGameInfo();
		// chkLevelLock gives true while level 2 is still locked.
		assertTrue(game.chkLevelLock(1, 2));
		game.isGameOver = false;
		// After a failed result and a 3000 ms wait, the scene is read again from the host before
		// further checks.
		game.showGameoverDialog(false);
		host.run(3000);
		game = (GameScene) host.scene();
		assertTrue("a failed run opens nothing", game.chkLevelLock(1, 2));

		game.onNextLevelBtn();
		TextDialog lock = (TextDialog) game.getChildScene();
		TextureRegion yes = host.activity.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_YES.mKey);
		// The lock dialog's yes button is found by the exit dialog's EXITGAME_DIALOG_YES region.
		// Tapping it must keep the level locked and the inside index at 0, with a new TextDialog
		// replacing the old one.
		host.tap(sprites(lock.getTopLayer(), yes).get(0));
		assertTrue("OK keeps the lock", game.getChildScene() instanceof TextDialog);
		assertNotSame("and asks again", lock, game.getChildScene());
		assertEquals(0, info.getMInsideIndex());
		assertFalse(info.isEnableByIndex(0, 0, 1));

		TextureRegion no = host.activity.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_NO.mKey);
		// The no button leads back to the level select after 3000 ms, with tiles 2 and 3 still
		// disabled.
		host.tap(sprites(game.getChildScene().getTopLayer(), no).get(0));
		host.run(3000);
		SubLevelOptionScene select = (SubLevelOptionScene) host.scene();
		assertFalse("Cancel goes back, still locked", enabled(host, tile(select, 1)));
		assertFalse(enabled(host, tile(select, 2)));

		host.tap(tile(select, 0));
		game = (GameScene) host.scene();
		game.isGameOver = false;
		// A passed result unlocks only the level after the one played.
		game.showGameoverDialog(true);
		assertFalse("passing level 1 opens level 2", game.chkLevelLock(1, 2));
		assertTrue("but not level 3", game.chkLevelLock(1, 3));
	}
}
