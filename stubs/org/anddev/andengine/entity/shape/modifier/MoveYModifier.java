// Stand-in for AndEngine (GLES1): moves a shape linearly in y.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class MoveYModifier extends SpanShapeModifier {
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration, pFromY, pToY, 0, 0, null);
	}

	@Override
	void onSetValues(final IShape pItem, final float pValueA, final float pValueB) {
		pItem.setPosition(pItem.getX(), pValueA);
	}
}
