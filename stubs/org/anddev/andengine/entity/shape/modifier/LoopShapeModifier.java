// Stand-in for AndEngine (GLES1): repeats a shape modifier a number of times or forever.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class LoopShapeModifier extends BaseShapeModifier {
	public static final int LOOP_CONTINUOUS = -1;

	private final IShapeModifier mShapeModifier;
	private final int mLoopCount;
	private int mLoop;

	public LoopShapeModifier(final IShapeModifier pShapeModifier) {
		this(null, LOOP_CONTINUOUS, pShapeModifier);
	}

	public LoopShapeModifier(final int pLoopCount, final IShapeModifier pShapeModifier) {
		this(null, pLoopCount, pShapeModifier);
	}

	/** pLoopCount = how many times the modifier runs in all; the listener fires after the last. */
	public LoopShapeModifier(final IShapeModifierListener pModifierListener, final int pLoopCount, final IShapeModifier pShapeModifier) {
		super(pModifierListener);
		this.mLoopCount = pLoopCount;
		this.mShapeModifier = pShapeModifier;
	}

	@Override
	float onStep(final float pSecondsElapsed, final IShape pItem) {
		float used = 0;
		while(true) {
			final float run = this.mShapeModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += run;
			if(!this.mShapeModifier.isFinished()) {
				break;
			}
			this.mLoop++;
			if(this.mLoopCount != LOOP_CONTINUOUS && this.mLoop >= this.mLoopCount) {
				this.finish(pItem);
				break;
			}
			this.mShapeModifier.reset();
			if(run == 0 || used >= pSecondsElapsed) {
				break;
			}
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mLoop = 0;
		this.mShapeModifier.reset();
	}
}
