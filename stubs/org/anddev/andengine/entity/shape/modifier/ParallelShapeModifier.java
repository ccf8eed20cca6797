// Stand-in for AndEngine (GLES1): runs shape modifiers side by side; finished when all are.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ParallelShapeModifier extends BaseShapeModifier {
	private final IShapeModifier[] mShapeModifiers;

	public ParallelShapeModifier(final IShapeModifierListener pModifierListener, final IShapeModifier... pShapeModifiers) {
		super(pModifierListener);
		this.mShapeModifiers = pShapeModifiers;
	}

	@Override
	float onStep(final float pSecondsElapsed, final IShape pItem) {
		float used = 0;
		boolean allFinished = true;
		for(final IShapeModifier modifier : this.mShapeModifiers) {
			used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		if(allFinished) {
			this.finish(pItem);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for(final IShapeModifier modifier : this.mShapeModifiers) {
			modifier.reset();
		}
	}
}
