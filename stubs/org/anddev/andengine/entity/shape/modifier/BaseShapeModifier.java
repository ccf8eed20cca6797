// Stand-in for AndEngine (GLES1): finished state and finished listener shared by the shape modifiers.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

abstract class BaseShapeModifier implements IShapeModifier {
	private final IShapeModifierListener mModifierListener;
	private boolean mFinished;

	BaseShapeModifier(final IShapeModifierListener pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	public boolean isFinished() {
		return this.mFinished;
	}

	public void reset() {
		this.mFinished = false;
	}

	public float onUpdate(final float pSecondsElapsed, final IShape pItem) {
		return this.mFinished ? 0 : this.onStep(pSecondsElapsed, pItem);
	}

	/** Advances an unfinished modifier; returns the seconds used. */
	abstract float onStep(float pSecondsElapsed, IShape pItem);

	void finish(final IShape pItem) {
		this.mFinished = true;
		if(this.mModifierListener != null) {
			this.mModifierListener.onModifierFinished(this, pItem);
		}
	}
}
