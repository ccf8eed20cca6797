package com.nordelio.games.common;

import java.util.Arrays;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * An animated button. Its owner starts the idle loop with animate(duration, first, last, true)
 * and names the click frames with setTouchAnimationParameter. A touch DOWN (or
 * setAreaTouchecdAnimation) enlarges the button and plays the click frames; when they end the
 * button returns to scale 1 and doAction() runs once. The idle loop is not restarted here: the
 * owners do that in doAction.
 */
public class CommonAnimatedSprite extends AnimatedSprite {
	private static final float TOUCH_SCALE = 1.2f;

	private long mClickFrameDuration = CommonConst.ANIMATION_DURATION_CLICK;
	private int mClickFirstTile, mClickLastTile, mClickLoopCount;
	// Cleared after a click when the last setTouchAnimationParameter asked for it; setEnable(true)
	// re-arms the button.
	private boolean mEnabledAfterClick = true;
	private boolean mTouchEnabled = true;

	public CommonAnimatedSprite(float pX, float pY, float pWidth, float pHeight,
			TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	/** Runs once after each click animation. */
	public void doAction() {
	}

	public void setTouchAnimationParameter(long pFrameDuration, int pFirstTileIndex,
			int pLastTileIndex, int pLoopCount) {
		setTouchAnimationParameter(pFrameDuration, pFirstTileIndex, pLastTileIndex, pLoopCount, true);
	}

	/** pEnabledAfterClick false: the button ignores touches after its next click until setEnable(true). */
	public void setTouchAnimationParameter(long pFrameDuration, int pFirstTileIndex,
			int pLastTileIndex, int pLoopCount, boolean pEnabledAfterClick) {
		mClickFrameDuration = pFrameDuration;
		mClickFirstTile = pFirstTileIndex;
		mClickLastTile = pLastTileIndex;
		mClickLoopCount = pLoopCount;
		mEnabledAfterClick = pEnabledAfterClick;
	}

	public void setEnable(boolean pEnable) {
		mTouchEnabled = pEnable;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
			setAreaTouchecdAnimation();
		}
		return true;
	}

	/** Plays the click as if the button were touched, ending in doAction(). */
	public void setAreaTouchecdAnimation() {
		if (!mTouchEnabled) {
			return;
		}
		mTouchEnabled = mEnabledAfterClick;
		setScale(TOUCH_SCALE);
		animate(frameDurations(mClickFrameDuration, mClickFirstTile, mClickLastTile),
				mClickFirstTile, mClickLastTile, mClickLoopCount, new IAnimationListener() {
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						setScale(1);
						doAction();
					}
				});
	}

	/** Plays tiles pFirstTileIndex..pLastTileIndex, pFrameDuration ms each, once or looping. */
	public void animate(long pFrameDuration, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		animate(frameDurations(pFrameDuration, pFirstTileIndex, pLastTileIndex), pFirstTileIndex,
				pLastTileIndex, pLoop);
	}

	private static long[] frameDurations(long pFrameDuration, int pFirstTileIndex, int pLastTileIndex) {
		long[] durations = new long[pLastTileIndex - pFirstTileIndex + 1];
		Arrays.fill(durations, pFrameDuration);
		return durations;
	}
}
