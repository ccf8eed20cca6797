/*
 * A bobbing pickup sprite driven by the status field inherited from F2FBaseEntity. showTools
 * places it and starts its loop only while the status is DISAPPEAR, then sets SHOWING.
 * collisionTools moves SHOWING to READY_DISAPPEAR and stops the motion, and disappearTools then
 * takes it off screen. Calls out of that order fall through the status checks and do nothing.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.MoveYModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

public class BarriersEntity extends F2FBaseEntity{

	/******************** barriers's sprites ***************/
	public BaseSprite mToolSpr;
	
	public int mScore = 0;

	public int mType = 0;
	
	public BarriersEntity(F2FGameActivity pContext, F2FScene pScene, int pIndex, 
			TextureRegion pToolRegion, int pType){
		super(1.0f);
		// A null region leaves mToolSpr unset and mType at 0.
		if (pToolRegion != null) {
			mToolSpr = new BaseSprite(0, 0, 1.0f, pToolRegion, false);
			pScene.getLayer(pIndex).addEntity(mToolSpr);
			mType = pType;
			setOutScreen(false, mToolSpr);
		}
	}
	
	// Endless up and down bobbing starting at pY
	public void setEntityModifier(BaseRectangle pBaseRectangle, float pY){
		// The loop runs from pY to 20–35 scaled units further down and back, each leg taking
		// 0.8–1.2 s; both ranges are drawn once per call.
		float pToY = pY + MathUtils.random(20f, 35f) * CommonConst.RALE_SAMALL_VALUE;
		float speedY = MathUtils.random(0.8f, 1.2f);
		pBaseRectangle.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
				new MoveYModifier(speedY, pY, pToY),
				new MoveYModifier(speedY, pToY, pY))));
	}

	public void showTools(float pX, float pY, float pWidth, float pHeight, int pScore){
		showEntity(pX, pY, pWidth, pHeight, mToolSpr);
		mScore = pScore;
	}
	
	public void showEntity(float pX, float pY, float pWidth, float pHeight, BaseRectangle pBaseSpr){
		// disappeared, so we can set it's position and speed
		if (mStatus == OBJECT_STATUS.DISAPPEAR) {
			// centered horizontally in the given area, bottom aligned
			float showX = (pWidth - mToolSpr.getWidth()) * 0.5f + pX;
			// The extra 8 units sink it slightly past the bottom: pY 100, pHeight 50 and a 30-high
			// sprite give showY 128.
			float showY = pY + pHeight - mToolSpr.getHeight() + 8;
			pBaseSpr.setPosition(showX, showY);
			if (!pBaseSpr.isVisible()) {
				pBaseSpr.setVisible(true);	
			}
			// Initial the motion.
			if (mType != 4) {
				// Type 4 is placed but stays still; for other types, clearing first stops loops
				// from earlier shows stacking on the sprite.
				pBaseSpr.clearShapeModifiers();
				float fpToX = pBaseSpr.getX();
				
				float toY = pBaseSpr.getY() - 3 * CommonConst.RALE_SAMALL_VALUE;
				float fpFromY = pBaseSpr.getY() + 4 * CommonConst.RALE_SAMALL_VALUE;
				// Bobs between 3 scaled units above and 4 below the placed y with X fixed, each
				// leg lasting 0.2–0.5 s.
				float speedY = MathUtils.random(0.2f, 0.5f);
				// Y axis modifier
				pBaseSpr.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(
						new MoveModifier(speedY, fpToX, fpToX, toY, fpFromY),
						new MoveModifier(speedY, fpToX, fpToX, fpFromY, toY))));
			}
			mStatus = OBJECT_STATUS.SHOWING;
		}
	}
	
	public void collisionTools(){
		if (mStatus == OBJECT_STATUS.SHOWING) {
			// Stops the bobbing so the sprite holds the spot where it was hit.
			mToolSpr.clearShapeModifiers();
			mStatus = OBJECT_STATUS.READY_DISAPPEAR;
		}
	}
	
	// finally set disappeared
	public void disappearTools(){
		if (mStatus == OBJECT_STATUS.READY_DISAPPEAR) {
			mToolSpr.clearShapeModifiers();
			setOutScreen(true, mToolSpr);
		}
	}
}
