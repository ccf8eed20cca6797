/*
 * A sprite sized either as its texture region times a scale or by an explicit width and height.
 */
package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BaseSprite extends Sprite {

	/** Sized as the region times pScale. The boolean is not used. */
	public BaseSprite(float pX, float pY, float pScale, TextureRegion pTextureRegion, boolean pFlag) {
		// A 100x40 region at scale 0.5 becomes a 50x20 sprite.
		super(pX, pY, pTextureRegion.getWidth() * pScale, pTextureRegion.getHeight() * pScale,
				pTextureRegion);
	}

	public BaseSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
	}
}
