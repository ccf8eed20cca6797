package com.nordelio.games.entity;

import org.anddev.andengine.entity.IEntity;

/**
 * A hill layer: its child is repeated across the width, so moving it horizontally wraps its x
 * into (-width, 0], the offset of the first copy.
 */
public class ParallaxLayer extends com.nordelio.games.common.base.ParallaxLayer {
	private final float mWidth;

	public ParallaxLayer(int pCapacity, float pWidth, float pHeight) {
		super(pCapacity);
		mWidth = pWidth;
	}

	@Override
	protected void moveEntity(IEntity pEntity, float pChange) {
		float x = (pEntity.getX() + pChange) % mWidth;
		pEntity.setPosition(x > 0 ? x - mWidth : x, pEntity.getY());
	}
}
