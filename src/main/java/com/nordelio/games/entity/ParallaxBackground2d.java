package com.nordelio.games.entity;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.shape.Shape;

/**
 * A colour background whose shapes scroll on both axes: each entity's shape is offset by the
 * parallax values times its factors, wrapped by its own size on a repeated axis.
 */
public class ParallaxBackground2d extends ColorBackground {
	private final ArrayList<ParallaxBackground2dEntity> mParallaxEntities = new ArrayList<ParallaxBackground2dEntity>();
	public float mParallaxValueX;
	public float mParallaxValueY;

	public ParallaxBackground2d(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void addParallaxEntity(ParallaxBackground2dEntity pParallaxEntity) {
		mParallaxEntities.add(pParallaxEntity);
	}

	public void setParallaxValue(float pParallaxValueX, float pParallaxValueY) {
		mParallaxValueX = pParallaxValueX;
		mParallaxValueY = pParallaxValueY;
		for (ParallaxBackground2dEntity entity : mParallaxEntities) {
			entity.setParallaxValue(pParallaxValueX, pParallaxValueY);
		}
	}

	public static class ParallaxBackground2dEntity {
		private final float mFactorX, mFactorY, mBaseX, mBaseY;
		private final Shape mShape;
		private final boolean mRepeatX, mRepeatY;

		/** pRepeatX/pRepeatY: the shape repeats along that axis; pEnabled is always true. */
		public ParallaxBackground2dEntity(float pFactorX, float pFactorY, Shape pShape, boolean pRepeatX, boolean pRepeatY, boolean pEnabled) {
			mFactorX = pFactorX;
			mFactorY = pFactorY;
			mShape = pShape;
			mRepeatX = pRepeatX;
			mRepeatY = pRepeatY;
			mBaseX = pShape.getX();
			mBaseY = pShape.getY();
		}

		void setParallaxValue(float pValueX, float pValueY) {
			mShape.setPosition(offset(mBaseX, pValueX * mFactorX, mRepeatX, mShape.getWidthScaled()),
					offset(mBaseY, pValueY * mFactorY, mRepeatY, mShape.getHeightScaled()));
		}

		private static float offset(float pBase, float pShift, boolean pRepeat, float pSize) {
			if (!pRepeat || pSize <= 0) {
				return pBase + pShift;
			}
			float value = (pBase + pShift) % pSize;
			return value > 0 ? value - pSize : value;
		}
	}
}
