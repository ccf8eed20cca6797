package com.nordelio.games.common;

import android.content.Intent;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.promotion.PromotionScene;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.store.activity.ShopActivity;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The main menu's shop button, bottom left. A tap opens the promotion carousel as a child scene
 * when enableShowPromtion is set, otherwise the store activity.
 */
public class ShopButton {
	public boolean enableShowPromtion = false;

	public void showShop(final F2FGameActivity pContext, final Scene pScene, int pLayerIndex,
			final String pFromTag) {
		TextureRegion shop = pContext.commonResource
				.getTextureRegionByKey(CommonResource.TEXTURE.SHOP_ICON.mKey);
		float scale = CommonConst.RALE_SAMALL_VALUE;
		BaseSprite shopSprite = new BaseSprite(shop.getWidth() * 0.2f * scale,
				CommonConst.CAMERA_HEIGHT - shop.getHeight() * 1.2f * scale, scale, shop, false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Ignored while another child scene (about, exit dialog, carousel) is open.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !pScene.hasChildScene()) {
					Utils.writeCommonGoogleAnalytics(pContext, "GoShop", "/GoShop_From" + pFromTag);
					if (enableShowPromtion) {
						pScene.setChildScene(new PromotionScene(pContext), false, true, true);
					} else {
						pContext.startActivity(new Intent(pContext, ShopActivity.class));
					}
				}
				return true;
			}
		};
		pScene.getLayer(pLayerIndex).addEntity(shopSprite);
		pScene.getLayer(pLayerIndex).registerTouchArea(shopSprite);
	}
}
