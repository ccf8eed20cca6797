package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * A title and lines of text on a panel over a gray overlay, with OK and Cancel buttons. A tap on
 * a button closes the dialog and calls onTextDialogOKBtn or onTextDialogCancelBtn on the current
 * scene (onCPADialogOKBtn or onCPADialogCancelBtn for the lock dialog).
 */
public class TextDialog extends CameraScene {

	/** Set by F2FScene.showCPATextDialog: the buttons answer the next-level lock. */
	public boolean mIsCPADialog = false;
	private F2FGameActivity mContext;

	/**
	 * pOkRegion and pCancelRegion replace the YES and NO buttons of the exit dialog when given.
	 */
	public TextDialog(int pLayerCount, Camera pCamera, String pTitle, String[] pLines,
			Font pTitleFont, Font[] pLineFonts, TextureRegion pOkRegion,
			TextureRegion pCancelRegion, F2FGameActivity pContext) {
		super(pLayerCount, pCamera);
		mContext = pContext;
		CommonResource res = pContext.commonResource;
		if (pOkRegion == null) {
			pOkRegion = res.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_YES.mKey);
		}
		if (pCancelRegion == null) {
			pCancelRegion = res.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_NO.mKey);
		}
		float scale = CommonConst.RALE_SAMALL_VALUE;
		float margin = 20 * scale;
		float btnW = pOkRegion.getWidth() * scale;
		float btnH = pOkRegion.getHeight() * scale;

		// The panel grows to hold the widest text and both buttons.
		Text title = new Text(0, 0, pTitleFont, pTitle, HorizontalAlign.CENTER);
		Text[] lines = new Text[pLines.length];
		float width = Math.max(title.getWidth(), 2 * btnW + margin);
		float height = title.getHeight() + btnH + 3 * margin;
		for (int i = 0; i < pLines.length; i++) {
			lines[i] = new Text(0, 0, pLineFonts[i], pLines[i], HorizontalAlign.CENTER);
			width = Math.max(width, lines[i].getWidth());
			height += lines[i].getHeight();
		}
		width += 2 * margin;
		float x = (CommonConst.CAMERA_WIDTH - width) / 2;
		float y = (CommonConst.CAMERA_HEIGHT - height) / 2;

		Rectangle gray = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		gray.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		getLayer(0).addEntity(gray);
		ILayer layer = getTopLayer();
		layer.addEntity(new Sprite(x, y, width, height,
				res.getTextureRegionByKey(CommonResource.TEXTURE.EXITGAME_DIALOG_BG.mKey)));
		float py = y + margin;
		title.setPosition(x + (width - title.getWidth()) / 2, py);
		layer.addEntity(title);
		py += title.getHeight() + margin;
		for (Text line : lines) {
			line.setPosition(x + (width - line.getWidth()) / 2, py);
			layer.addEntity(line);
			py += line.getHeight();
		}
		py = y + height - margin - btnH;
		addButton(layer, x + (width - margin) / 2 - btnW, py, btnW, btnH, pOkRegion, true);
		addButton(layer, x + (width + margin) / 2, py, btnW, btnH, pCancelRegion, false);
		// The scene below stays visible under the gray overlay.
		setBackgroundEnabled(false);
	}

	private void addButton(ILayer pLayer, float pX, float pY, float pWidth, float pHeight,
			TextureRegion pRegion, final boolean pIsOK) {
		Sprite button = new Sprite(pX, pY, pWidth, pHeight, pRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					onButton(pIsOK);
				}
				return true;
			}
		};
		pLayer.addEntity(button);
		registerTouchArea(button);
	}

	private void onButton(boolean pIsOK) {
		F2FScene scene = (F2FScene) mContext.getEngine().getScene();
		scene.clearChildScene();
		if (mIsCPADialog) {
			if (pIsOK) {
				scene.onCPADialogOKBtn();
			} else {
				scene.onCPADialogCancelBtn();
			}
		} else if (pIsOK) {
			scene.onTextDialogOKBtn();
		} else {
			scene.onTextDialogCancelBtn();
		}
	}
}
