/*
 * Builds the whole grid once, inside the constructor, with the background on layer 0 and the tiles
 * and their digit sprites on layer 1. Each tile keeps the index and enabled flag it had at build
 * time, so progress saved later only shows in a newly built scene. A tap goes through startLevel,
 * which writes the chosen level into GameInfo and then switches the activity's status.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.store.data.GameInfo;
import com.nordelio.games.common.store.data.LevelEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The level select screen (Status.SUBLEVEL_OPTION): one tile per level of the game mode, enabled
 * or disabled from the saved progress, with its number. A tap on an enabled tile starts that
 * level; a disabled one ignores taps. Its textures come from Resource.loadSublevelTextures.
 */
public class SubLevelOptionScene extends F2FScene {

	/**
	 * Tiles per row; the grid fills left to right, then top down.
	 */
	private static final int COLUMNS = 5;

	public SubLevelOptionScene(F2FGameActivity pContext) {
		super(2, pContext);
		// Runs after super has set mContext, which loadScene reads.
		loadScene();
	}

	@Override
	public void loadScene() {
		Resource res = mContext.mResource;
		float scale = CommonConst.RALE_SAMALL_VALUE;
		getLayer(0).addEntity(new Sprite(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
				res.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_BG.mKey)));
		TextureRegion enable = res.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey);
		TextureRegion disable = res.getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_DISABLE.mKey);
		TextureRegion[] digits = mContext.commonResource
				.getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey);
		ArrayList<LevelEntity> levels = mContext.getMGameInfo().getLevelInfoByModeID(Const.GAME_MODEID);

		// The tile count comes from PortConst.LevelInfo, not from levels.size(), so levels must
		// hold at least count entries or levels.get(i) throws.
		int count = PortConst.LevelInfo[Const.GAME_MODEID][0];
		int columns = Math.min(count, COLUMNS);
		// Ceiling division: 12 levels give 5 columns and 3 rows.
		int rows = (count + COLUMNS - 1) / COLUMNS;
		float w = enable.getWidth() * scale;
		float h = enable.getHeight() * scale;
		float gap = 30 * scale;
		// Centres the grid. Its width is columns tiles plus columns - 1 gaps; with a camera 800
		// wide, w 100 and gap 30, 5 columns start at (800 - 500 - 120) / 2 = 90.
		float startX = (CommonConst.CAMERA_WIDTH - columns * w - (columns - 1) * gap) / 2;
		float startY = (CommonConst.CAMERA_HEIGHT - rows * h - (rows - 1) * gap) / 2;
		ILayer layer = getLayer(1);
		for (int i = 0; i < count; i++) {
			final int index = i;
			final boolean enabled = levels.get(i).isEnable();
			// Level index 7 lands in column 2 of row 1.
			float x = startX + (i % COLUMNS) * (w + gap);
			float y = startY + (i / COLUMNS) * (h + gap);
			Sprite tile = new Sprite(x, y, w, h, enabled ? enable : disable) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {
					// Only a press on an enabled tile starts a level, but the touch is consumed
					// either way.
					if (enabled && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						startLevel(index);
					}
					return true;
				}
			};
			layer.addEntity(tile);
			layer.registerTouchArea(tile);
			// Tiles show 1-based numbers, centred on the tile.
			addNumber(layer, digits, String.valueOf(i + 1), x + w / 2, y + h / 2);
		}
	}

	/** The number's digits, centred on the point. */
	private void addNumber(ILayer pLayer, TextureRegion[] pDigits, String pNumber, float pCenterX,
			float pCenterY) {
		float scale = CommonConst.RALE_SAMALL_VALUE;
		float width = 0;
		for (char c : pNumber.toCharArray()) {
			// c - '0' maps each digit character to its image in the NUMBER array; this first pass
			// only totals the width so the second pass can start half of it left of the centre.
			width += pDigits[c - '0'].getWidth() * scale;
		}
		float x = pCenterX - width / 2;
		for (char c : pNumber.toCharArray()) {
			TextureRegion digit = pDigits[c - '0'];
			float w = digit.getWidth() * scale;
			float h = digit.getHeight() * scale;
			pLayer.addEntity(new Sprite(x, pCenterY - h / 2, w, h, digit));
			x += w;
		}
	}

	private void startLevel(int pInsideIndex) {
		GameInfo info = mContext.getMGameInfo();
		info.setMLevelIndex(Const.GAME_MODEID);
		// Level select always uses sublevel index 0.
		info.setMSubLevelIndex(0);
		info.setMInsideIndex(pInsideIndex);
		// Runs last so the game scene finds the new indices already set.
		mContext.setStatus(F2FGameActivity.Status.GAME);
	}
}
