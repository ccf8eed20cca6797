package com.nordelio.games.common.base;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;

/**
 * A layer scrolled by a parallax value: setting the value moves every child by the change,
 * vertically here (the about text); the game's hill layer moves its child horizontally.
 */
public class ParallaxLayer extends DynamicCapacityLayer {
	private float mParallaxValue;

	public ParallaxLayer(int pCapacity) {
		super(pCapacity);
	}

	public float getParallaxValue() {
		return mParallaxValue;
	}

	public void setParallaxValue(float pParallaxValue) {
		final float change = pParallaxValue - mParallaxValue;
		mParallaxValue = pParallaxValue;
		for (int i = 0; i < getEntityCount(); i++) {
			moveEntity(getEntity(i), change);
		}
	}

	protected void moveEntity(IEntity pEntity, float pChange) {
		pEntity.setPosition(pEntity.getX(), pEntity.getY() + pChange);
	}
}
