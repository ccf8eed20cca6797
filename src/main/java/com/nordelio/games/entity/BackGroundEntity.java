/*
 * Builds a layered hill backdrop and scrolls it. The constructor's iniBackGrund sets a full-camera
 * sprite as the scene's parallax background. It then wraps two middle sprites and one front sprite
 * in their own ParallaxLayer objects on the scene's bottom layer. updateHillLayer later moves
 * those three layers by different multiples of one value. Until iniBackGrund has run, the layer
 * fields are null and updates skip them.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;

public class BackGroundEntity {

	public ParallaxLayer middlerLayer = null;
	public ParallaxLayer middlerLayer1 = null;
	public ParallaxLayer foreLayer = null;
	
	float pHillPY = 0;
	
	public BackGroundEntity(F2FGameActivity pContext, F2FScene pScene, float pRateValue) {
		iniBackGrund(pContext, pScene, pRateValue);
	}
	
	public void updateHillLayer(float pValue){
		if (middlerLayer != null) {
			// Nearer layers move further for the same input: with pValue 2 the values are -6, -16
			// and -28 for the two middle layers and the front layer.
			middlerLayer.setParallaxValue(-pValue * 3);
		}
		if (middlerLayer1 != null) {
			middlerLayer1.setParallaxValue(-pValue * 8);
		}
		if (foreLayer != null) {
			foreLayer.setParallaxValue(-pValue * 14);
		}
	}
	
	public void iniBackGrund(F2FGameActivity pContext, F2FScene pScene, float pRateValue){
		BaseSprite background = new BaseSprite(0,0, 
    			pRateValue, pContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CUSTOM_BACK.mKey), false);
    	background.setWidth(CommonConst.CAMERA_WIDTH);
    	background.setHeight(CommonConst.CAMERA_HEIGHT);
    	
    	BaseSprite minddleSpr = new BaseSprite(0,0, 
    			pRateValue, pContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CUSTOM_MID_0.mKey), false);
    	// Puts the first middle sprite's bottom 40 scaled units above MAP_HEIGHT; the other two
    	// sprites are placed relative to this y.
    	minddleSpr.setPosition(0, CommonConst.MAP_HEIGHT - minddleSpr.getHeight() - 40 * CommonConst.RALE_SAMALL_VALUE);
    	
    	BaseSprite minddleSpr1 = new BaseSprite(0,0, 
    			pRateValue, pContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CUSTOM_MID_1.mKey), false);
    	minddleSpr1.setPosition(0, minddleSpr.getY() - 110);
    	
    	BaseSprite foreSpr = new BaseSprite(0,0, 
    			pRateValue, pContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CUSTOM_FORE.mKey), false);
    	// Bottom-aligns the front sprite with the first middle sprite, 4 * pRateValue higher: its
    	// bottom lands at middle y + middle height - 4 * pRateValue.
    	foreSpr.setPosition(0, minddleSpr.getY() + (minddleSpr.getHeight() - foreSpr.getHeight() - 4 * pRateValue));
    		
    	AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 20);
    	// Parallax factor 0 keeps the sky sprite still while the auto background advances.
    	autoParallaxBackground.addParallaxEntity(new ParallaxBackground.ParallaxEntity(0,background));
			pScene.setBackground(autoParallaxBackground);
				
			middlerLayer = new ParallaxLayer(1, minddleSpr.getWidth(), minddleSpr.getHeight()); 
			middlerLayer.addEntity(minddleSpr);
			
			middlerLayer1 = new ParallaxLayer(1,minddleSpr1.getWidth(), minddleSpr1.getHeight());
			middlerLayer1.addEntity(minddleSpr1);
			
			// Middle layers are added before the front layer so the front draws over them.
			pScene.getBottomLayer().addEntity(middlerLayer);
			pScene.getBottomLayer().addEntity(middlerLayer1);
	
			foreLayer = new ParallaxLayer(1,foreSpr.getWidth(), foreSpr.getHeight());
			foreLayer.addEntity(foreSpr);
			
			pScene.getBottomLayer().addEntity(foreLayer);
	}
}
