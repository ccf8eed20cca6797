/*
 * Builds and runs a collapsible bar of main-menu buttons on one AndEngine scene layer: a pulsing
 * arrow toggle, a music toggle, an about button, social and invite buttons that each depend on a
 * flag, an optional button that calls gameFinish, and a shop button. createButtons must run first.
 * It loads texture regions, works out each button's hidden position (off-screen to the right) and
 * shown position, then creates and registers the sprites; setButtonEffect and the slide animation
 * both need those sprites. Tapping the arrow slides every button between the two position sets at
 * the same time, and swaps the arrow's frame range when the slide finishes. Music state is kept in
 * the shared CommonConst.GAME_MUSIC_ON flag, together with the activity's silent mode and the
 * updateSilent flag.
 */
package com.nordelio.games.scene;

import android.widget.Toast;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.F2FMailSender;
import com.nordelio.games.common.ShopButton;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.entity.shape.modifier.LoopShapeModifier;
import org.anddev.andengine.entity.shape.modifier.MoveModifier;
import org.anddev.andengine.entity.shape.modifier.ScaleModifier;
import org.anddev.andengine.entity.shape.modifier.SequenceShapeModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class MainMenuButtons {

	private F2FGameActivity mContext;
	private F2FScene mScene;
	/**
	 * Index of the scene layer that receives every sprite. The constructor always overwrites this
	 * default.
	 */
	private int mLayer = 2;

	/**
	 * Gates the arrow's open/close action. Nothing in this class changes it after initialisation.
	 */
	private boolean isEnable = true;
	/**
	 * When false, buttons show the first frame of a range instead of looping it, and the arrow
	 * gets no pulse. Initialisation reads it, so set it before createButtons.
	 */
	private boolean isAnimation = true;

	/**
	 * Kept so the about scene can receive the same effect texture when it is first created.
	 */
	private TextureRegion mTTREffect = null;
	// 菜单展开收缩
	private TiledTextureRegion mTTRArrowRegion;
	private CommonAnimatedSprite mArrowSprite;
	private Sprite mArrowSpriteEffect;

	private TiledTextureRegion mMusicRegion;
	private CommonAnimatedSprite mMusicSprite;
	private Sprite mMusicSpriteEffect;

	private TextureRegion mTwitterRegion;
	private Sprite mTwitterSprite;
	private TextureRegion mFriendRegion;
	private Sprite mFriendSprite;

	private TextureRegion mFaceBookRegion;
	private Sprite mFaceBookSprite;

	private TiledTextureRegion mAboutRegion;
	private CommonAnimatedSprite mAboutSprite;
	private Sprite mAboutSpriteEffect;

	public ShopButton shopButton;

	// 左右键
	public int mNormal_Left_Start_Index = 0;
	/**
	 * Frame ranges for the arrow while the bar is closed (Left) and open (Right). initArrowSprite
	 * replaces these defaults with the values from commonResource.
	 */
	public int mNormal_Left_End_Index = 3;
	public int mClick_Left_Start_Index = 8;
	public int mClick_Left_End_Index = 12;
	public int mNormal_Right_Start_Index = 4;
	public int mNormal_Right_End_Index = 7;
	public int mClick_Right_Start_Index = 13;
	public int mClick_Right_End_Index = 17;
	// music
	private int mNormal_MusicOff_Start_Index = 0;
	/**
	 * Frame ranges for the music button in its off and on states. initMusicSprite replaces these
	 * defaults with the values from commonResource.
	 */
	private int mNormal_MusicOff_End_Index = 3;
	private int mClick_MusicOff_Start_Index = 8;
	private int mClick_MusicOff_End_Index = 12;
	private int mNormal_MusicOn_Start_Index = 4;
	private int mNormal_MusicOn_End_Index = 7;
	private int mClick_MusicOn_Start_Index = 13;
	private int mClick_MusicOn_End_Index = 17;
	/**
	 * Set by intRegion from the SIM country. The facebook and twitter touch handlers use it to
	 * pick a different gotoSns code and analytics label.
	 */
	private boolean isCN = false;
	
	/**
	 * Each button has an original (hidden) and a target (shown) position, both filled in by
	 * setSpritePosition. A field stays 0 when its button's flag is off.
	 */
	private float menu_original_x, menu_original_y;
	// about
	private float about_original_x, about_original_y;
	private float about_target_x, about_target_y;
	// music
	private float music_original_x, music_original_y;
	private float music_target_x, music_target_y;

	// facebook
	private float facebook_original_x, facebook_original_y;
	private float facebook_target_x, facebook_target_y;

	// twitter
	private float twitter_original_x, twitter_original_y;
	private float twitter_target_x, twitter_target_y;

	// invite friend
	private float friend_original_x, friend_original_y;
	private float friend_target_x, friend_target_y;

	private float renren_original_x, renren_original_y;
	private float renren_target_x, renren_target_y;

	private float menu_Width, menu_Height;
	private float menu_target_x, menu_target_y;

	private AboutScene mAboutScene;

	float AboutFrameWidth = CommonConst.CAMERA_WIDTH * 0.5f;
	float AboutFrameHeight = CommonConst.CAMERA_HEIGHT;

	/**
	 * Set by setUpdateMusicMode. The next music tap then forces a state based on silent mode
	 * instead of toggling, and clears the flag.
	 */
	private boolean updateSilent = false;
	
	/**
	 * Holds only the three animated buttons (arrow, music, about), so that setBtnScale can reset
	 * the scale of the untouched ones.
	 */
	ArrayList<CommonAnimatedSprite> btnList = new ArrayList<CommonAnimatedSprite>();
	
	/**
	 * Only stores references. Nothing is drawn until createButtons is called.
	 */
	public MainMenuButtons(final F2FGameActivity pContext, final F2FScene pScene, int pLayer) {
		mContext = pContext;
		mScene = pScene;
		mLayer = pLayer;
	}

	/**
	 * Must be called once, before setButtonEffect, setUpdateMusicMode or any arrow tap, because
	 * those use the sprites created here.
	 */
	public void createButtons() {
		initMenuSprites(mScene, mLayer);
	}

	/**
	 * Adds one effect sprite above each animated button that already exists. If this is called
	 * before createButtons, all three null checks fail and nothing is added.
	 */
	public void setButtonEffect(TextureRegion pTTREffect) {
		mTTREffect = pTTREffect;
        // The effect is scaled by the same factor as the buttons, so it keeps their proportions.
        float eWidth = pTTREffect.getWidth() * CommonConst.RALE_SAMALL_VALUE;
        float eHeight = pTTREffect.getHeight() * CommonConst.RALE_SAMALL_VALUE;
        float pX, pY;
        if (mArrowSprite != null) {
        	mArrowSpriteEffect = new Sprite(0, 0, eWidth, eHeight, pTTREffect.clone());
			// Centres the effect horizontally on the button and raises it 5 scaled units above the
			// button's top. For example, a button at x=300 that is 80 wide with a 100-wide effect
			// gives x = 300 + (80-100)/2 = 290. The slide animation reuses this same offset.
			pX = mArrowSprite.getX() + (mArrowSprite.getWidth() - eWidth) / 2f;
			pY = mArrowSprite.getY() - CommonConst.RALE_SAMALL_VALUE * 5;

			mArrowSpriteEffect.setPosition(pX, pY);
			mScene.getLayer(mLayer).addEntity(mArrowSpriteEffect);
        }
        if (mAboutSprite != null) {
        	mAboutSpriteEffect = new Sprite(0, 0, eWidth, eHeight, pTTREffect.clone());
			pX = mAboutSprite.getX() + (mAboutSprite.getWidth() - eWidth) / 2f;
			pY = mAboutSprite.getY() - CommonConst.RALE_SAMALL_VALUE * 5;

			mAboutSpriteEffect.setPosition(pX, pY);
			mScene.getLayer(mLayer).addEntity(mAboutSpriteEffect);
        }
        if (mMusicSprite != null) {
        	mMusicSpriteEffect = new Sprite(0, 0, eWidth, eHeight, pTTREffect.clone());
			pX = mMusicSprite.getX() + (mMusicSprite.getWidth() - eWidth) / 2f;
			pY = mMusicSprite.getY() - CommonConst.RALE_SAMALL_VALUE * 5;

			mMusicSpriteEffect.setPosition(pX, pY);
			mScene.getLayer(mLayer).addEntity(mMusicSpriteEffect);
        }
	}

	/**
	 * The order matters. setSpritePosition loads every region and position that the init methods
	 * read, and the shop button is added last, after all the other buttons are on the layer.
	 */
	private void initMenuSprites(Scene pScene, final int pLayerIndex) {

		setSpritePosition();

		showLogoutSpr(pScene, pLayerIndex);
		initArrowSprite(pScene, pLayerIndex);

		initMusicSprite(pScene, pLayerIndex);
		initAboutSprite(pScene, pLayerIndex);
		initFacebookSprite(pScene, pLayerIndex);
		initTwitterSprite(pScene, pLayerIndex);
		initFriendSprite(pScene, pLayerIndex);

		// 各个按钮初始化完毕之后进行 shop按钮的显示
		shopButton = new ShopButton();
		// 显示促销
		shopButton.enableShowPromtion = true;
		// "MainMenu" is passed to ShopButton as the name of this screen.
		shopButton.showShop(mContext, pScene, pLayerIndex, "MainMenu");
	}
	
	/**
	 * Read when sprites are created and whenever frames are switched. A change after createButtons
	 * only affects later frame switches.
	 */
	public void setAnimationEnable(boolean pEnable) {
		this.isAnimation = pEnable;
	}

	private void initArrowSprite(Scene pScene, final int pLayerIndex) {

		// Copies the arrow frame ranges from the shared resource. The public fields therefore
		// reflect the loaded values once this method runs.
		mNormal_Left_Start_Index = mContext.commonResource.mNormal_Left_Start_Index;
		mNormal_Left_End_Index = mContext.commonResource.mNormal_Left_End_Index;

		mClick_Left_Start_Index = mContext.commonResource.mClick_Left_Start_Index;
		mClick_Left_End_Index = mContext.commonResource.mClick_Left_End_Index;

		mNormal_Right_Start_Index = mContext.commonResource.mNormal_Right_Start_Index;
		mNormal_Right_End_Index = mContext.commonResource.mNormal_Right_End_Index;

		mClick_Right_Start_Index = mContext.commonResource.mClick_Right_Start_Index;
		mClick_Right_End_Index = mContext.commonResource.mClick_Right_End_Index;

		// Animated sprites take a cloned region, because AndEngine stores the current tile on the
		// region and a shared region would make buttons change each other's frames.
		mArrowSprite = new CommonAnimatedSprite(menu_original_x, menu_original_y, menu_Width, menu_Height, mTTRArrowRegion.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			@Override
			public void doAction() {
				if (MainMenuButtons.this.isEnable) {
					// The state is read from the exact x position. While the slide is running, x
					// matches neither end, so taps are ignored until the move finishes.
					if (getX() == menu_original_x) {
						// Removes the looping pulse and resets the scale, so the arrow slides at
						// normal size. The pulse is added again only after the bar closes.
						this.clearShapeModifiers();
						mArrowSprite.setScale(1.0f);
						showMenuItmesMoveAnimation(true);
					} else if (getX() == menu_target_x) {
						showMenuItmesMoveAnimation(false);
					}
				}
			}
		};
		// The arrow is added to btnList so that touching another animated button resets its scale.
		btnList.add(mArrowSprite);

		// At start-up the bar is closed, so the arrow uses the Left frame ranges.
		if (isAnimation)
		mArrowSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_Left_Start_Index, mNormal_Left_End_Index, true);
		mArrowSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_Left_Start_Index, mClick_Left_End_Index, 0);
		// Starts the pulse for the closed state.
		menuItmeAnimation();

		mArrowSprite.setRotation(0f);
        pScene.getLayer(pLayerIndex).addEntity(mArrowSprite);
        pScene.getLayer(pLayerIndex).registerTouchArea(mArrowSprite);
	}

	/**
	 * isOn=true slides every button from its original position to its target position (opening the
	 * bar), and false reverses it. All moves last 0.65 s so the buttons stay lined up. Buttons
	 * whose flag is off are still moved, between positions that stayed 0.
	 */
	private void showMenuItmesMoveAnimation(final boolean isOn) {
		// Only the arrow's move has a listener. Its frames are switched once the move ends, so the
		// next tap finds the arrow exactly at one of its two x positions.
		mArrowSprite.addShapeModifier(new MoveModifier(0.65f, isOn ? menu_original_x
				: menu_target_x, isOn ? menu_target_x : menu_original_x, isOn ? menu_original_y
				: menu_target_y, isOn ? menu_target_y : menu_original_y,
				new IShapeModifier.IShapeModifierListener() {
					@Override
					public void onModifierFinished(IModifier<IShape> pModifier, IShape pItem) {
						// Open: loop the Right frames, or show their first tile, and use the Right
						// click range.
						if (isOn) {
							mArrowSprite.stopAnimation();
							if (isAnimation)
								mArrowSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_Right_Start_Index,
										mNormal_Right_End_Index, true);
							else
								mArrowSprite.setCurrentTileIndex(mNormal_Right_Start_Index);
							mArrowSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_Right_Start_Index,
									mClick_Right_End_Index, 0);
						} else {
							mArrowSprite.stopAnimation();
							if (isAnimation)
								mArrowSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_Left_Start_Index, mNormal_Left_End_Index,
										true);
							else
								mArrowSprite.setCurrentTileIndex(mNormal_Left_Start_Index);
							mArrowSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_Left_Start_Index, mClick_Left_End_Index, 0);

							// Closed again: restart the pulse that was removed when the bar
							// opened.
							menuItmeAnimation();
						}
					}
				}));
		// The effect sprites move along the same path with the offset used in setButtonEffect, so
		// they stay over their buttons throughout the slide.
		if (mArrowSpriteEffect != null) {
			mArrowSpriteEffect.addShapeModifier(new MoveModifier(
					0.65f,
					isOn ? menu_original_x + (mArrowSprite.getWidth() - mArrowSpriteEffect.getWidth()) / 2 : menu_target_x + (mArrowSprite.getWidth() - mArrowSpriteEffect.getWidth()) / 2,
					isOn ? menu_target_x + (mArrowSprite.getWidth() - mArrowSpriteEffect.getWidth()) / 2 : menu_original_x + (mArrowSprite.getWidth() - mArrowSpriteEffect.getWidth()) / 2,
					isOn ? menu_original_y - CommonConst.RALE_SAMALL_VALUE * 5 : menu_target_y - CommonConst.RALE_SAMALL_VALUE * 5,
					isOn ? menu_target_y - CommonConst.RALE_SAMALL_VALUE * 5 : menu_original_y - CommonConst.RALE_SAMALL_VALUE * 5));
		}
		mAboutSprite.addShapeModifier(new MoveModifier(0.65f, isOn ? about_original_x
				: about_target_x, isOn ? about_target_x : about_original_x, isOn ? about_original_y
				: about_target_y, isOn ? about_target_y : about_original_y));
		if (mAboutSpriteEffect != null) {
			mAboutSpriteEffect.addShapeModifier(new MoveModifier(
					0.65f,
					isOn ? about_original_x + (mAboutSprite.getWidth() - mAboutSpriteEffect.getWidth()) / 2 : about_target_x + (mAboutSprite.getWidth() - mAboutSpriteEffect.getWidth()) / 2,
					isOn ? about_target_x + (mAboutSprite.getWidth() - mAboutSpriteEffect.getWidth()) / 2 : about_original_x + (mAboutSprite.getWidth() - mAboutSpriteEffect.getWidth()) / 2,
					isOn ? about_original_y - CommonConst.RALE_SAMALL_VALUE * 5 : about_target_y - CommonConst.RALE_SAMALL_VALUE * 5,
					isOn ? about_target_y - CommonConst.RALE_SAMALL_VALUE * 5 : about_original_y - CommonConst.RALE_SAMALL_VALUE * 5));
		}
		mMusicSprite.addShapeModifier(new MoveModifier(0.65f, isOn ? music_original_x
				: music_target_x, isOn ? music_target_x : music_original_x, isOn ? music_original_y
				: music_target_y, isOn ? music_target_y : music_original_y));
		if (mMusicSpriteEffect != null) {
			mMusicSpriteEffect.addShapeModifier(new MoveModifier(
					0.65f,
					isOn ? music_original_x + (mMusicSprite.getWidth() - mMusicSpriteEffect.getWidth()) / 2 : music_target_x + (mMusicSprite.getWidth() - mMusicSpriteEffect.getWidth()) / 2,
					isOn ? music_target_x + (mMusicSprite.getWidth() - mMusicSpriteEffect.getWidth()) / 2 : music_original_x + (mMusicSprite.getWidth() - mMusicSpriteEffect.getWidth()) / 2,
					isOn ? music_original_y - CommonConst.RALE_SAMALL_VALUE * 5 : music_target_y - CommonConst.RALE_SAMALL_VALUE * 5,
					isOn ? music_target_y - CommonConst.RALE_SAMALL_VALUE * 5 : music_original_y - CommonConst.RALE_SAMALL_VALUE * 5));
		}
		// These plain sprites are always created in their init methods, even when not added to the
		// layer, so these calls cannot hit null once createButtons has run.
		mFaceBookSprite.addShapeModifier(new MoveModifier(0.65f, isOn ? facebook_original_x
				: facebook_target_x, isOn ? facebook_target_x : facebook_original_x,
				isOn ? facebook_original_y : facebook_target_y,
				isOn ? facebook_target_y : facebook_original_y));
		mTwitterSprite.addShapeModifier(new MoveModifier(0.65f, isOn ? twitter_original_x
				: twitter_target_x, isOn ? twitter_target_x : twitter_original_x,
				isOn ? twitter_original_y : twitter_target_y,
				isOn ? twitter_target_y : twitter_original_y));
		mFriendSprite.addShapeModifier(new MoveModifier(0.65f, isOn ? friend_original_x
				: friend_target_x, isOn ? friend_target_x : friend_original_x, isOn ? friend_original_y
				: friend_target_y, isOn ? friend_target_y : friend_original_y));
	}

	/**
	 * Adds a scale loop of 1 to 1.2 and back, 0.8 s each way, giving a 1.6 s cycle. Nothing is
	 * added when isAnimation is false.
	 */
	private void menuItmeAnimation() {
		if (isAnimation)
		mArrowSprite.addShapeModifier(new LoopShapeModifier(new SequenceShapeModifier(new ScaleModifier(0.8f, 1f, 1.2f), new ScaleModifier(0.8f, 1.2f,
				1f))));
	}

	/**
	 * Copies the music on/off frame ranges from the shared resource before the sprite is built.
	 */
	private void initMusicSprite(Scene pScene, final int layoutIndex) {
		mNormal_MusicOff_Start_Index = mContext.commonResource.mNormal_MusicOff_Start_Index;
		mNormal_MusicOff_End_Index = mContext.commonResource.mNormal_MusicOff_End_Index;
		mClick_MusicOff_Start_Index = mContext.commonResource.mClick_MusicOff_Start_Index;
		mClick_MusicOff_End_Index = mContext.commonResource.mClick_MusicOff_End_Index;

		mNormal_MusicOn_Start_Index = mContext.commonResource.mNormal_MusicOn_Start_Index;
		mNormal_MusicOn_End_Index = mContext.commonResource.mNormal_MusicOn_End_Index;
		mClick_MusicOn_Start_Index = mContext.commonResource.mClick_MusicOn_Start_Index;
		mClick_MusicOn_End_Index = mContext.commonResource.mClick_MusicOn_End_Index;

        // The size comes from one tile of the tiled region, scaled like the other buttons.
        float musicWidth = mMusicRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
        float musicHeight = mMusicRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

        mMusicSprite = new CommonAnimatedSprite(music_original_x, music_original_y, musicWidth, musicHeight, mMusicRegion.clone()) {
        	@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			@Override
			public void doAction() {
				// Every tap goes to updateMusic, which decides from silent mode and updateSilent
				// what to do.
				updateMusic();
			}
        };
        btnList.add(mMusicSprite);
        // The starting frames follow the shared music flag. The last argument passes true only
        // when the activity is not in silent mode.
        if (CommonConst.GAME_MUSIC_ON) {
        	if (isAnimation)
            	mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_MusicOn_Start_Index, mNormal_MusicOn_End_Index, true);
        	else
            	mMusicSprite.setCurrentTileIndex(mNormal_MusicOn_Start_Index);
        	mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0, mContext.mSilentMode ? false : true);
        } else {
        	if (isAnimation)
            	mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_MusicOff_Start_Index, mNormal_MusicOff_End_Index, true);
        	else
            	mMusicSprite.setCurrentTileIndex(mNormal_MusicOff_Start_Index);
        	mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index, 0, mContext.mSilentMode ? false : true);
        }

        pScene.getLayer(layoutIndex).addEntity(mMusicSprite);
        pScene.getLayer(layoutIndex).registerTouchArea(mMusicSprite);
	}
	
	/**
	 * Has four outcomes. If silent mode and updateSilent are both set, music is forced off. If
	 * silent mode is set without updateSilent, only an error message is sent. If updateSilent is
	 * set without silent mode, music is forced on. If neither is set, music is toggled according
	 * to GAME_MUSIC_ON.
	 */
	private void updateMusic() {
		if (mContext.mSilentMode ) {
			// Sets the off frames, clears the shared flag, pauses the background music and
			// consumes the one-shot flag.
			if (updateSilent) {
				mMusicSprite.stopAnimation();
				if (isAnimation)
	            	mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_MusicOff_Start_Index, mNormal_MusicOff_End_Index, true);
	        	else
	            	mMusicSprite.setCurrentTileIndex(mNormal_MusicOff_Start_Index);
	        	mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index, 0, mContext.mSilentMode ? false : true);
	        	CommonConst.GAME_MUSIC_ON = false;
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				updateSilent = false;
			} else {
				// Sends empty message 0 to the activity's handler. The sprite, the flag and
				// playback are left unchanged.
				mContext.updateMusicErrorHandler.sendEmptyMessage(0);
			}
		} else {
			// Sets the on frames, sets the shared flag, plays the background music and consumes
			// the flag.
			if (updateSilent) {
				mMusicSprite.stopAnimation();
				if (isAnimation)
	            	mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_MusicOn_Start_Index, mNormal_MusicOn_End_Index, true);
	        	else
	            	mMusicSprite.setCurrentTileIndex(mNormal_MusicOn_Start_Index);
	        	mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0, mContext.mSilentMode ? false : true);
	        	CommonConst.GAME_MUSIC_ON = true;
				mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				updateSilent = false;
			} else
				if (CommonConst.GAME_MUSIC_ON) {
					mMusicSprite.stopAnimation();
					if (isAnimation)
		            	mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_MusicOff_Start_Index, mNormal_MusicOff_End_Index, true);
		        	else
		            	mMusicSprite.setCurrentTileIndex(mNormal_MusicOff_Start_Index);
					mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index, 0, mContext.mSilentMode ? false : true);
					CommonConst.GAME_MUSIC_ON = false;

					mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				} else {
					mMusicSprite.stopAnimation();
					if (isAnimation)
		            	mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, mNormal_MusicOn_Start_Index, mNormal_MusicOn_End_Index, true);
		        	else
		            	mMusicSprite.setCurrentTileIndex(mNormal_MusicOn_Start_Index);
					mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0, mContext.mSilentMode ? false : true);
					CommonConst.GAME_MUSIC_ON = true;

					mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				}
		}
	}

	/**
	 * The about button starts at about_original_x, which is off-screen on the right until the bar
	 * opens.
	 */
	private void initAboutSprite(final Scene pScene, final int layoutIndex) {
	    float btnx = about_original_x;
	    float btny = about_original_y;
	    float pWidth = mAboutRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
	    float pHeight = mAboutRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;

        mAboutSprite = new CommonAnimatedSprite(btnx, btny, pWidth, pHeight, mAboutRegion.clone()) {
        	@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				setBtnScale(this);
				return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			@Override
			public void doAction() {
				// Opens the about scene, then restarts the normal frame loop on this button.
				showAboutScene(pScene);
				int start_index = mContext.commonResource.mNormal_About_Start_Index;
				int end_index = mContext.commonResource.mNormal_About_End_Index;
				if (isAnimation)
					mAboutSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, start_index, end_index, true);
			}
        };
        btnList.add(mAboutSprite);
        // The idle loop uses the About Normal range; the click range is registered separately
        // below.
        int start_index = mContext.commonResource.mNormal_About_Start_Index;
        int end_index = mContext.commonResource.mNormal_About_End_Index;
        if (isAnimation)
        	mAboutSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, start_index, end_index, true);
        
        start_index = mContext.commonResource.mClick_About_Start_Index;
        end_index = mContext.commonResource.mClick_About_End_Index;
        mAboutSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, start_index, end_index, 0);
        
        pScene.getLayer(layoutIndex).addEntity(mAboutSprite);
        pScene.getLayer(layoutIndex).registerTouchArea(mAboutSprite);
	}

	/**
	 * Creates the about scene only on first use and reuses it afterwards. The effect texture is
	 * passed only if setButtonEffect ran before that first call.
	 */
	public void showAboutScene(Scene pScene) {
		if (mAboutScene == null) {
			mAboutScene = new AboutScene(mContext.getEngine().getCamera(), mContext);
			if (mTTREffect != null)
				mAboutScene.setButtonEffect(mTTREffect);
		}
		// In AndEngine the arguments mean: the parent scene is still drawn, but its updates and
		// touches are blocked while the about scene is open.
		pScene.setChildScene(mAboutScene, false, true, true);
		// Starts the about scene's slide-in each time it is shown.
		mAboutScene.showAboutSceneMoveAnimation(true);
	}

	/**
	 * The region is either the twitter one or the CN alternative, as chosen by intRegion, and is
	 * used without cloning because it is not tiled.
	 */
	private void initTwitterSprite(Scene pScene, final int layoutIndex) {
	    float btnx = twitter_original_x;
	    float btny = twitter_original_y;
	    float pWidth = mTwitterRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE;
	    float pHeight = mTwitterRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		mTwitterSprite = new Sprite(btnx, btny, pWidth, pHeight, mTwitterRegion) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Acts only on ACTION_DOWN, so one tap triggers one call. The code passed to
				// gotoSns and the analytics label depend on isCN.
				if (PortConst.enableTwitter && ( pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
					if (isCN) {
						Utils.gotoSns(mContext, 3);
						Utils.writeCommonGoogleAnalytics(mContext, "renren",
								"/renren/" + mContext.getApplication().getPackageName());
					} else {
						Utils.gotoSns(mContext, 1);
						Utils.writeCommonGoogleAnalytics(mContext, "twitter",
								"/twitter/" + mContext.getApplication().getPackageName());
					}
				}
		        // Every event is reported as handled, whether or not the flag allowed the action.
		        return true;
	        }
		};
		
		// The sprite is always created, but it is added to the layer and made touchable only when
		// the flag is on.
		if (PortConst.enableTwitter) {
			pScene.getLayer(layoutIndex).registerTouchArea(mTwitterSprite);
	        pScene.getLayer(layoutIndex).addEntity(mTwitterSprite);
		}
	}

	private void initFriendSprite(Scene pScene, int layoutIndex) {
	    float btnx = friend_original_x;
	    float btny = friend_original_y;
	    float pWidth = mFriendRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE;
	    float pHeight = mFriendRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE;

		mFriendSprite = new Sprite(btnx, btny, pWidth, pHeight, mFriendRegion) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (PortConst.enableInviteFriend && (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
					// If invites are allowed, this opens the mail sender for the main-menu case.
					// Otherwise it shows a long toast with the Enough_to_invite string.
					if (CommonConst.ENABLE_INVITE_FRIEND)
						F2FMailSender.setMail(mContext, F2FMailSender.SEND_IN_MAINMENU);
					else
						Toast.makeText(mContext, mContext.getResources().getString(R.string.Enough_to_invite), Toast.LENGTH_LONG).show();
				}
		        return true;
	        }
		};

		if (PortConst.enableInviteFriend) {
			pScene.getLayer(layoutIndex).registerTouchArea(mFriendSprite);
	        pScene.getLayer(layoutIndex).addEntity(mFriendSprite);
		}
	}

	public void initRenRenSprite(Scene pScene, int layoutIndex) {
		if (PortConst.enableRenRen) {
		}
	}

	private void renrenPublish() {
	}

	/**
	 * The region is either the facebook one or the CN alternative, as chosen by intRegion. The
	 * handler follows the same ACTION_DOWN and isCN pattern as the twitter button.
	 */
	private void initFacebookSprite(Scene pScene, final int layoutIndex) {
	    float btnx = facebook_original_x;
	    float btny = facebook_original_y;
	    float pWidth = mFaceBookRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE;
	    float pHeight = mFaceBookRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE;
		mFaceBookSprite = new Sprite(btnx, btny, pWidth, pHeight, mFaceBookRegion) {
			@Override
	        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (PortConst.enableFaceBook && (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN)) {
					if (isCN) {
						Utils.gotoSns(mContext, 2);
						Utils.writeCommonGoogleAnalytics(mContext, "sina",
								"/sina/" + mContext.getApplication().getPackageName());
					} else {
						Utils.gotoSns(mContext, 0);
						Utils.writeCommonGoogleAnalytics(mContext, "facebook",
								"/facebook/" + mContext.getApplication().getPackageName());
					}
				}
		        return true;
	        }
		};
		
		if (PortConst.enableFaceBook) {
			pScene.getLayer(layoutIndex).registerTouchArea(mFaceBookSprite);
	        pScene.getLayer(layoutIndex).addEntity(mFaceBookSprite);
		}
	}

	/**
	 * Lines up the buttons to the right of the camera (x0 = CAMERA_WIDTH). Each button is placed
	 * after the previous one by its scaled width plus a gap of 10. Every target is its original
	 * minus the same total, so all buttons and the arrow slide left together.
	 */
	private void setSpritePosition() {
		intRegion();
		// Gap between neighbouring buttons, also used as the arrow's margin from the bottom edge.
		float off_set = 10 ;
		float total_width_off_set = 0;
		menu_Width = mTTRArrowRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		menu_Height = mTTRArrowRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		// Places the arrow 0.3 of its width in from the right edge, with its bottom 10 units above
		// the bottom of the camera.
		menu_original_x = CommonConst.CAMERA_WIDTH - menu_Width *1.3f;
		menu_original_y = CommonConst.CAMERA_HEIGHT - menu_Height - off_set;
		
		// Vertical centre line of the arrow. Each button's y is this minus half its own height, so
		// the buttons are centred on the arrow.
		float y = menu_original_y + menu_Height / 2;
		float x0 = CommonConst.CAMERA_WIDTH;
		about_original_x = x0 + total_width_off_set;
		about_original_y = y - mAboutRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE / 2;
		// Worked example: about 60 wide, music 50 wide, only facebook (40 wide) enabled and renren
		// off. The total is 70 + 60 + 50 = 180, plus the extra 10, giving 190. About moves from W
		// to W-190, music from W+70 to W-120, and facebook from W+130 to W-60.
		total_width_off_set += mAboutRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE + off_set;

		
		music_original_x = x0 + total_width_off_set;
		music_original_y = y - mMusicRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE / 2;
		total_width_off_set += mMusicRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE + off_set;
		

		if (PortConst.enableFaceBook) {
			facebook_original_x = x0 + total_width_off_set;
			facebook_original_y = y - mFaceBookRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE / 2;
			total_width_off_set += mFaceBookRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE + off_set;
		}

		if (PortConst.enableTwitter) {
			twitter_original_x = x0 + total_width_off_set;
			twitter_original_y = y - mTwitterRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE / 2;
			total_width_off_set += mTwitterRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE + off_set;
		}
		
		if (PortConst.enableInviteFriend) {
			friend_original_x = x0 + total_width_off_set;
			friend_original_y = y - mFriendRegion.getHeight() * CommonConst.RALE_SAMALL_VALUE / 2;
			total_width_off_set += mFriendRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE + off_set;
		}

		// renren
		if (!PortConst.enableRenRen) {
			// When renren is disabled, one extra gap is added, which pushes every target 10 units
			// further left.
			total_width_off_set += off_set;
		}
		
		about_target_x = about_original_x - total_width_off_set;
		about_target_y = about_original_y;
		music_target_x = music_original_x - total_width_off_set;
		music_target_y = music_original_y;
		if (PortConst.enableFaceBook) {
			facebook_target_x = facebook_original_x - total_width_off_set;
			facebook_target_y = facebook_original_y;
		}
		if (PortConst.enableTwitter) {
			twitter_target_x = twitter_original_x - total_width_off_set;
			twitter_target_y = twitter_original_y;
		}
		if (PortConst.enableInviteFriend) {
			friend_target_x = friend_original_x - total_width_off_set;
			friend_target_y = friend_original_y;
		}
		if (PortConst.enableRenRen) {
		}
		// The arrow moves by the same total, so when the bar is open it sits to the left of the
		// buttons.
		menu_target_x = menu_original_x - total_width_off_set;
		menu_target_y = menu_original_y;
	}

	/**
	 * Looks up every region by key from commonResource. The SIM country decides whether the two
	 * social slots use the CN alternatives and sets isCN to match.
	 */
	private void intRegion() {
		mTTRArrowRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_ARROW.mKey);
		mMusicRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_MUSIC.mKey);

		String simCountry = Utils.getSimCountry(mContext);
		CommonConst.ENUM_LANGUAGE_TYPE language = CommonConst.getLanguageType(simCountry);
		if (language == CommonConst.ENUM_LANGUAGE_TYPE.CN) {
			mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_SINA.mKey);
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_RENREN.mKey);
			isCN = true;
		} else {
			mFaceBookRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_FACEBOOK.mKey);
			mTwitterRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_TWITTER.mKey);
			isCN = false;
		}

		mAboutRegion = mContext.commonResource.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
		mFriendRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_INVITE.mKey);
	}

	/**
	 * Shown only when PortConst.SHOW_SAMSUNG_FEATURE is true. It places a button 5 units in from
	 * the top-right corner.
	 */
	public  void showLogoutSpr(Scene pScene, int layoutIndex) {
		if (PortConst.SHOW_SAMSUNG_FEATURE) {
			TextureRegion pTextureRegion = mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.LOGOUT_GAME.mKey);
			float startX = CommonConst.CAMERA_WIDTH - pTextureRegion.getWidth() * CommonConst.RALE_SAMALL_VALUE - 5;
			float startY = 5;
			BaseSprite baseSprite = new BaseSprite(startX, startY, CommonConst.RALE_SAMALL_VALUE, pTextureRegion, false) {
				@Override
		        public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Calls gameFinish only when the main menu scene exists and has no child scene
					// open (for example, the about scene). The event is consumed either way.
					if (mContext.mMainMenuScene != null && !mContext.mMainMenuScene.hasChildScene())
						mContext.gameFinish();
			        return true;
		        }
			};

			pScene.getLayer(layoutIndex).registerTouchArea(baseSprite);
			pScene.getLayer(layoutIndex).addEntity(baseSprite);
		}
	}

	/**
	 * Enables the music sprite, sets its click range to the current state and calls
	 * setAreaTouchecdAnimation. It then sets updateSilent, so the next tap forces music on or off
	 * based on silent mode. createButtons must have run first.
	 */
	public void setUpdateMusicMode() {
		mMusicSprite.setEnable(true);
		if (!CommonConst.GAME_MUSIC_ON) {
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOff_Start_Index, mClick_MusicOff_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		} else {
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, mClick_MusicOn_Start_Index, mClick_MusicOn_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		}
		updateSilent = true;
	}
	
	/**
	 * Resets the scale of every other animated button to 1.0 when one is touched. Shape modifiers
	 * are left in place, so a running pulse continues.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite) {
		for (int i=0; i < btnList.size(); i++) {
			if (!btnList.get(i).equals(pTouchSprite))
				btnList.get(i).setScale(1.0f);
		}
	}
}
