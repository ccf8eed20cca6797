// Stand-in for AndEngine (GLES1): linear change of one or two values over a duration.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

abstract class SpanShapeModifier extends BaseShapeModifier {
	private final float mDuration;
	private final float mFromA, mToA, mFromB, mToB;
	private float mElapsed;

	SpanShapeModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB, final IShapeModifierListener pModifierListener) {
		super(pModifierListener);
		this.mDuration = pDuration;
		this.mFromA = pFromA;
		this.mToA = pToA;
		this.mFromB = pFromB;
		this.mToB = pToB;
	}

	@Override
	float onStep(final float pSecondsElapsed, final IShape pItem) {
		final float used;
		if(pSecondsElapsed >= this.mDuration - this.mElapsed) {
			used = this.mDuration - this.mElapsed;
			this.mElapsed = this.mDuration;
		} else {
			used = pSecondsElapsed;
			this.mElapsed += pSecondsElapsed;
		}
		final float p = this.mDuration == 0 ? 1 : this.mElapsed / this.mDuration;
		this.onSetValues(pItem, this.mFromA + (this.mToA - this.mFromA) * p, this.mFromB + (this.mToB - this.mFromB) * p);
		if(this.mElapsed >= this.mDuration) {
			this.finish(pItem);
		}
		return used;
	}

	abstract void onSetValues(IShape pItem, float pValueA, float pValueB);

	@Override
	public void reset() {
		super.reset();
		this.mElapsed = 0;
	}
}
