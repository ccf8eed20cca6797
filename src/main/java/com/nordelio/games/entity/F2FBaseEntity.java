package com.nordelio.games.entity;

import org.anddev.andengine.entity.primitive.BaseRectangle;

/**
 * A pooled pickup: DISAPPEAR (free for reuse), SHOWING (placed on the map), READY_DISAPPEAR (hit
 * or passed, to be hidden).
 */
public class F2FBaseEntity {
	public enum OBJECT_STATUS { DISAPPEAR, READY_DISAPPEAR, SHOWING }

	public OBJECT_STATUS mStatus = OBJECT_STATUS.DISAPPEAR;

	public F2FBaseEntity(float pScale) {
	}

	public void setReadyDisappear() {
		mStatus = OBJECT_STATUS.READY_DISAPPEAR;
	}

	/** Hides the sprite, parks it left of the map and frees the entity for the pool. */
	public void setOutScreen(boolean pIsOut, BaseRectangle pShape) {
		pShape.setVisible(false);
		pShape.setPosition(-pShape.getWidth() - 100, 0);
		mStatus = OBJECT_STATUS.DISAPPEAR;
	}
}
