/*
 * Builds an in-game pause overlay: a translucent gray rectangle over the whole camera, plus a
 * panel on the right quarter holding a column of animated buttons for resume, return to menu,
 * optional replay, music toggle and optional help. Each constructor loads the tiled button regions
 * through intRegion, then calls loadScene(true), which lays out, creates, attaches and registers
 * the sprites; loadScene(false) only repositions them. Button touches clear isEnableClick, and
 * each doAction sets it back before acting on mScene if given, else on the activity's game scene.
 * The music button flips the static CommonConst.GAME_MUSIC_ON.
 */
package com.nordelio.games.scene;

import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FEngine;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ContextMenuScene extends CameraScene {
	
	private CommonAnimatedSprite mBackSprite;
	private Sprite mBackSpriteEffect;
	private CommonAnimatedSprite mLogoffSprite;
	private Sprite mLogoffSpriteEffect;
	private CommonAnimatedSprite mReplaySprite;
	private Sprite mReplaySpriteEffect;
	private CommonAnimatedSprite mMusicSprite;
	
	/**
	 * Tiled region for the music button; its frames hold both the on and the off animations,
	 * selected by the index fields below.
	 */
	private TiledTextureRegion mMusicTextureRegion;
	private Sprite mMusicSpriteEffect;
	private TiledTextureRegion mNormalButtonsRegion;
	
	/**
	 * Read by loadScene: when true, loadScene(true) attaches only the gray rectangle, so no panel
	 * or buttons are shown or touchable.
	 */
	public boolean isFristScene = false;
	private CommonAnimatedSprite mHelpPicSprite;
	private Sprite mHelpPicSpriteEffect;
	private Sprite mBgSprite;
	/**
	 * Gap between buttons in unscaled units; like every size here it is multiplied by
	 * CommonConst.RALE_SAMALL_VALUE before use.
	 */
	private final float mButtonDistance = 20f;
	
	/**
	 * Full-screen gray rectangle; an ACTION_DOWN on it is routed to the back button's touched
	 * animation.
	 */
	private Rectangle mRect1;
	
	private boolean mEnableReplay = true;
	private boolean mEnableHelp = true;
	/**
	 * When non-null, replay, menu and help act on this scene instead of the activity's game scene;
	 * only the five-argument constructor sets it.
	 */
	private F2FScene mScene;
	
	/**
	 * Frame ranges in the music region for the normal and clicked states with music off and on;
	 * loadScene overwrites these from commonResource when it builds the music sprite.
	 */
	private int mNormal_MusicOff_Start_Index = 0;
	private int mNormal_MusicOff_End_Index = 3;
	private int mClick_MusicOff_Start_Index = 8;
	private int mClick_MusicOff_End_Index = 12;
	private int mNormal_MusicOn_Start_Index = 4;
	private int mNormal_MusicOn_End_Index = 7;
	private int mClick_MusicOn_Start_Index = 13;
	private int mClick_MusicOn_End_Index = 17;
	
	/**
	 * Gate for the gray rectangle's tap: cleared by any button touch or rectangle tap, set again
	 * by each doAction and by loadScene(false).
	 */
	private boolean isEnableClick = true;
	/**
	 * One-shot flag set by setUpdateMusicMode; the next updateMusic takes a forced branch and
	 * clears it.
	 */
	private boolean updateSilent = false;
	/**
	 * Every created button in creation order, so setBtnScale can reset their scale together.
	 */
	ArrayList<CommonAnimatedSprite> btnList;

	/**
	 * Menu with replay and help enabled and no mScene, so all actions go to the activity's game
	 * scene.
	 */
	public ContextMenuScene(final Camera pCamera,
			F2FGameActivity pContext) {
		super(1, pCamera);
		// Must exist before loadScene, which adds each new button to it.
		btnList = new ArrayList<CommonAnimatedSprite>();
		mContext = pContext;
		// mContext has to be set first because intRegion reads its commonResource.
		intRegion();
		loadScene(true);
	}
	
	/**
	 * Lets the caller hide replay or help and direct actions to pScene; the flags are stored
	 * before loadScene, which reads them for layout and creation.
	 */
	public ContextMenuScene(final Camera pCamera,
			F2FGameActivity pContext,
			F2FScene pScene, boolean enableReplay, boolean enableHelp) {
		super(1, pCamera);
		btnList = new ArrayList<CommonAnimatedSprite>();
		mContext = pContext;
		mEnableReplay = enableReplay;
		mEnableHelp = enableHelp;
		mScene = pScene;
		intRegion();
		loadScene(true);
	}
	
	/**
	 * Owning activity; source of resources, the engine, the game scene and the silent-mode flag.
	 */
	F2FGameActivity mContext;
	
	public ContextMenuScene(final Camera pCamera,
			F2FGameActivity pContext,boolean pIsFristScene) {
		super(1, pCamera);
		btnList = new ArrayList<CommonAnimatedSprite>();
		mContext = pContext;
		intRegion();
		// Assigned after intRegion but before loadScene, which decides from it whether to attach
		// the panel.
		isFristScene = pIsFristScene;
		loadScene(true);
	}
	
	/**
	 * Fetches the normal button region and the music button region by key; loadScene clones them
	 * for each sprite.
	 */
	private void intRegion(){
		mNormalButtonsRegion = mContext.commonResource
			.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_NORMAL.mKey);
	
		mMusicTextureRegion = mContext.commonResource
			.getTiledTextureRegionByKey(CommonResource.TILEDTURE.BUTTON_MUSIC.mKey);
	}
	
	public void loadScene(final boolean pIsNew){
		
		// Any ACTION_DOWN on the rectangle while isEnableClick is true marks the game scene's
		// child click, triggers the back button's touched animation and closes the gate; it
		// returns false for every event.
		mRect1 = new Rectangle(0.0f, 0.0f, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT){

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN){
					if(!isEnableClick) return false;
					mContext.getmGameScene().setChildSceneClick(true);
					mBackSprite.setAreaTouchecdAnimation();
					isEnableClick = false;
				}
				return false;
			}
			
		};
		mRect1.setColor(CommonConst.GrayColor.red, CommonConst.GrayColor.green, CommonConst.GrayColor.blue);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);
		// Values from here to the horizontal area sum describe a bottom strip layout; most are
		// recomputed below for the right-hand panel, and the sum is what is kept.
		float mMenuHeight = CommonConst.CAMERA_HEIGHT / 4;
		
		float mMenuPX = 0;
		float mMenuPY = CommonConst.CAMERA_HEIGHT - mMenuHeight;
		
		float mBackButtonWidth;
		float mBackButtonHeight;
		
		float mBackButtonPX;
		float mBackButtonPY;
		
		float mLogoffButtonWidth ;
		float mLogoffButtonHeight;
		
		float mLogoffButtonPX;
		float mLogoffButtonPY;
		
		float mReplayButtonWidth ;
		float mReplayButtonHeight;
		
		float mReplayButtonPX;
		float mReplayButtonPY;
		
		float mMusicButtonWidth ;
		float mMusicButtonHeight;
		
		float mMusicButtonPX;
		float mMusicButtonPY;
		
		float mHelpButtonWidth;
		float mHelpButtonHeight;
		
		float mHelpButtonPX;
		float mHelpButtonPY;
		float distance;
		
		mBackButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mBackButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		// Centres the back button horizontally and straddles the top edge of the bottom strip.
		mBackButtonPX = (CommonConst.CAMERA_WIDTH - mBackButtonWidth) / 2;
		mBackButtonPY = mMenuPY - mBackButtonHeight / 2;
		
		mLogoffButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mLogoffButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		// Logoff sits just left of centre, replay one gap further left, music right of logoff and
		// help right of music.
		mLogoffButtonPX = CommonConst.CAMERA_WIDTH / 2 + mMenuPX - mLogoffButtonWidth
				- mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		mLogoffButtonPY = mMenuPY + (mMenuHeight - mLogoffButtonHeight) / 2;
		
		mReplayButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mReplayButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		mReplayButtonPX = mLogoffButtonPX - mReplayButtonWidth
		- mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		mReplayButtonPY = mLogoffButtonPY;
		
		mMusicButtonWidth = mMusicTextureRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mMusicButtonHeight = mMusicTextureRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		mMusicButtonPX = mLogoffButtonPX + mLogoffButtonWidth
		+  mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		
		mHelpButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mHelpButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		mHelpButtonPX = mMusicButtonPX + mMusicButtonWidth
		+  mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		mHelpButtonPY = mLogoffButtonPY;
		
		float mButtonAreaHeightHorizontal;
		// Height of a column of four buttons with three gaps; it counts replay and help whether or
		// not they are enabled. For example with tile heights of 80, scale 1 and gap 20 it gives
		// 4×80 + 3×20 = 380.
		mButtonAreaHeightHorizontal = mLogoffButtonHeight + mButtonDistance * CommonConst.RALE_SAMALL_VALUE
				+ mReplayButtonHeight  + mButtonDistance * CommonConst.RALE_SAMALL_VALUE
				+mMusicButtonHeight + (mButtonDistance * CommonConst.RALE_SAMALL_VALUE
				+mHelpButtonHeight);
		
		// The panel takes the right quarter of the camera at full height; with a width of 800 it
		// spans x 600 to 800.
		float mSettingsWidth = CommonConst.CAMERA_WIDTH / 4;
		float mSettingsHeight = CommonConst.CAMERA_HEIGHT;
		
		float mSettingsPX = CommonConst.CAMERA_WIDTH - mSettingsWidth;
		float mSettingsPY = 0;
		
		mBackButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mBackButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		
		// Back button is centred on the panel's left edge and vertically centred; with the example
		// above and a button width of 100 its x is 600 − 50 = 550.
		mBackButtonPX = CommonConst.CAMERA_WIDTH - mSettingsWidth - mBackButtonWidth/2 ;
		mBackButtonPY = (CommonConst.CAMERA_HEIGHT - mBackButtonHeight) / 2;
		
		// Top of the column so the 380-high block is centred; with a height of 480 it starts at
		// (480 − 380)/2 = 50.
		distance = (CommonConst.CAMERA_HEIGHT - mButtonAreaHeightHorizontal) / 2;

		// Each enabled button takes the current y and pushes it down by its height plus a gap; in
		// the example replay sits at 50, logoff at 150, music at 250, help at 350. With replay
		// disabled logoff starts at 50 instead.
		if(mEnableReplay){
			mReplayButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			mReplayButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			mReplayButtonPX = mSettingsPX + (mSettingsWidth - mReplayButtonWidth)/2;
			mReplayButtonPY  = distance;
			distance += mReplayButtonHeight;
			distance += mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
			
		}
		
		mLogoffButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mLogoffButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		mLogoffButtonPX = mSettingsPX + (mSettingsWidth - mLogoffButtonWidth)/2;
		mLogoffButtonPY = distance;
		distance += mLogoffButtonHeight;
		distance += mButtonDistance * CommonConst.RALE_SAMALL_VALUE;

		mMusicButtonWidth = mMusicTextureRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
		mMusicButtonHeight = mMusicTextureRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
		mMusicButtonPX = mSettingsPX + mSettingsWidth/2- mMusicButtonWidth/2;
		mMusicButtonPY = distance;
		distance += mMusicButtonHeight;
		distance += mButtonDistance * CommonConst.RALE_SAMALL_VALUE;
		
		if(mEnableHelp){
			mHelpButtonWidth = mNormalButtonsRegion.getTileWidth() * CommonConst.RALE_SAMALL_VALUE;
			mHelpButtonHeight = mNormalButtonsRegion.getTileHeight() * CommonConst.RALE_SAMALL_VALUE;
			// Help reuses logoff's x, which is correct because both use the same region and width.
			mHelpButtonPX = mLogoffButtonPX;
			mHelpButtonPY  = distance;
		}
		
		// Sprites are created only once; later loadScene calls reuse them and just reposition.
		// Every sprite gets its own clone of the region so animations do not share frame state.
		if(mBgSprite == null){
			final TextureRegion bgTTR = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_CONTEXTMENU.mKey); 
			mBgSprite = new Sprite(mSettingsPX, 
					mSettingsPY,
					bgTTR.getWidth() * CommonConst.RALE_SAMALL_VALUE,
					bgTTR.getHeight() * CommonConst.RALE_SAMALL_VALUE,
					bgTTR.clone());
			
		}
		
		if(mBackSprite == null){
			mBackSprite = new CommonAnimatedSprite(
					mBackButtonPX, 
					mBackButtonPY, 
					mBackButtonWidth, 
					mBackButtonHeight,
					mNormalButtonsRegion.clone()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Any touch on this button closes the gate and restores the other buttons'
					// scale before the base class handles the touch.
					isEnableClick = false;
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}

				@Override
				public void doAction() {
					// Resume: clears this menu, re-enables the HUD, and restarts the normal
					// looping frames in place of the click frames.
					isEnableClick = true;
					clearContextMenu(F2FGameActivity.Status.GAME);
					int startIndex = mContext.commonResource.mNormal_Play_Start_Index;
					int endIndex = mContext.commonResource.mNormal_Play_End_Index;
					animate(CommonConst.ANIMATION_DURATION_NORMAL, 
							startIndex, 
							endIndex,
							true);
				}
				
			};
			// The button loops its normal frames from the start; the click frames are registered
			// separately for touch.
			int startIndex = mContext.commonResource.mNormal_Play_Start_Index;
			int endIndex = mContext.commonResource.mNormal_Play_End_Index;
			mBackSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
					startIndex, 
					endIndex,
					true);
			startIndex = mContext.commonResource.mClick_Play_Start_Index;
			endIndex = mContext.commonResource.mClick_Play_End_Index;
			mBackSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
					startIndex, 
					endIndex, 0);
			btnList.add(mBackSprite);
		}
		
		if(mLogoffSprite == null){
			mLogoffSprite = new CommonAnimatedSprite(
					mLogoffButtonPX,
					mLogoffButtonPY, 
					mLogoffButtonWidth,
					mLogoffButtonHeight,
					mNormalButtonsRegion.clone()){
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					isEnableClick = false;
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}

				@Override
				public void doAction() {
					// Return to menu: reports code 1 with the current score and meter through
					// Utils.setGoogleAnalytics, then asks the target scene to go back to the upper
					// menu.
					isEnableClick = true;
					mContext.getmGameScene().setChildSceneClick(true);
					removePauseScene();
					mContext.getEngine().getScene().clearChildScene();
					if(mScene != null){
						Utils.setGoogleAnalytics(mContext,1,mScene.mScore,mScene.mMeter);
						mScene.backToUpMenu();
					}else{
						Utils.setGoogleAnalytics(mContext,1,mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
						mContext.getmGameScene().backToUpMenu();
					}
					
				}
			};
			int logoffStartIndex = mContext.commonResource.mNormal_Menu_Start_Index;
			int logoffEndIndex = mContext.commonResource.mNormal_Menu_End_Index;
			mLogoffSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
					logoffStartIndex, 
					logoffEndIndex,
					true);
			logoffStartIndex = mContext.commonResource.mClick_Menu_Start_Index;
			logoffEndIndex = mContext.commonResource.mClick_Menu_End_Index;
			mLogoffSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
					logoffStartIndex, 
					logoffEndIndex, 0);
			btnList.add(mLogoffSprite);
		}
		
		// Replay exists only when enabled, so every later use of mReplaySprite is guarded by
		// mEnableReplay or a null check.
		if(mReplaySprite == null && mEnableReplay){
			mReplaySprite = new CommonAnimatedSprite(
					mReplayButtonPX, 
					mReplayButtonPY, 
					mReplayButtonWidth, 
					mReplayButtonHeight,
					mNormalButtonsRegion.clone()){
				

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					isEnableClick = false;
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}

				@Override
				public void doAction() {
					// Replay: closes the menu, restores the normal loop, reports code 0 with score
					// and meter, restarts the target scene and in multi mode also the engine's
					// second scene.
					isEnableClick = true;
					mContext.getmGameScene().setChildSceneClick(true);
					clearContextMenu(F2FGameActivity.Status.GAME);
					int replayStartIndex = mContext.commonResource.mNormal_Replay_Start_Index;
					int replayEndIndex = mContext.commonResource.mNormal_Replay_End_Index;
					mReplaySprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
							replayStartIndex, 
							replayEndIndex,
							true);
					if(mScene != null){
						Utils.setGoogleAnalytics(mContext,0,mScene.mScore,mScene.mMeter);
						mScene.rePlayGame();
						if(Const.isMultiMode){
							((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).rePlayGame();
						}
					}
					else{
						Utils.setGoogleAnalytics(mContext,0,mContext.getmGameScene().mScore,mContext.getmGameScene().mMeter);
						mContext.getmGameScene().rePlayGame();
						if(Const.isMultiMode){
							((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).rePlayGame();
						}
					}
				}
				
			};
			int replayStartIndex = mContext.commonResource.mNormal_Replay_Start_Index;
			int replayEndIndex = mContext.commonResource.mNormal_Replay_End_Index;
			mReplaySprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
					replayStartIndex, 
					replayEndIndex,
					true);
			replayStartIndex = mContext.commonResource.mClick_Replay_Start_Index;
			replayEndIndex = mContext.commonResource.mClick_Replay_End_Index;
			mReplaySprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
					replayStartIndex,
					replayEndIndex, 0);
			btnList.add(mReplaySprite);
		}
		
		
		// The index fields are copied from commonResource first because the animate calls below
		// and updateMusic read them.
		if(mMusicSprite == null){

			
			mNormal_MusicOff_Start_Index = mContext.commonResource.mNormal_MusicOff_Start_Index;
			mNormal_MusicOff_End_Index = mContext.commonResource.mNormal_MusicOff_End_Index;
			mClick_MusicOff_Start_Index = mContext.commonResource.mClick_MusicOff_Start_Index;
			mClick_MusicOff_End_Index = mContext.commonResource.mClick_MusicOff_End_Index;
			mNormal_MusicOn_Start_Index = mContext.commonResource.mNormal_MusicOn_Start_Index;
			mNormal_MusicOn_End_Index = mContext.commonResource.mNormal_MusicOn_End_Index;
			mClick_MusicOn_Start_Index = mContext.commonResource.mClick_MusicOn_Start_Index;
			mClick_MusicOn_End_Index = mContext.commonResource.mClick_MusicOn_End_Index;
			
			mMusicSprite = new CommonAnimatedSprite(
					mMusicButtonPX,
					mMusicButtonPY,
					mMusicButtonWidth,
					mMusicButtonHeight,
					mMusicTextureRegion.clone()){
				
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					isEnableClick = false;
					setBtnScale(this);
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				
				@Override
				public void doAction() {
					// Toggling is done by updateMusic, which also handles silent mode.
					isEnableClick = true;
					updateMusic();
					mContext.getmGameScene().setChildSceneClick(true);
				}
			};
			
			// The starting frames follow the shared GAME_MUSIC_ON, so a menu built after a toggle
			// shows the current state; the last argument passes whether silent mode is off.
			if(CommonConst.GAME_MUSIC_ON){
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
						mNormal_MusicOn_Start_Index,
						mNormal_MusicOn_End_Index, 
						true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
						mClick_MusicOn_Start_Index,
						mClick_MusicOn_End_Index, 0,!mContext.mSilentMode);
			}else{
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
						mNormal_MusicOff_Start_Index,
						mNormal_MusicOff_End_Index, 
						true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
						mClick_MusicOff_Start_Index,
						mClick_MusicOff_End_Index, 0,!mContext.mSilentMode);
			}
			
			btnList.add(mMusicSprite);
		}
		
		if(mEnableHelp){
			if(mHelpPicSprite == null){
				mHelpPicSprite = new CommonAnimatedSprite(
						mHelpButtonPX, 
						mHelpButtonPY,
						mHelpButtonWidth,
						mHelpButtonHeight,
						mNormalButtonsRegion.clone()){
					
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						isEnableClick = false;
						setBtnScale(this);
						return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
	
					@Override
					public void doAction() {
						// Help: clears the game scene's child scene in both branches, opens the
						// help dialog on the target scene, in multi mode also on the second scene,
						// then resets the button to its normal loop.
						isEnableClick = true;
						if(mScene != null){
							mContext.getmGameScene().clearChildScene();
							mScene.showHelpDialog();
							if(Const.isMultiMode){
								((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).showHelpDialog();
							}
						}
						else{
							mContext.getmGameScene().setChildSceneClick(true);
							mContext.getmGameScene().clearChildScene();
							mContext.getmGameScene().showHelpDialog();
							if(Const.isMultiMode){
								((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).showHelpDialog();
							}
						}
						int startIndex = mContext.commonResource.mNormal_Help_Start_Index;
						int endIndex = mContext.commonResource.mNormal_Help_End_Index;
						mHelpPicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,
								startIndex, 
								endIndex,
								true);
					
					}
					
				};
				
				int helpStartIndex = mContext.commonResource.mNormal_Help_Start_Index;
				int helpEndIndex = mContext.commonResource.mNormal_Help_End_Index;
				mHelpPicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL,
						helpStartIndex, 
						helpEndIndex,
						true);
				helpStartIndex = mContext.commonResource.mClick_Help_Start_Index;
				helpEndIndex = mContext.commonResource.mClick_Help_End_Index;
				mHelpPicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
						helpStartIndex, 
						helpEndIndex, 0);
				btnList.add(mHelpPicSprite);
				
			}
		}
		
		// First load attaches the rectangle and, unless isFristScene, the panel and buttons,
		// registering each for touch; replay and help are attached only when enabled.
		if(pIsNew){
			mRect1.setPosition(0, 0);
			getTopLayer().addEntity(mRect1);
			if(!isFristScene){
				mBgSprite.setPosition(mSettingsPX, mSettingsPY);
				getTopLayer().addEntity(mBgSprite);
				getTopLayer().addEntity(mBackSprite);
				getTopLayer().registerTouchArea(mBackSprite);
				getTopLayer().addEntity(mLogoffSprite);
				getTopLayer().registerTouchArea(mLogoffSprite);
				if(mEnableReplay){
					getTopLayer().registerTouchArea(mReplaySprite);
					getTopLayer().addEntity(mReplaySprite);
				}
				
				
				getTopLayer().addEntity(mMusicSprite);
				getTopLayer().registerTouchArea(mMusicSprite);
				if(mEnableHelp){
					getTopLayer().addEntity(mHelpPicSprite);
					getTopLayer().registerTouchArea(mHelpPicSprite);
				}

				// The panel background and the rectangle are registered last, after the buttons.
				getTopLayer().registerTouchArea(mBgSprite);
				getTopLayer().registerTouchArea(mRect1);
			}
		}else{
			// Reload path: reopens the tap gate and moves the existing sprites to the freshly
			// computed positions without adding them again.
			isEnableClick = true;
			mRect1.setPosition(0, 0);
			mBgSprite.setPosition(mSettingsPX, mSettingsPY);
			mBackSprite.setPosition(mBackButtonPX,
					mBackButtonPY);
			mLogoffSprite.setPosition(mLogoffButtonPX,
					mLogoffButtonPY);
			if(mEnableReplay){
				mReplaySprite.setPosition(mReplayButtonPX,
						mReplayButtonPY);
				
			}
			mMusicSprite.setPosition(mMusicButtonPX,
					mMusicButtonPY);
			if(mEnableHelp){
				mHelpPicSprite.setPosition(mHelpButtonPX,
						mHelpButtonPY);
			}
			
		}
		
		// Turns off this scene's own background so the scene underneath stays visible through the
		// translucent rectangle.
		setBackgroundEnabled(false);
		
	}
	
	/**
	 * Puts one effect sprite above each existing button, horizontally centred and raised by 5
	 * scaled units; for a 100-wide button at x 550 and a 60-wide effect, px is 550 + 20 = 570.
	 * Nothing happens unless the back button exists.
	 */
	public void setButtonEffect(TextureRegion pTTREffect){
		float width = pTTREffect.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		float height = pTTREffect.getHeight() * CommonConst.RALE_SAMALL_VALUE;
		if(mBackSprite!=null){
			// Effect sprites are created and attached once; repeated calls only move them.
			if(mBackSpriteEffect == null){
				mBackSpriteEffect = new Sprite(0, 0, 
						width,
						height, pTTREffect.clone());
				getTopLayer().addEntity(mBackSpriteEffect);
			}
			float px = mBackSprite.getX() +(mBackSprite.getWidth()-width)/2;
			float py = mBackSprite.getY() -CommonConst.RALE_SAMALL_VALUE*5;
			mBackSpriteEffect.setPosition(px, py);
			if(mLogoffSprite!=null){
				if(mLogoffSpriteEffect == null){
					mLogoffSpriteEffect = new Sprite(0, 0, 
							width,
							height, pTTREffect.clone());
					getTopLayer().addEntity(mLogoffSpriteEffect);
				}
				px = mLogoffSprite.getX() +(mLogoffSprite.getWidth()-width)/2;
				py = mLogoffSprite.getY() -CommonConst.RALE_SAMALL_VALUE*5;
				mLogoffSpriteEffect.setPosition(px, py);
				
			}
			if(mReplaySprite!=null){
				if(mReplaySpriteEffect == null){
					mReplaySpriteEffect = new Sprite(0, 0, 
							width,
							height, pTTREffect.clone());
					getTopLayer().addEntity(mReplaySpriteEffect);
				}
				px = mReplaySprite.getX() +(mReplaySprite.getWidth()-width)/2;
				py = mReplaySprite.getY() -CommonConst.RALE_SAMALL_VALUE*5;
				mReplaySpriteEffect.setPosition(px, py);
				
			}
			if(mMusicSprite!=null){
				if(mMusicSpriteEffect == null){
					mMusicSpriteEffect = new Sprite(0, 0, 
							width,
							height, pTTREffect.clone());
					getTopLayer().addEntity(mMusicSpriteEffect);
				}
				px = mMusicSprite.getX() +(mMusicSprite.getWidth()-width)/2;
				py = mMusicSprite.getY() -CommonConst.RALE_SAMALL_VALUE*5;
				mMusicSpriteEffect.setPosition(px, py);
				
			}
			if(mHelpPicSprite!=null){
				if(mHelpPicSpriteEffect == null){
					mHelpPicSpriteEffect = new Sprite(0, 0, 
							width,
							height, pTTREffect.clone());
					getTopLayer().addEntity(mHelpPicSpriteEffect);
				}
				px = mHelpPicSprite.getX() +(mHelpPicSprite.getWidth()-width)/2;
				py = mHelpPicSprite.getY() -CommonConst.RALE_SAMALL_VALUE*5;
				mHelpPicSpriteEffect.setPosition(px, py);
				
			}
		}
	}
	
	/**
	 * 更新音乐设置
	 */
	private void updateMusic(){
		// In silent mode a tap only changes state when setUpdateMusicMode armed updateSilent; then
		// music is forced off and paused. Otherwise message 0 goes to the activity's
		// updateMusicErrorHandler. This branch always returns.
		if(mContext.mSilentMode){
			if (updateSilent) {
				mMusicSprite.stopAnimation();
				mMusicSprite.stopAnimation();
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
						mNormal_MusicOff_Start_Index,
						mNormal_MusicOff_End_Index, 
						true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK,
						mClick_MusicOff_Start_Index, 
						mClick_MusicOff_End_Index, 
						0,!mContext.mSilentMode);
				CommonConst.GAME_MUSIC_ON = false;
				// 停止音乐
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
				updateSilent = false;
			}else{
				mContext.updateMusicErrorHandler.sendEmptyMessage(0);
			}
			return;
		}
		
		// Armed outside silent mode: music is forced on and played regardless of its current
		// state, then the flag is cleared.
		if(updateSilent){
			mMusicSprite.stopAnimation();
			mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
					mNormal_MusicOn_Start_Index,
					mNormal_MusicOn_End_Index, 
					true);
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK,
					mClick_MusicOn_Start_Index, 
					mClick_MusicOn_End_Index, 
					0,!mContext.mSilentMode);
			CommonConst.GAME_MUSIC_ON = true;
			mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			updateSilent = false;
		}
		else{
			// Plain toggle: swaps the looping and click frame ranges to the other state, flips the
			// shared flag and pauses or plays the background music to match.
			if(CommonConst.GAME_MUSIC_ON){
				
				mMusicSprite.stopAnimation();
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
						mNormal_MusicOff_Start_Index,
						mNormal_MusicOff_End_Index, 
						true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK,
						mClick_MusicOff_Start_Index, 
						mClick_MusicOff_End_Index, 
						0,!mContext.mSilentMode);
				CommonConst.GAME_MUSIC_ON = false;
				//停止音乐
				mContext.mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			}else {
				
				mMusicSprite.stopAnimation();
				mMusicSprite.animate(CommonConst.ANIMATION_DURATION_NORMAL, 
						mNormal_MusicOn_Start_Index,
						mNormal_MusicOn_End_Index, 
						true);
				mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK,
						mClick_MusicOn_Start_Index, 
						mClick_MusicOn_End_Index, 
						0,!mContext.mSilentMode);
				CommonConst.GAME_MUSIC_ON = true;
				//播放音乐
				mContext.mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
			}
		}
	}
	
	private void removePauseScene() {
	}
	
	/**
	 * 清楚前景层信息
	 */
	public void clearContextMenu(F2FGameActivity.Status pStatus){
		
		// Removes the child scene from the engine's current scene, which is where this menu is
		// shown.
		removePauseScene();
		mContext.getEngine().getScene().clearChildScene();
		// Without mScene the activity's game scene is restored and, in multi mode, the second
		// scene's child is cleared and its HUD enabled too; with mScene the engine's current scene
		// must be an F2FScene, or the cast fails.
		if(mScene == null){
			mContext.getmGameScene().settagetPosition();
			mContext.getmGameScene().enableHud();
			if(Const.isMultiMode){
				((F2FEngine)mContext.getEngine()).getSecondScene().clearChildScene();
				((GameScene)((F2FEngine)mContext.getEngine()).getSecondScene()).enableHud();
			}
		}else{
			
			( (F2FScene)mContext.getEngine().getScene()).enableHud();
		}
		
	}

	/**
	 * 重新启用音乐按钮
	 */
	public void setUpdateMusicMode(){
		// Re-enables the button, resets its click frames to the current music state, plays them,
		// and arms updateSilent so the next tap is handled by the forced branches of updateMusic.
		mMusicSprite.setEnable(true);
		if(!CommonConst.GAME_MUSIC_ON){
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
					mClick_MusicOff_Start_Index,
					mClick_MusicOff_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		}else{
			mMusicSprite.setTouchAnimationParameter(CommonConst.ANIMATION_DURATION_CLICK, 
					mClick_MusicOn_Start_Index,
					mClick_MusicOn_End_Index, 0);
			mMusicSprite.setAreaTouchecdAnimation();
		}
		updateSilent = true;
	}
	
	/**
	 * Sets every listed button except pTouchSprite back to scale 1; passing null resets all of
	 * them, since no element equals null.
	 */
	public void setBtnScale(CommonAnimatedSprite pTouchSprite){
		for(int i = 0;i<btnList.size();i++){
			if(!btnList.get(i).equals(pTouchSprite)){
				btnList.get(i).setScale(1f);
			}
		}
	}
	
	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		// Lifting a finger anywhere resets all button scales before the normal dispatch, so no
		// button stays enlarged when the touch ends off it.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
			setBtnScale(null);
		}
		return super.onSceneTouchEvent(pSceneTouchEvent);
	}
	
	
}
