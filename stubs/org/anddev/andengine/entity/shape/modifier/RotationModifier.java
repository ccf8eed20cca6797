// Stand-in for AndEngine (GLES1): rotates a shape linearly (degrees).
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class RotationModifier extends SpanShapeModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, pFromRotation, pToRotation, 0, 0, null);
	}

	@Override
	void onSetValues(final IShape pItem, final float pValueA, final float pValueB) {
		pItem.setRotation(pValueA);
	}
}
