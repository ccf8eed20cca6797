// Stand-in for AndEngine (GLES1): runs shape modifiers one after another.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class SequenceShapeModifier extends BaseShapeModifier {
	private final IShapeModifier[] mShapeModifiers;
	private int mCurrentIndex;

	public SequenceShapeModifier(final IShapeModifier... pShapeModifiers) {
		this(null, pShapeModifiers);
	}

	public SequenceShapeModifier(final IShapeModifierListener pModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pModifierListener);
		this.mShapeModifiers = pShapeModifiers;
	}

	@Override
	float onStep(final float pSecondsElapsed, final IShape pItem) {
		float used = 0;
		while(!this.isFinished()) {
			final IShapeModifier current = this.mShapeModifiers[this.mCurrentIndex];
			used += current.onUpdate(pSecondsElapsed - used, pItem);
			if(!current.isFinished()) {
				break;
			}
			if(++this.mCurrentIndex == this.mShapeModifiers.length) {
				this.finish(pItem);
			}
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		for(final IShapeModifier modifier : this.mShapeModifiers) {
			modifier.reset();
		}
	}
}
