// Stand-in for AndEngine (GLES1): fades a shape's alpha linearly.
package org.anddev.andengine.entity.shape.modifier;

import org.anddev.andengine.entity.shape.IShape;

public class AlphaModifier extends SpanShapeModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IShapeModifierListener pModifierListener) {
		super(pDuration, pFromAlpha, pToAlpha, 0, 0, pModifierListener);
	}

	@Override
	void onSetValues(final IShape pItem, final float pValueA, final float pValueB) {
		pItem.setAlpha(pValueA);
	}
}
