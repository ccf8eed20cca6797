// Stand-in for AndEngine (GLES1): scales a shape linearly.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class ScaleModifier extends SpanShapeModifier {
	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration, pFromScale, pToScale, 0, 0, null);
	}

	@Override
	void onSetValues(final IShape pItem, final float pValueA, final float pValueB) {
		pItem.setScale(pValueA);
	}
}
