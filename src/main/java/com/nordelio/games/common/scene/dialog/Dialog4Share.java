/*
 * The constructor does all the work: it loads the share textures if needed, lays out the overlay,
 * frame, text and buttons, and then attaches the dialog, so callers never call setChildScene
 * themselves. mParent records where the dialog was attached, and the close button later clears
 * that scene's child. shareUrl is read only in doShare, which is why setting it after construction
 * still works.
 */
package com.nordelio.games.common.scene.dialog;

import android.content.Intent;
import android.net.Uri;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

/**
 * The share dialog. It shows itself over the scene's top-most child scene (the result dialog) when
 * built: the share text on the share frame, a share button (doShare) and a close button, which
 * closes it, leaving the dialog below in place, and calls the scene's onCloseShare().
 */
public class Dialog4Share extends CameraScene {

	/** Appended to the shared text; set by the caller after construction. */
	public String shareUrl = "";
	private F2FScene mScene;
	/**
	 * The deepest child scene when the dialog was built; this dialog becomes its child.
	 */
	private Scene mParent;
	private F2FGameActivity mContext;
	private String mTitle;
	private String mContent;
	/**
	 * An Android resource id, sent as the shared image through an android.resource URI.
	 */
	private int mDrawableResId;

	public Dialog4Share(F2FScene pScene, Camera pCamera, F2FGameActivity pContext, String pTitle,
			String pContent, int pDrawableResId) {
		super(2, pCamera);
		mScene = pScene;
		mContext = pContext;
		mTitle = pTitle;
		mContent = pContent;
		mDrawableResId = pDrawableResId;

		Resource res = pContext.mResource;
		// A missing frame region means the share textures have not been loaded yet, so they are
		// loaded only on first use.
		if (res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_FRAME.mKey) == null) {
			res.loadShareTextures();
		}
		float scale = CommonConst.RALE_SAMALL_VALUE;
		Rectangle gray = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT);
		gray.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green,
				CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		getLayer(0).addEntity(gray);

		ILayer layer = getLayer(1);
		TextureRegion frame = res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_FRAME.mKey);
		float w = frame.getWidth() * scale;
		float h = frame.getHeight() * scale;
		float x = (CommonConst.CAMERA_WIDTH - w) / 2;
		float y = (CommonConst.CAMERA_HEIGHT - h) / 2;
		layer.addEntity(new Sprite(x, y, w, h, frame));

		Font titleFont = pContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		Font textFont = pContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		Text title = new Text(0, 0, titleFont, pTitle);
		title.setPosition(x + (w - title.getWidth()) / 2, y + 20 * scale);
		// The text wraps to the frame width less 60 scaled pixels, leaving 30 on each side.
		Text content = new Text(0, 0, textFont, Utils.getSplitString(w - 60 * scale, textFont, pContent),
				HorizontalAlign.CENTER);
		content.setPosition(x + (w - content.getWidth()) / 2, title.getY() + title.getHeight() + 10 * scale);
		layer.addEntity(title);
		layer.addEntity(content);

		TextureRegion share = res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_GAME_BTN.mKey);
		// The share button is centred and sits 20 scaled pixels above the frame's bottom edge.
		addButton(layer, x + (w - share.getWidth() * scale) / 2, y + h - share.getHeight() * scale - 20 * scale,
				share, true);
		TextureRegion close = res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_CLOSE.mKey);
		// The close button straddles the top-right corner: three quarters of its width inside the
		// frame and a quarter of its height above it.
		addButton(layer, x + w - close.getWidth() * scale * 0.75f, y - close.getHeight() * scale * 0.25f,
				close, false);
		// The result dialog stays visible under the gray overlay.
		setBackgroundEnabled(false);
		mParent = pScene;
		// Walking down the child chain puts this dialog on top of the result dialog instead of
		// replacing it.
		while (mParent.hasChildScene()) {
			mParent = mParent.getChildScene();
		}
		mParent.setChildScene(this, false, true, true);
	}

	private void addButton(ILayer pLayer, float pX, float pY, TextureRegion pRegion,
			final boolean pIsShare) {
		float scale = CommonConst.RALE_SAMALL_VALUE;
		Sprite button = new Sprite(pX, pY, pRegion.getWidth() * scale, pRegion.getHeight() * scale, pRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (pIsShare) {
						doShare();
					} else {
						// Clearing mParent's child removes only this dialog; the result dialog
						// under it stays.
						mParent.clearChildScene();
						mScene.onCloseShare();
					}
				}
				return true;
			}
		};
		pLayer.addEntity(button);
		// Registered on this scene, since touches go to the top-most child scene.
		registerTouchArea(button);
	}

	/** Hands the text, the link and the share image to the apps that can send it. */
	public void doShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		intent.putExtra(Intent.EXTRA_TEXT, mContent + " " + shareUrl);
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("android.resource://" + mContext.getPackageName() + "/" + mDrawableResId));
		// The chooser lets the player pick the app that sends it, with mTitle as its heading.
		mContext.startActivity(Intent.createChooser(intent, mTitle));
	}
}
