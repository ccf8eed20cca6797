/*
 * Covers the main menu's side button row and the about scene it opens. The arrow slides the row in
 * and out, and the music button behaves differently in silent ringer mode. The social buttons
 * start view or send intents. The about text scrolls by itself and follows drags. Because the
 * music flag is a static field shared by all tests, an @After method turns it back on.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.ParallaxLayer;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuButtonsJobTest {
	/**
	 * CommonConst.GAME_MUSIC_ON is static and the music tests switch it off, so it is restored
	 * after each test to keep later tests starting with music on.
	 */
	@After
	public void musicOn() {
		CommonConst.GAME_MUSIC_ON = true;
	}

	/** The sprite of the layer that shows the common resource's texture pKey. */
	static IShape sprite(GameHost pHost, ILayer pLayer, CommonResource.TEXTURE pKey) {
		// The match is on the region object's identity, so the sprite must use the very region the
		// common resource hands out for that key.
		Object region = pHost.activity.commonResource.getTextureRegionByKey(pKey.mKey);
		for (int i = 0; i < pLayer.getEntityCount(); i++)
			if (pLayer.getEntity(i) instanceof Sprite && ((Sprite) pLayer.getEntity(i)).getTextureRegion() == region)
				return (IShape) pLayer.getEntity(i);
		// Failing loudly here keeps a missing button from showing up later as a null tap.
		throw new AssertionError("no " + pKey);
	}

	static boolean playing(GameHost pHost) {
		// Music counts as on only when the background music resource is actually playing, not just
		// when the flag is set.
		return pHost.activity.mResource.getMusicByKey(Resource.MUSICTURE.BACKGROUD_MUSIC.mKey).isPlaying();
	}

	/** Rule: with the ringer silent, the music button tells the player (a toast) and keeps music off. */
	@Test
	public void musicInSilentMode() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// The ringer is set silent before the activity starts, so the activity sees silent mode
		// from its first frame.
		GameHost host = GameHost.start();
		assertTrue(host.activity.mSilentMode);
		// Music still plays at start in silent mode; the rule only applies when the player presses
		// the music button.
		assertTrue(playing(host));
		MainMenuButtons buttons = ((MainMenuScene) host.scene()).getMainMenuButtons();
		// The arrow first slides the button row out, so the music button can be reached.
		host.tap(buttons.btnList.get(0));
		host.run(1500);
		// Two presses, each adding one toast and leaving music off, show that the button never
		// switches music back on in silent mode.
		for (int i = 1; i <= 2; i++) {
			host.tap(buttons.btnList.get(1));
			host.run(1000);
			assertEquals(i, ShadowToast.shownToastCount());
			assertFalse("music off", CommonConst.GAME_MUSIC_ON || playing(host));
		}
	}

	static Intent started(GameHost pHost) {
		Intent intent = shadowOf(pHost.activity).getNextStartedActivity();
		// getNextStartedActivity gives null when nothing was started, so a button that did nothing
		// fails here.
		assertNotNull(intent);
		return intent;
	}

	/** The arrow slides the row out and back; music, about, Facebook, Twitter and invite. */
	@Test
	public void mainMenuButtons() {
		GameHost host = GameHost.start();
		MainMenuScene menu = (MainMenuScene) host.scene();
		MainMenuButtons buttons = menu.getMainMenuButtons();
		CommonAnimatedSprite arrow = buttons.btnList.get(0), music = buttons.btnList.get(1), about = buttons.btnList.get(2);
		// Layer 2 holds the social and shop sprites that sprite() searches.
		ILayer layer = menu.getLayer(2);
		float arrowX = arrow.getX(), aboutX = about.getX();
		// At start the row waits past the right edge of the camera.
		assertTrue("row hidden", aboutX >= CommonConst.CAMERA_WIDTH);
		host.tap(arrow);
		host.run(1500);
		// The row's travel is measured from the about button, and the arrow must move left by the
		// same amount.
		float shift = aboutX - about.getX();
		assertTrue("row out", about.getX() + about.getWidth() <= CommonConst.CAMERA_WIDTH && shift > 0);
		assertEquals("arrow moves with the row", arrowX - shift, arrow.getX(), 0.01f);

		host.tap(music);
		host.run(500);
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertFalse(playing(host));
		host.tap(music);
		host.run(500);
		assertTrue(CommonConst.GAME_MUSIC_ON);
		assertTrue(playing(host));

		// The Facebook and Twitter buttons open a view intent whose data names the service; invite
		// uses a send intent.
		host.tap(sprite(host, layer, CommonResource.TEXTURE.BUTTON_FACEBOOK));
		Intent intent = started(host);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().contains("facebook"));
		host.tap(sprite(host, layer, CommonResource.TEXTURE.BUTTON_TWITTER));
		intent = started(host);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().contains("twitter"));
		host.tap(sprite(host, layer, CommonResource.TEXTURE.BUTTON_INVITE));
		assertEquals(Intent.ACTION_SEND, started(host).getAction());

		host.tap(about);
		host.run(1000);
		AboutScene aboutScene = (AboutScene) menu.getChildScene();
		ParallaxLayer text = (ParallaxLayer) aboutScene.getTopLayer();
		// The about text scrolls by lowering the layer's parallax value, by more than 10 per
		// second.
		float scroll = text.getParallaxValue();
		host.run(1000);
		assertTrue("text scrolls", text.getParallaxValue() < scroll - 10);
		assertTrue("the body text shows", text.getEntity(1).isVisible());
		// Entity 0 of layer 1 is the about background; the touch point sits 20 right and 100 below
		// its corner, so it falls inside it.
		IShape bg = (IShape) aboutScene.getLayer(1).getEntity(0);
		float x = bg.getX() + 20, y = bg.getY() + 100;
		scroll = text.getParallaxValue();
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.touch(MotionEvent.ACTION_MOVE, x, y + 30);
		host.touch(MotionEvent.ACTION_MOVE, x, y + 60);
		host.touch(MotionEvent.ACTION_UP, x, y + 60);
		// The drag goes 60 down. The value must rise by 60 from where the auto-scroll left it,
		// within 1, not jump back to a fixed position.
		assertEquals("a drag moves the text on from where it is", scroll + 60, text.getParallaxValue(), 1);
		// The about scene's close button is the first CommonAnimatedSprite in its layer 2.
		host.tap(PauseMenuJobTest.find(aboutScene.getLayer(2), CommonAnimatedSprite.class));
		host.run(1000);
		assertFalse("about closed", menu.hasChildScene());

		// A second arrow tap must put both the row and the arrow back on their starting x.
		host.tap(arrow);
		host.run(1500);
		assertEquals("row back", aboutX, about.getX(), 0.01f);
		assertEquals(arrowX, arrow.getX(), 0.01f);
	}
}
