/*
 * Builds and animates an About overlay: a gray full-screen rectangle, a background panel, a back
 * arrow button, and a title and body text. The text is assembled from string resources and the
 * installed package version. The constructor runs loadScene, which first fixes every element's
 * start (original) and end (target) coordinates, then creates the entities on four layers.
 * showAboutSceneMoveAnimation slides the elements between those coordinate pairs in 0.25 s and,
 * when hiding, clears the engine scene's child scene. With SHOW_SAMSUNG_FEATURE off, the text sits
 * in a ParallaxLayer that an update handler scrolls each frame and that a drag on the background
 * scrolls by hand; the shared mStopAout flag pauses the automatic scroll during a drag.
 */
package com.nordelio.games.scene;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.ParallaxLayer;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.IModifier;

public class AboutScene extends CameraScene {

	/**
	 * Layer use: 0 holds the gray rectangle, 1 the background panel, 2 the back button and its
	 * effect, and the last index holds the text.
	 */
	private static final int mLayerCount = 4;

	/**
	 * Each element has an original (start) and a target (shown) position; showing moves from
	 * original to target, and hiding moves back.
	 */
	private float aboutpic_target_x;
	private float aboutpic_target_y;
	private float aboutpic_original_x;
	private float aboutpic_original_y;

	private float backpic_target_x;
	private float backpic_target_y;
	private float backpic_original_x;
	private float backpic_original_y;

	private float aboutText_target_x;
	private float aboutText_target_y;
	private float aboutText_original_x;
	private float aboutText_original_y;

	private float aboutTextTitle_target_x;
	private float aboutTextTitle_target_y;
	private float aboutTextTitle_original_x;
	private float aboutTextTitle_original_y;

	/**
	 * Overwritten in setSpritePosition; the values that remain are half the camera width and the
	 * full camera height.
	 */
	private float AboutFrameWidth = 0;
	private float AboutFrameHeight = 0;
	private Sprite mBgSprite;
	private CommonAnimatedSprite mbackSprite;
	private Sprite mbackSpriteEffect;	

	private Text mAboutText;
	private Text mAboutTitle;
	private BaseFont mFontAbout_Title;
	private BaseFont mFontAbout;
	F2FGameActivity mContext;

	private TiledTextureRegion mbackRegion;
	/**
	 * Scene-space y of the last drag step applied to the text, shared with the background sprite's
	 * touch handler.
	 */
	private float mLastY = 0;
	/**
	 * True while the background is being dragged; the update handler skips the automatic scroll
	 * then.
	 */
	private boolean mStopAout = false;
	// -- Gray Shape
	private Rectangle mRect1;
	/**
	 * False from the start of a show slide until the background finishes moving, so taps on the
	 * right half cannot fire the back button mid-slide.
	 */
	private boolean enableTouch = true;
	private String f2fStr = "nordelio.com";

	public AboutScene(Camera pCamera, F2FGameActivity pContext) {
		super(mLayerCount, pCamera);
		mContext = pContext;
		loadScene();

		// With the background off, nothing is cleared behind the entities, so whatever is drawn
		// beneath this scene still shows around them.
		this.setBackgroundEnabled(false);
	}

	public void loadScene() {

		// Must run first, because it fetches mbackRegion and the fonts and fills the original and
		// target coordinates that everything below reads.
		loadCommonInfo();

		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The scroll step is fixed per frame and is not scaled by pSecondsElapsed, so the
				// scroll speed follows the frame rate.
				if(!mStopAout){
					updateAbout();					
				}
			}
		});

		mRect1 = new Rectangle(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A tap on the right half acts as the back button. mbackSprite is assigned further
				// down in this method, so this handler relies on loadScene having finished before
				// any touch arrives.
				if (  ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN ) 
						&& ( pTouchAreaLocalX > CommonConst.CAMERA_WIDTH/2 ) && enableTouch
						){
					mbackSprite.setAreaTouchecdAnimation();
				}
				// Returns true for every event, so the rectangle consumes every touch it receives.
				return true;
			}
		};
		mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue,
				CommonConst.GrayColor.alpha);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);

		this.getLayer(0).addEntity(mRect1);
		this.registerTouchArea(mRect1);

		float width, height, px, py;
		width = AboutFrameWidth;
		height = AboutFrameHeight;
		px = aboutpic_original_x;
		py = aboutpic_original_y;

		/******
		 * ABOUT BACKGROUNG
		 ******/
		if (mBgSprite == null) {
			TextureRegion pTTR = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_ABOUT_BG.mKey);
			// The size is the texture size times the scale factor, which replaces the frame width
			// and height copied above.
			width = pTTR.getWidth() * CommonConst.RALE_SAMALL_VALUE;
			height = pTTR.getHeight() * CommonConst.RALE_SAMALL_VALUE;
			mBgSprite = new Sprite(px, py, width, height, pTTR.clone()) {
				boolean mGrabbed = false;
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					float y = pSceneTouchEvent.getY();
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mLastY = y;
						mGrabbed = true;
						mStopAout = mGrabbed;
						break;
					case TouchEvent.ACTION_MOVE:
						if(mGrabbed == true){
							// mLastY moves on with each step the text follows, so change is the drag
							// since that step.
							float change = y - mLastY;
							// With scale 1 the threshold is 10: a 4-pixel move is ignored, so
							// moves accumulate until the total exceeds 10, and then the whole
							// change, say 12, is applied at once. Drag scrolling is off under
							// SHOW_SAMSUNG_FEATURE, because the text is then not on a
							// ParallaxLayer.
							if( Math.abs(change) > 10*CommonConst.RALE_SAMALL_VALUE && !PortConst.SHOW_SAMSUNG_FEATURE ){
								ParallaxLayer pL = (ParallaxLayer) AboutScene.this.getLayer(mLayerCount-1);
								pL.setParallaxValue(pL.getParallaxValue() + change);
								mLastY = y;
							}
						}
						break;
					// Releasing the drag lets the automatic scroll resume.
					case TouchEvent.ACTION_UP:
						if (mGrabbed) {
							mGrabbed = false;
							mStopAout = mGrabbed;
						}
						break;
					default:
						break;
					}
					return true;
				}
			};
		}

		AboutScene.this.getLayer(1).addEntity(mBgSprite);
		AboutScene.this.getLayer(1).registerTouchArea(mBgSprite);

		/******
		 * LEFT BUTTON
		 ******/
		width = mbackRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		height = mbackRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		px = backpic_original_x;
		py = backpic_original_y;
		mbackSprite = new CommonAnimatedSprite(px, py, width, height,
				mbackRegion.clone()) {
			@Override
			public void doAction(){
				// Pressing back starts the hide slide, then restarts the looping normal frame
				// range.
				AboutScene.this.showAboutSceneMoveAnimation(false);
				int startIndex = mContext.commonResource.mNormal_Left_Start_Index;
				int endIndex = mContext.commonResource.mNormal_Left_End_Index;
				AboutScene.this.mbackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
			}
		};
		
		int startIndex = mContext.commonResource.mNormal_Left_Start_Index;
		int endIndex = mContext.commonResource.mNormal_Left_End_Index;
		// Loops the normal frame range; the click range is registered separately as the touch
		// animation.
		mbackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, startIndex, endIndex, true);
		startIndex = mContext.commonResource.mClick_Left_Start_Index;
		endIndex = mContext.commonResource.mClick_Left_End_Index;
		mbackSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, startIndex, endIndex, 0);
		
		getLayer(2).addEntity(mbackSprite);

		// ParallaxLayer
		ParallaxLayer pL_SamSung = new ParallaxLayer(mLayerCount - 2);

		String gameAboutTilte = this.mContext.getResources().getString(R.string.str_gameabout_tilte);
		
		PackageManager pm = this.mContext.getPackageManager();
		// Shown as the version when the package lookup fails.
		String versionName = "-";
		try {
			PackageInfo pinfo = pm.getPackageInfo(this.mContext.getPackageName(),
			               PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Get Package Name Error!",e.toString());
		}
		
		StringBuffer aboutContent = new StringBuffer();
		aboutContent.append(this.mContext.getResources().getString(R.string.app_name));
		aboutContent.append("\r\nVersion:");
		aboutContent.append(versionName);
		aboutContent.append("\r\n");

		// The channel code picks the body text: "04" and "03" each have their own resource, and
		// any other value gets the English one.
		if(Const.F2F_CHANNEL_VERSION.equals("04")){
			aboutContent
			.append(this.mContext.getResources().getString(R.string.str_gameabout_content_cn));			
		}else if(Const.F2F_CHANNEL_VERSION.equals("03")){
			aboutContent
			.append(this.mContext.getResources().getString(R.string.str_gameabout_content_cnfull));			
		}else {
			aboutContent
			.append(this.mContext.getResources().getString(R.string.str_gameabout_content_en));			
		}
		aboutContent.append(this.mContext.getResources().getString(R.string.framework_version));
		
		// Each line break is doubled and a leading blank line is added, giving the body text extra
		// line spacing.
		String gameAboutText = getAboutTxt(aboutContent.toString());
		
		// Gen pos.
		aboutTextTitle_target_x = CommonConst.CAMERA_WIDTH / 4 - mFontAbout_Title.getStringWidth(gameAboutTilte) / 2;
		aboutTextTitle_original_x = -mFontAbout_Title.getStringWidth(gameAboutTilte) * 2;
		aboutTextTitle_target_y = 30;
		aboutTextTitle_original_y = 30;

		// -- About Title Text
		mAboutTitle = new Text(aboutTextTitle_target_x, aboutTextTitle_target_y,
				mFontAbout_Title, gameAboutTilte, HorizontalAlign.CENTER);

		// Centers the text on the same quarter-width line, using the width from
		// Utils.getMaxCharacterLens; the start x is one such width further left.
		aboutText_target_x = CommonConst.CAMERA_WIDTH / 4 - Utils.getMaxCharacterLens(this.mFontAbout,gameAboutText) / 2;
		aboutText_original_x = aboutText_target_x
				- Utils.getMaxCharacterLens(this.mFontAbout,gameAboutText);
		// The body text starts directly below the title, both at its start and at its target.
		aboutText_target_y = aboutText_original_y = aboutTextTitle_target_y
				+ mAboutTitle.getHeightScaled();

		// -- About Text
		mAboutText = new Text(aboutText_target_x, aboutText_target_y,
				mFontAbout, gameAboutText, HorizontalAlign.CENTER);

		// Add to Layer
		if (PortConst.SHOW_SAMSUNG_FEATURE) {
			getTopLayer().addEntity(mAboutTitle);
			getTopLayer().addEntity(mAboutText);
			// Only the target y values change here. The original y values keep their 30-based
			// positions, so in this branch the slide also moves vertically.
			aboutTextTitle_target_y = 65 * CommonConst.RALE_SAMALL_VALUE;
			mAboutTitle.setPosition(aboutTextTitle_target_x,
					aboutTextTitle_target_y);
			aboutText_target_y = aboutTextTitle_target_y
					+ mAboutTitle.getHeightScaled();
			mAboutText
					.setPosition(aboutText_target_x, aboutText_target_y);

		} else {
			pL_SamSung.addEntity(mAboutTitle);
			pL_SamSung.addEntity(mAboutText);
			// Replaces the last layer, so the update handler and the drag code can cast it to
			// ParallaxLayer.
			setLayer(mLayerCount - 1, pL_SamSung);
		}
		
		registerTouchArea(mbackSprite);
	}

	public void showAboutSceneMoveAnimation(boolean isOn) {

		// Text stays hidden during the slide and reappears only when the background's move
		// finishes.
		mAboutTitle.setVisible(false);
		mAboutText.setVisible(false);

		mbackSprite.addShapeModifier(new MoveModifier(0.25f, (isOn) ? backpic_original_x : backpic_target_x,
						(isOn) ? backpic_target_x : backpic_original_x,
						(isOn) ? backpic_original_y : backpic_target_y,
						(isOn) ? backpic_target_y : backpic_original_y));

		if(this.mbackSpriteEffect != null){
			// The effect follows the button, centered horizontally over it and 5*scale above, with
			// the same offsets setButtonEffect uses.
			mbackSpriteEffect.addShapeModifier(new MoveModifier(0.25f, (isOn) ? backpic_original_x + (mbackSprite.getWidth() - mbackSpriteEffect.getWidth())/2 : backpic_target_x + (mbackSprite.getWidth() - mbackSpriteEffect.getWidth())/2,
					(isOn) ? backpic_target_x + (mbackSprite.getWidth() - mbackSpriteEffect.getWidth())/2 : backpic_original_x + (mbackSprite.getWidth() - mbackSpriteEffect.getWidth())/2,
							(isOn) ? backpic_original_y - 5*CommonConst.RALE_SAMALL_VALUE: backpic_target_y - 5*CommonConst.RALE_SAMALL_VALUE,
							(isOn) ? backpic_target_y - 5*CommonConst.RALE_SAMALL_VALUE: backpic_original_y - 5*CommonConst.RALE_SAMALL_VALUE));			
		}

		// Touch is disabled only when showing; the background's finish listener turns it back on.
		if (isOn) {
			enableTouch = false;
		}


		// Every panel position carries a 3*scale offset on both axes, so the shown panel rests at
		// (3*scale, 3*scale) rather than at the origin.
		mBgSprite.addShapeModifier(new MoveModifier(0.25f,
				(isOn) ? aboutpic_original_x + CommonConst.RALE_SAMALL_VALUE * 3 : aboutpic_target_x + CommonConst.RALE_SAMALL_VALUE * 3,
				(isOn) ? aboutpic_target_x + CommonConst.RALE_SAMALL_VALUE * 3 : aboutpic_original_x + CommonConst.RALE_SAMALL_VALUE * 3,
				(isOn) ? aboutpic_original_y + CommonConst.RALE_SAMALL_VALUE * 3 : aboutpic_target_y + CommonConst.RALE_SAMALL_VALUE * 3,
				(isOn) ? aboutpic_target_y + CommonConst.RALE_SAMALL_VALUE * 3 : aboutpic_original_y + CommonConst.RALE_SAMALL_VALUE * 3,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						if(isOn){
							// Show about content.
							mAboutTitle
									.setVisible(true);
							mAboutText
									.setVisible(true);
							enableTouch = true;
						}else{
							// Hide about content.
							mAboutTitle
									.setVisible(false);
							mAboutText
									.setVisible(false);
						}
					}
				}));

		mAboutTitle
				.addShapeModifier(new MoveModifier(0.25f, (isOn) ? aboutTextTitle_original_x: aboutTextTitle_target_x,
						(isOn)? aboutTextTitle_target_x : aboutTextTitle_original_x,
						(isOn)? aboutTextTitle_original_y : aboutTextTitle_target_y,
						(isOn)? aboutTextTitle_target_y : aboutTextTitle_original_y));

		mAboutText.addShapeModifier(new MoveModifier(0.25f, (isOn) ? aboutText_original_x: aboutText_target_x,
				(isOn) ? aboutText_target_x : aboutText_original_x,
				(isOn) ? aboutText_original_y : aboutText_target_y,
				(isOn) ? aboutText_target_y : aboutText_original_y,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(
							IModifier<IShape> pModifier, IShape pItem) {
						if (!isOn) {
							// Hiding ends by clearing the child scene of whichever scene the
							// engine currently shows.
							mContext.getEngine().getScene().clearChildScene();
						}
					}
				}));
	}

	public void setButtonEffect(TextureRegion pTTREffect){
		float width = pTTREffect.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = pTTREffect.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		// Creates the effect only once; calls made later, or before the back sprite exists, do
		// nothing.
		if(mbackSprite != null && this.mbackSpriteEffect == null){
			mbackSpriteEffect = new Sprite(0, 0, width,height,pTTREffect.clone());			
			float px,py;
			// Centers the effect over the button: with a button width of 100 and an effect width
			// of 60, px = button x + 20.
			px = mbackSprite.getX() + (mbackSprite.getWidth() - width) /2;
			py = mbackSprite.getY() - 5*CommonConst.RALE_SAMALL_VALUE;
			mbackSpriteEffect.setPosition(px, py);
			getLayer(2).addEntity(mbackSpriteEffect);			
		}
	}
	
	private void updateAbout(){
		if (!PortConst.SHOW_SAMSUNG_FEATURE) {
			ParallaxLayer pL = (ParallaxLayer) this.getLayer(mLayerCount-1);
			// Subtracts 0.5 per call; for example, at 60 updates per second the value drops by 30
			// each second.
			float change = pL.getParallaxValue() + -0.5f;
			pL.setParallaxValue(change);
		}
	}
	
	private void loadCommonInfo() {
		mbackRegion = mContext.commonResource
				.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);
		loadFont();
		setSpritePosition();
	}
	private void loadFont() {
		mFontAbout_Title = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.MAINMENU_ABOUTTITLE.mKey);
		mFontAbout = mContext.commonResource
				.getBaseFontByKey(CommonResource.FONT.MAINMENU_ABOUTCONTENT.mKey);
	}

	private void setSpritePosition() {
		// -- AboutFrame
		AboutFrameWidth = CommonConst.CAMERA_WIDTH;
		AboutFrameHeight = CommonConst.CAMERA_HEIGHT * 0.54f;
		aboutpic_original_x = -CommonConst.CAMERA_WIDTH/2;
		aboutpic_original_y = 0;
		// These text start values are replaced in loadScene once the fonts give the text widths.
		aboutText_original_x = aboutpic_original_x;
		aboutText_original_y = aboutpic_original_y;
		aboutpic_target_x = 0;
		aboutpic_target_y = 0;

		// Places the button one scaled tile width left of 0, so it starts fully off-screen.
		backpic_original_x = -mbackRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		backpic_original_y = CommonConst.CAMERA_HEIGHT * 3 / 5;

		AboutFrameWidth = CommonConst.CAMERA_WIDTH * 0.5f;
		AboutFrameHeight = CommonConst.CAMERA_HEIGHT;

		// Centers the button on the half-width line: with a camera width of 800, a tile width of
		// 64 and scale 1, the target x is 400 - 32 = 368.
		backpic_target_x = AboutFrameWidth - mbackRegion.getTileWidth()
				* CommonConst.RALE_SAMALL_VALUE / 2;
		backpic_target_y = CommonConst.CAMERA_HEIGHT * 3 / 5;
	}

	public String getAboutTxt(String pAboutTxt) {
		// For example, "A\r\nB" becomes "\nA\r\n\nB": each "\n" is doubled, while "\r" is left in
		// place.
		return "\n" + pAboutTxt.replaceAll("\n", "\n\n");
	}
}
