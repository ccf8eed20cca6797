package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BaseAnimatedSprite extends AnimatedSprite {

	/** Sized as one tile times pScale. The boolean is not used. */
	public BaseAnimatedSprite(float pX, float pY, float pScale,
			TiledTextureRegion pTiledTextureRegion, boolean pFlag) {
		super(pX, pY, pTiledTextureRegion.getTileWidth() * pScale,
				pTiledTextureRegion.getTileHeight() * pScale, pTiledTextureRegion);
	}
}
