/*
 * Opens the promotion carousel from the main menu's shop icon and checks that it scrolls on its
 * own. A tap stops it and centres a game, and a swipe brings the next game to the centre. Tapping
 * a game opens its store page and logs the click. The skip button closes the carousel. The
 * carousel's index and icon positions are read straight from PromotionScene between frames.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MotionEvent;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.loginfo.LogInfo;
import com.nordelio.games.common.loginfo.LogInfoTable;
import com.nordelio.games.common.promotion.PromationInfoEntity;
import com.nordelio.games.common.promotion.PromotionScene;
import com.nordelio.games.common.res.CommonResource;

import org.anddev.andengine.entity.shape.IShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {
	/** The shop button opens the carousel; it scrolls by itself and by swipes; a game opens its store page; skip. */
	@Test
	public void promotion() {
		GameHost host = GameHost.start();
		MainMenuScene menu = (MainMenuScene) host.scene();
		host.tap(MainMenuButtonsJobTest.sprite(host, menu.getLayer(2), CommonResource.TEXTURE.SHOP_ICON));
		host.run(1500);
		PromotionScene promotion = (PromotionScene) menu.getChildScene();
		IShape first = promotion.promotionList.get(0).iconPic;
		assertTrue(first.isVisible());
		float x = first.getX();
		host.run(1000);
		// Left alone, the icons drift right by more than 50 in one second.
		assertTrue("scrolls by itself", first.getX() > x + 50);

		// A touch above the icons stops the scrolling and centres the nearest game.
		host.tap(first.getX(), first.getY() / 2);
		host.run(500);
		// downLoadIndexValue is the index of the game now in the centre.
		int shown = promotion.downLoadIndexValue;
		assertTrue(shown < 2);
		IShape centred = promotion.promotionList.get(shown).iconPic;
		float centreX = centred.getX() + centred.getWidth() / 2, centreY = centred.getY() + centred.getHeight() / 2;
		// The centred icon's middle sits at half the camera width, within half a pixel.
		assertEquals(CommonConst.CAMERA_WIDTH / 2, centreX, 0.5f);
		host.touch(MotionEvent.ACTION_DOWN, centreX, centreY);
		// The finger moves 30 right every 20 ms, 150 in all, which the carousel takes as a swipe.
		for (int i = 1; i <= 5; i++) {
			host.run(20);
			host.touch(MotionEvent.ACTION_MOVE, centreX + 30 * i, centreY);
		}
		host.touch(MotionEvent.ACTION_UP, centreX + 150, centreY);
		host.run(500);
		// A swipe advances the centred index by exactly one.
		assertEquals("a swipe brings the next game", shown + 1, promotion.downLoadIndexValue);
		PromationInfoEntity game = promotion.promotionList.get(shown + 1);
		assertEquals(centreX, game.iconPic.getX() + game.iconPic.getWidth() / 2, 0.5f);

		host.tap(game.iconPic);
		Intent store = MainMenuButtonsJobTest.started(host);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent carries the game's own data string as its URI.
		assertEquals(game.getDataInfo(), store.getDataString());
		LogInfoTable log = new LogInfoTable();
		log.load(host.activity);
		// The click log is read back from storage and is keyed by the game key joined with its
		// channel id.
		LogInfo click = log.LogInfoList.get(game.mGameKey + game.mChanelId);
		assertEquals("1100000", click.status);

		IShape skip = MainMenuButtonsJobTest.sprite(host, promotion.getTopLayer(), CommonResource.TEXTURE.PROMOTION_BUTTON_SKIP);
		// The tap lands at 90% of the skip sprite's width and 75% of its height, inside its lower
		// right area.
		host.tap(skip.getX() + skip.getWidth() * 0.9f, skip.getY() + skip.getHeight() * 0.75f);
		host.run(1000);
		assertFalse("skip closes", menu.hasChildScene());
	}
}
