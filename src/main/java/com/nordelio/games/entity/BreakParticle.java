package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.base.BaseAnimatedSprite;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** The bomb explosion: two pooled sheets, each played once where a bomb was hit, then hidden. */
public class BreakParticle {
	private final BaseAnimatedSprite[] mBreakSpr = new BaseAnimatedSprite[2];

	public BreakParticle(Scene pScene, TiledTextureRegion pBreakRegion, int pLayerIndex) {
		for (int i = 0; i < mBreakSpr.length; i++) {
			mBreakSpr[i] = new BaseAnimatedSprite(0, 0, CommonConst.RALE_SAMALL_VALUE, pBreakRegion.clone(), false);
			mBreakSpr[i].setVisible(false);
			pScene.getLayer(pLayerIndex).addEntity(mBreakSpr[i]);
		}
	}

	/** Centres a free sheet (or the first when both play) on pX, pY and plays it once. */
	public void showPariticle(float pX, float pY) {
		BaseAnimatedSprite spr = mBreakSpr[0].isVisible() && !mBreakSpr[1].isVisible() ? mBreakSpr[1] : mBreakSpr[0];
		spr.setPosition(pX - spr.getWidth() * 0.5f, pY - spr.getHeight() * 0.5f);
		spr.setVisible(true);
		spr.animate(40, false, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.setVisible(false);
			}
		});
	}
}
