/*
 * Tests Utils' text wrapping and widest-line measure, and getLogStatus turning on one flag
 * character. It also tests a CommonAnimatedSprite button whose doAction only counts calls. The
 * button's time is driven by calling onUpdate directly, so no engine loop is needed.
 */
package com.nordelio.games.common;

import static org.junit.Assert.*;

import android.graphics.Typeface;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of common/: text wrapping, the log status merge and the animated button's click. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {
	/**
	 * One texture backs both the font and the button's tiles. A 256 x 448 region split into 4
	 * columns and 7 rows gives 64 x 64 tiles.
	 */
	private final Texture mTexture = new Texture(256, 512, TextureOptions.DEFAULT);

	/** Robolectric's Paint measures one pixel per character, so widths here are character counts. */
	@Test
	public void textWrapsAtSpacesToTheWidth() {
		Font font = new Font(mTexture, Typeface.DEFAULT, 20, true, 0);
		// At width 7, "aaa bbb" is exactly 7 characters and fits, but adding " ccc" would reach
		// 11, so the break falls at that space.
		assertEquals("aaa bbb\nccc dd", Utils.getAutoLine(font, "aaa bbb ccc dd", 7, false, 0));
		assertEquals("a long word gets its own line", "a\nabcdefghij\nb", Utils.getAutoLine(font, "a abcdefghij b", 5, false, 0));
		assertEquals("line breaks stay", "aa\nbb cc\ndd", Utils.getSplitString(5f, font, "aa\nbb cc dd"));
		assertEquals("widest line", 4, Utils.getMaxCharacterLens(font, "aa\nbbbb\nc"));
		assertEquals(7, Utils.getMaxCharacterLens(font, Utils.getAutoLine(font, "aaa bbb ccc dd", 7, false, 0)));
	}

	@Test
	public void logStatusSetsTheFlagOfItsCode() {
		// Code 0 sets the character at index 1 ("1000000" becomes "1100000"), and code 5 sets
		// index 6. The leading character is never touched.
		assertEquals("1100000", Utils.getLogStatus("0", "1000000"));
		assertEquals("a flag set stays set", "1100000", Utils.getLogStatus("0", "1100000"));
		assertEquals("1000001", Utils.getLogStatus("5", "1000000"));
		// Only codes 0 to 5 have a flag, so -1 and 6 return the row as given.
		assertEquals("codes outside the row change nothing", "1100000", Utils.getLogStatus("-1", "1100000"));
		assertEquals("1100000", Utils.getLogStatus("6", "1100000"));
	}

	private int mActions;

	private CommonAnimatedSprite button() {
		CommonAnimatedSprite button = new CommonAnimatedSprite(0, 0, 64, 64,
				new TiledTextureRegion(mTexture, 0, 0, 256, 448, 4, 7)) {
			@Override
			public void doAction() {
				mActions++;
			}
		};
		// Starts a looping idle animation over tiles 0 to 1, which the click frames then replace.
		button.animate(CommonConst.ANIMATION_DURATION_NORMAL, 0, 1, true);
		return button;
	}

	private static boolean touch(CommonAnimatedSprite pButton, int pAction) {
		// The touch lands at (32, 32), the centre of the 64 x 64 button, and is passed as both the
		// scene and the local point.
		return pButton.onAreaTouched(new TouchEvent(32, 32, pAction, 0), 32, 32);
	}

	private static void run(CommonAnimatedSprite pButton, long pMillis) {
		// Each step advances 10 ms, so run(button, 50) is five updates of 0.01 s.
		for (long t = 0; t < pMillis; t += 10)
			pButton.onUpdate(0.01f);
	}

	/**
	 * As the game's buttons use it: DOWN plays the click frames on an enlarged button; when they
	 * end it is back to size and doAction runs once.
	 */
	@Test
	public void buttonActsOnceAfterItsClickFrames() {
		CommonAnimatedSprite button = button();
		button.setTouchAnimationParameter(50, 2, 3, 0);
		assertTrue("touches are taken", touch(button, TouchEvent.ACTION_DOWN));
		assertTrue(touch(button, TouchEvent.ACTION_UP));
		run(button, 50);
		assertEquals(3, button.getCurrentTileIndex());
		assertTrue(button.getScaleX() > 1);
		assertEquals("not before the frames end", 0, mActions);
		run(button, 100);
		assertEquals(1, mActions);
		assertEquals(1, button.getScaleX(), 0);
		run(button, 500);
		assertEquals("once", 1, mActions);
		touch(button, TouchEvent.ACTION_MOVE);
		run(button, 200);
		assertEquals("moves do not click", 1, mActions);
		touch(button, TouchEvent.ACTION_DOWN);
		run(button, 200);
		assertEquals("again", 2, mActions);

		// Set not to re-arm (the music button in silent mode): touches wait for setEnable(true).
		button.setTouchAnimationParameter(50, 2, 3, 0, false);
		touch(button, TouchEvent.ACTION_DOWN);
		run(button, 200);
		touch(button, TouchEvent.ACTION_DOWN);
		run(button, 200);
		// With re-arming off, only the first of the two downs clicks, so the count goes from 2 to
		// 3, not 4.
		assertEquals(3, mActions);
		button.setEnable(true);
		button.setTouchAnimationParameter(50, 2, 3, 0);
		// Starts the click sequence directly, so doAction runs once more with no touch at all.
		button.setAreaTouchecdAnimation();
		run(button, 200);
		assertEquals("the click without a touch", 4, mActions);
		touch(button, TouchEvent.ACTION_DOWN);
		run(button, 200);
		assertEquals("re-armed", 5, mActions);
	}
}
