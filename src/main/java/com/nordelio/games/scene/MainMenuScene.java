/*
 * Builds the main menu screen: a scrolling layered background with a looping runner animation, a
 * two-part title, a play button, a row of menu buttons and particle emitters at the runner's
 * wheels. The constructor runs loadScene, whose setup steps run in a fixed order, and an update
 * handler then pushes the parallax value forward each frame. Touching the play button hides it,
 * shows an explosion with an optional sound, and when that animation ends it sets the activity
 * status to a level-selection state.
 */
package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.ParallaxBackground2d;
import com.nordelio.games.entity.ParticleEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MainMenuScene extends F2FScene{
	private MainMenuButtons mMainMenuButtons;
	private ParticleEntity mParicle;
	/**
	 * Kept as a field so the explosion can be centred on the play button's bounds after it is
	 * built.
	 */
	Sprite startGame;	
	/**
	 * Its visibility also acts as a guard: while it is showing, further taps on the play button
	 * are ignored.
	 */
	BaseAnimatedSprite explosionSpr;
	/**
	 * Created in initBackgroudScene and read by initializeParticle to place the wheel emitters, so
	 * it must exist before that call.
	 */
	BaseAnimatedSprite player;
	/**
	 * Stays null until initBackgroudScene runs, which is why the update handler checks it.
	 */
	ParallaxBackground2d parallaxBackground;
	public MainMenuScene(final F2FGameActivity pContext) {		
		super(3, pContext);
		this.loadScene();
	}
	@Override
	public void loadScene() {
		// initializeParticle reads the player's position, so it has to run after this call creates
		// the player.
		this.initBackgroudScene(this);
		this.initPlayButton(this, 1);
		this.initMenuSprites(this, 1);
		initializeParticle();
		// scroll the background continuously
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() { }
			
			@Override
			public void onUpdate(final float pSecondsElapsed) {
				
				if(parallaxBackground != null)
				{
					// Adds 1 on every frame and ignores pSecondsElapsed, so the scroll speed
					// follows the frame rate rather than elapsed time.
					parallaxBackground.setParallaxValue(parallaxBackground.mParallaxValueX + 1, 0);
				}
			}
		});
	}

	private void initBackgroudScene(final Scene pScene) 
	{
		parallaxBackground = new ParallaxBackground2d(0.0f, 0.0f, 0);
		TextureRegion mBGTextureRegion =  mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey);
		TextureRegion mBGTextureRegion1 =  mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG1.mKey);
		TextureRegion mBGTextureRegion2 =  mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG2.mKey);
		TextureRegion mBGTextureRegion3 =  mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG3.mKey);
		TextureRegion textureGrounpRegion =  mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_GROUND.mKey);		
		
		// Full-screen backdrop with parallax factor 0; the layers after it use -2, -4, -4 and -7
		// times the scale value.
		parallaxBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.0f * Const.RALE_SAMALL_VALUE, 0.0f,
				new Sprite(0, 0,
						CommonConst.CAMERA_WIDTH,
						CommonConst.CAMERA_HEIGHT,
						mBGTextureRegion), false,false, true));
		
		// Sets the bottom edge 30 unscaled pixels below the top of the ground, so the layer tucks
		// behind it: with height 480, ground 100, layer 200 and scale 1, y = 480 - 270 = 210, the
		// bottom is at 410 and the ground top at 380.
		parallaxBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(-2.0f * Const.RALE_SAMALL_VALUE, 0.0f,
				new Sprite(0.0f, CommonConst.CAMERA_HEIGHT - (textureGrounpRegion.getHeight() + mBGTextureRegion1.getHeight()-30)*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion1.getWidth()*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion1.getHeight()*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion1), true, false, true));
		
		// Same placement as the previous layer, but it overlaps the ground by 50 unscaled pixels.
		parallaxBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(-4.0f * Const.RALE_SAMALL_VALUE, 0.0f,
				new Sprite(0.0f, CommonConst.CAMERA_HEIGHT - (textureGrounpRegion.getHeight() + mBGTextureRegion2.getHeight()-50)*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion2.getWidth()*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion2.getHeight()*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion2), true, false, true));
		// 80 percent of this layer's height stands above the ground top and the bottom 20 percent
		// overlaps the ground strip.
		parallaxBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(-4.0f * Const.RALE_SAMALL_VALUE, 0.0f,
				new Sprite(0.0f, CommonConst.CAMERA_HEIGHT - textureGrounpRegion.getHeight() * Const.RALE_SAMALL_VALUE - mBGTextureRegion3.getHeight() * 0.8f * Const.RALE_SAMALL_VALUE,
						mBGTextureRegion3.getWidth()*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion3.getHeight()*Const.RALE_SAMALL_VALUE,
						mBGTextureRegion3), true, false, true));
		
		
		// Ground strip aligned to the bottom edge of the camera.
		parallaxBackground.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(-7.0f * Const.RALE_SAMALL_VALUE, 0.0f,
				new Sprite(0.0f, CommonConst.CAMERA_HEIGHT - textureGrounpRegion.getHeight()*Const.RALE_SAMALL_VALUE ,
						textureGrounpRegion.getWidth()*Const.RALE_SAMALL_VALUE,
						textureGrounpRegion.getHeight()*Const.RALE_SAMALL_VALUE,
						textureGrounpRegion), true, false, true));		

		// Starting value; the update handler raises it from here.
		parallaxBackground.setParallaxValue(0.0f, 0);		
		setBackground(parallaxBackground);
		
		TiledTextureRegion roleTextureRegion = mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ROLE.mKey);		
		float px = 80.0f*CommonConst.RALE_SAMALL_VALUE;
		// Puts the bottom of one runner tile exactly on the top of the ground strip.
		float py = CommonConst.CAMERA_HEIGHT - textureGrounpRegion.getHeight() * Const.RALE_SAMALL_VALUE - roleTextureRegion.getTileHeight() * Const.RALE_SAMALL_VALUE;
		player = new BaseAnimatedSprite(px, py, CommonConst.RALE_SAMALL_VALUE, roleTextureRegion, false);	
		// Four frames of 40 ms each, looped from tile 0 to frames.length - 1 = 3.
		long[] frames = new long[]{ 40, 40, 40, 40 };
		player.animate( frames, 0, frames.length-1, true);

		// Added to the scene's top layer so it draws over the background.
		pScene.getTopLayer().addEntity(player);
	}

	private void initMenuSprites(final Scene pScene, final int pLayerIndex) {
		mMainMenuButtons = new MainMenuButtons(mContext, this, 2);
		mMainMenuButtons.createButtons();		
	}
	private void initPlayButton(final Scene pScene, final int pLayerIndex)
	{	
		TextureRegion mMainMenuTitleTextureRegion = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_TITLE.mKey);
		float pWidth = mMainMenuTitleTextureRegion.getWidth()*CommonConst.RALE_SAMALL_VALUE;
		float pHeight = mMainMenuTitleTextureRegion.getHeight()*CommonConst.RALE_SAMALL_VALUE;
		float pX = (CommonConst.CAMERA_WIDTH - pWidth)/2;
		// Centred, then raised by 160 scaled pixels.
		float pY = (CommonConst.CAMERA_HEIGHT - pHeight)/2 - 160*CommonConst.RALE_SAMALL_VALUE;
		Sprite maskMainMenu1 = new Sprite(pX, pY, pWidth, pHeight, mMainMenuTitleTextureRegion);
		pScene.getLayer(pLayerIndex).addEntity(maskMainMenu1);

		TextureRegion mMainMenuTitle2 = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_TITLE2.mKey);
		pWidth = mMainMenuTitle2.getWidth()*CommonConst.RALE_SAMALL_VALUE;
		pHeight = mMainMenuTitle2.getHeight()*CommonConst.RALE_SAMALL_VALUE;
		// Right-aligns the second title piece with the first and shifts it 20 scaled pixels
		// further right: for a 400-wide title at x 200 and a 150-wide piece, x = 200 + 400 - 150 +
		// 20 = 470.
		pX += mMainMenuTitleTextureRegion.getWidth()*CommonConst.RALE_SAMALL_VALUE - pWidth + 20*CommonConst.RALE_SAMALL_VALUE;
		// Its top sits at the first title's bottom, raised by 30 percent of its own height so the
		// two overlap.
		pY += mMainMenuTitleTextureRegion.getHeight()*CommonConst.RALE_SAMALL_VALUE - 0.3f*pHeight;
		
		Sprite maskMainMenu2 = new Sprite(pX,pY,pWidth, pHeight, mMainMenuTitle2	);
		pScene.getLayer(pLayerIndex).addEntity(maskMainMenu2);
		 		
		TextureRegion startGameTextureRegion =  mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_PLAY.mKey);
		pWidth = startGameTextureRegion.getWidth()*CommonConst.RALE_SAMALL_VALUE;
		pHeight = startGameTextureRegion.getHeight()*CommonConst.RALE_SAMALL_VALUE;
		pX = (CommonConst.CAMERA_WIDTH - pWidth)/2;
		// Places the play button 40 scaled pixels above the bottom of the second title piece.
		pY += mMainMenuTitle2.getHeight()*CommonConst.RALE_SAMALL_VALUE - 40*CommonConst.RALE_SAMALL_VALUE;
		
		// The tiled region is cloned, so this sprite's current-tile state stays separate from
		// other users of the same resource.
		explosionSpr = new BaseAnimatedSprite(0.0f, 0.0f, 2.8f, mContext.mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FIRE_EXPLOSION.mKey).clone(), false);
		explosionSpr.setVisible(false);
		
		startGame = new Sprite(pX, pY, pWidth, pHeight, startGameTextureRegion	)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// With no context or resources, the touch is consumed and nothing happens.
				if(mContext == null || mContext.mResource == null)
					return true;
				// Reacts only to a press and only while no explosion is running, so repeated taps
				// cannot restart the animation.
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && !explosionSpr.isVisible())
				{
					setVisible(false);
					explosionSpr.setVisible(true);
					
					if (CommonConst.GAME_MUSIC_ON){
						// Checks the resources again just before the sound is played.
						if(mContext.mResource == null)
							return true;
						mContext.mResource.playSound(Resource.SOUNDTURE.BARRIERBOMB_SOUND);
					}

					// switch scenes once the explosion animation has finished
					explosionSpr.animate(40, 0, new AnimatedSprite.IAnimationListener() {						
						// Called once the explosion frames, at 40 ms each, have finished playing.
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
							pAnimatedSprite.setVisible(false);
							// Menu textures are released only when resources are not all loaded at
							// once.
							if (!Const.ONCE_LOAD_ALL_RESOURES) mContext.mResource.unloadMenuTextures();															
							// The PortConst flag decides which selection screen comes next.
							if (PortConst.enableLevelOption) mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
							else mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
						}
					});
				}
				// Returns true even for actions other than a press, so the button always consumes
				// its touches.
				return true;
			}
		};
		// Centres the explosion on the play button, which is why this runs after startGame is
		// built.
		explosionSpr.setPosition(startGame.getX() + (startGame.getWidth() - explosionSpr.getWidth())*0.5f, startGame.getY()+(startGame.getHeight()-explosionSpr.getHeight())*0.5f);
		
		pScene.getLayer(pLayerIndex).addEntity(startGame);
		// The sprite's onAreaTouched receives input only after this registration.
		pScene.getLayer(pLayerIndex).registerTouchArea(startGame);
		// Added after the button on the same layer, so it draws over it.
		pScene.getLayer(pLayerIndex).addEntity(explosionSpr);
		
		iniBuyFullGame();	
	}

	/**
	 * Returns null until loadScene has run initMenuSprites.
	 */
	public MainMenuButtons getMainMenuButtons()
	{
		return this.mMainMenuButtons;
	}

	public void iniBuyFullGame()
	{
	}
	public void buyGame()
	{
		// Opens the full-version URL, then records the click with Google Analytics.
		Utils.link(mContext, PortConst.AM_FULL_URL);
		GoogleAnalyticsUtils.setTracker(mContext, "/ClickBuyGame/" , "/From/" + Const.GAME_NAME + "/Buy Full Game");
	}
	private void initializeParticle() {
		TextureRegion mFireParticle = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE4.mKey);
		TextureRegion mSmokeParticle = mContext.mResource.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE5.mKey);
		
		mParicle = new ParticleEntity(this, mFireParticle,1,155);
		mParicle.iniMoveParticle1(this, mSmokeParticle, 1);
		mParicle.showMovePariticleSystem(true, false);

		// Two emitter points at three quarters of the runner's height: one 25 pixels in from its
		// left edge, the other at three quarters of its width plus 20; both are worked out once
		// from the current position.
		float[] mWheelX = {player.getX() + 25, player.getX() + 3*player.getWidth()/4 + 20};
		float[] mWheelY= {player.getY() + 3*player.getHeight()/4 + 5, player.getY() + 3*player.getHeight()/4 + 5};

		mParicle.setMovingEmitterCenter(mWheelX, mWheelY);
	}

}
