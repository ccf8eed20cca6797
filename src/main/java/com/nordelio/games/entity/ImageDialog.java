/*
 * Shows a sequence of help pages as a camera child scene over the game. The constructor's
 * loadScene first calls loadRegion and iniPosition, since the layers built next use the regions
 * and positions they set. Those layers are a gray full-screen rectangle on layer 0, the page
 * sprite on layer 1 and an animated back button on the top layer. A tap on the gray layer or a
 * back-button action calls setCurrentHelp. That loads the next page's asset into the same texture
 * or, after the last page, clears the child scene and tells the game scene.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ImageDialog extends CameraScene {

	private Rectangle mSpriteOutsideIndistinctLayer;
	private Rectangle mSpriteInsideIndistinctLayer;
	private Sprite mSpriteImage;

	float indistinctLayer_original_x;
	float indistinctLayer_original_y;
	float indistinctLayer_target_x;
	float indistinctLayer_target_y;
	float image_x;
	float image_y;
	float next_x;
	float next_y;
	private float mParentWidth;
	private float mParentHeight;

	ChangeableText btn1Txt;
	
	private CommonAnimatedSprite mBackSprite;
	
	private float mSize;
	private F2FGameActivity mContext;
	
	private TextureRegion mTRImage;
	private TextureRegion mTROk;

	private Texture mImageTexture;
	private int mPageCount;
	/**
	 * Page numbers in file names start at 1, so index 0 loads help1.png.
	 */
	private String mPathFormat;

	private int index = 0;

	private float btnRale = 1.0f;
	/**
	 * Cleared by every touch on the back button and set back by doAction, so each doAction after a
	 * touch advances at most one page.
	 */
	private boolean isButtonEnable = true;
	
	public ImageDialog(int layerCount, Camera camera, TextureRegion pTRImage, float pSize, F2FGameActivity pContext) {
		super(layerCount, camera);

		this.mContext = pContext;
		this.mSize = pSize;
		this.mTRImage = pTRImage;

		this.mPageCount = Const.GAME_HELP_COUNT;
		this.mPathFormat = "CommonResource/help/help%d.png";
		btnRale = 0.75f;
		index = 0;
		
		loadScene();

		// With no background drawn, the game scene stays visible behind the gray layer.
		this.setBackgroundEnabled(false);
	}

	public void setSpriteFullScreen() {
		mSpriteImage.setPosition(0.0f, 0.0f);
		mSpriteImage.setWidth(CommonConst.CAMERA_WIDTH);
		mSpriteImage.setHeight(CommonConst.CAMERA_HEIGHT);
		// The image then takes touches as well; its handler reports them handled without acting.
		registerTouchArea(mSpriteImage);

		btn1Txt.setVisible(false);
	}
	
	public void loadRegion(){
		// Only when no region is passed in is page 1 loaded into the shared help texture at 0,0.
		// Later pages go into the texture of the region shown.
		if (mTRImage == null) {
			mTRImage = this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_HELP.mKey);
			TextureRegionFactory.createFromAsset(mTRImage.getTexture(), this.mContext,
					String.format(this.mPathFormat, this.index + 1), 0, 0);
		}
		// Later pages are written into this texture, replacing the pixels the sprite shows.
		mImageTexture = mTRImage.getTexture();
		mTROk = this.mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey);
		// iniPosition reads both mTRImage and mTROk, so it must come after they are set.
		iniPosition();
	}
	
	public void loadScene() {
		loadRegion();
		
		/* Full-screen gray layer; touching it turns to the next help page. */
		mSpriteOutsideIndistinctLayer = new Rectangle(indistinctLayer_target_x,
				indistinctLayer_target_y, mParentWidth, mParentHeight) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					setCurrentHelp(false);
				}
				return true;
			}
		};
		mSpriteOutsideIndistinctLayer.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue, CommonConst.GrayColor.alpha);
		this.getLayer(0).addEntity(mSpriteOutsideIndistinctLayer);
		this.registerTouchArea(mSpriteOutsideIndistinctLayer);

		// Sized to the region times RALE_SAMALL_VALUE times mSize, and drawn from its own clone of
		// the region.
		mSpriteImage = new Sprite(image_x, image_y, mTRImage.getWidth()
				* CommonConst.RALE_SAMALL_VALUE * mSize, mTRImage.getHeight()
				* CommonConst.RALE_SAMALL_VALUE * mSize, mTRImage.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
				}
				return true;
			}
		};
		this.getLayer(1).addEntity(mSpriteImage);

		//load back
		TiledTextureRegion mNormalButtonsRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		float BackPicWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		float BackPicHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		// The button straddles the image's lower-right corner: 40% of its width hangs past the
		// right edge and it sits half its height above the bottom. With the image's right edge at
		// 400 and a 100-wide button it spans 340 to 440.
		float backPX = mSpriteImage.getX() + mSpriteImage.getWidth() - BackPicWidth * 0.6f;
		float backPY = mSpriteImage.getY() + mSpriteImage.getHeight() - BackPicHeight * 1.5f;
		mBackSprite = new CommonAnimatedSprite(backPX, backPY, BackPicWidth,
				BackPicHeight, mNormalButtonsRegion.clone()) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Runs for every touch action, not only presses, before passing the event to the
				// base class.
				isButtonEnable = false;
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
						pTouchAreaLocalY);
			}

			@Override
			public void doAction() {
				// press back
				if (!isButtonEnable) {
					// Resetting first means a second doAction without a new touch is ignored.
					isButtonEnable = true;
					// next help page, or close after the last one
					setCurrentHelp(false);
					//back play animation
					int startIndex = ImageDialog.this.mContext.commonResource.mNormal_Play_Start_Index;
					int endIndex = ImageDialog.this.mContext.commonResource.mNormal_Play_End_Index;
					// Returns the button to its looping idle frames after the click.
					this.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
				}
			}
		};

		int startIndex = mContext.commonResource.mNormal_Play_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Play_End_Index;
		// Starts the idle frame range looping as soon as the dialog is built.
		mBackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
		
		startIndex = mContext.commonResource.mClick_Play_Start_Index;
		endIndex = mContext.commonResource.mClick_Play_End_Index;
		mBackSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		this.getTopLayer().addEntity(mBackSprite);
		this.registerTouchArea(mBackSprite);
	}

	private void iniPosition() {
		mParentWidth = CommonConst.CAMERA_WIDTH;
		mParentHeight = CommonConst.CAMERA_HEIGHT;
		indistinctLayer_original_x = 0.0f - mParentWidth;
		indistinctLayer_original_y = 0.0f;
		indistinctLayer_target_x = 0.0f;
		indistinctLayer_target_y = 0.0f;

		// Centres the scaled image: camera width 800 and a 400-wide region at scale 1 and mSize 1
		// give image_x 200.
		image_x = (mParentWidth - mTRImage.getWidth() * CommonConst.RALE_SAMALL_VALUE
				* this.mSize) / 2;
		
		image_y = (mParentHeight - mTRImage.getHeight()
				* CommonConst.RALE_SAMALL_VALUE * this.mSize) / 2;

		// With PortConst.enableAds on and CommonConst.ENABLE_SHOW_ADVIEW off, the image is
		// bottom-aligned with a 70 scaled-unit gap instead of centred vertically.
		if(PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW){
			image_y = mParentHeight - mTRImage.getHeight()
					* CommonConst.RALE_SAMALL_VALUE * this.mSize - 70 * CommonConst.RALE_SAMALL_VALUE;
		}
		
		// Right edge of the image, less the OK button's scaled width at btnRale and a 15-unit
		// margin.
		next_x = image_x + mTRImage.getWidth() * CommonConst.RALE_SAMALL_VALUE * this.mSize
				- mTROk.getWidth() * CommonConst.RALE_SAMALL_VALUE * btnRale
				- 15 * CommonConst.RALE_SAMALL_VALUE;
		
		next_y = image_y + mTRImage.getHeight() * CommonConst.RALE_SAMALL_VALUE * this.mSize;
	}
	
	/**
	 * pIsClose true closes at once and re-enables clicks on the game scene; false turns the page.
	 */
	private void setCurrentHelp(boolean pIsClose){
		if (pIsClose) {
			mContext.getEngine().getScene().clearChildScene();
			mContext.getmGameScene().onImageDialogCancelBtn();
			mContext.getmGameScene().setChildSceneClick(true);
		} else {
			this.index++;
			// With three pages, taps move index from 0 to 1 and from 1 to 2, showing help2 and
			// help3; the third tap reaches 3 and closes.
			if (this.index >= this.mPageCount) {
				mContext.getEngine().getScene().clearChildScene();
				mContext.getmGameScene().onImageDialogCancelBtn();
			} else {
				// The sprite keeps its region, so only the part of the new image inside that
				// region's bounds shows.
				TextureRegionFactory.createFromAsset(this.mImageTexture, this.mContext,
						String.format(this.mPathFormat, this.index + 1), 0, 0);
			}
		}
	}

	/**
	 * Re-centres the image at the new size under the same ad rule as iniPosition; the back button
	 * and gray layer keep their positions.
	 */
	public void setImageSize(float pWidth, float pHeight) {
		image_x = (mParentWidth - pWidth) / 2;
		image_y = (mParentHeight - pHeight) / 2;

		mSpriteImage.setWidth(pWidth);
		mSpriteImage.setHeight(pHeight);

		if (PortConst.enableAds && !CommonConst.ENABLE_SHOW_ADVIEW) {
			image_y = mParentHeight - mSpriteImage.getHeight() - 70
					* CommonConst.RALE_SAMALL_VALUE;
		}

		mSpriteImage.setPosition(image_x, image_y);
	}


}
