// Stand-in for AndEngine (GLES1): a tiled sprite that steps through its tiles over time.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Keeps the current tile index in the sprite itself and never passes it to the texture region,
 * unlike AndEngine, where the index is read from and written to the region.
 */
public class AnimatedSprite extends BaseRectangle {
	public static final int LOOP_CONTINUOUS = -1;

	private final TiledTextureRegion mTiledTextureRegion;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mFrameCount;
	private long mAnimationDuration;
	private int mLoopCount;
	private float mAnimationProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight);
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public TiledTextureRegion getTextureRegion() {
		return this.mTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	private static long[] durations(final long pFrameDurationEach, final int pFrameCount) {
		final long[] durations = new long[pFrameCount];
		Arrays.fill(durations, pFrameDurationEach);
		return durations;
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	/** All tiles of the region, pLoopCount extra runs (0 = once, LOOP_CONTINUOUS = forever). */
	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final int tileCount = this.mTiledTextureRegion.getTileCount();
		return this.animate(durations(pFrameDurationEach, tileCount), 0, tileCount - 1, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurations, 0, pFrameDurations.length - 1, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount) {
		return this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoopCount, null);
	}

	/** Frames pFirstTileIndex..pLastTileIndex with one duration (ms) each; pLoopCount extra runs. */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		// No length check on pFrameDurations: fewer entries than frames throw an index exception
		// in the sum below, and extra entries are ignored; AndEngine rejects a mismatched length.
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
		long duration = 0;
		for(int i = 0; i < this.mFrameCount; i++) {
			duration += pFrameDurations[i];
		}
		this.mAnimationDuration = duration;
		this.mLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mAnimationRunning = true;
		this.mCurrentTileIndex = pFirstTileIndex;
		return this;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += pSecondsElapsed * 1000;
		if(this.mLoopCount != LOOP_CONTINUOUS && this.mAnimationProgress >= (float) this.mAnimationDuration * (this.mLoopCount + 1)) {
			this.mAnimationRunning = false;
			this.mCurrentTileIndex = this.mFirstTileIndex + this.mFrameCount - 1;
			if(this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationEnd(this);
			}
			return;
		}
		float t = this.mAnimationProgress % this.mAnimationDuration;
		int frame = 0;
		while(frame < this.mFrameCount - 1 && t >= this.mFrameDurations[frame]) {
			t -= this.mFrameDurations[frame++];
		}
		this.mCurrentTileIndex = this.mFirstTileIndex + frame;
	}

	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}
}
