// Stand-in for AndEngine (GLES1): moves a shape linearly in x and y.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveModifier extends SpanShapeModifier {
	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
		this(pDuration, pFromX, pToX, pFromY, pToY, null);
	}

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IShapeModifierListener pModifierListener) {
		super(pDuration, pFromX, pToX, pFromY, pToY, pModifierListener);
	}

	@Override
	void onSetValues(final IShape pItem, final float pValueA, final float pValueB) {
		pItem.setPosition(pValueA, pValueB);
	}
}
