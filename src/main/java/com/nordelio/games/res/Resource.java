/*
 * Keeps the game's textures, tiled regions, fonts, sounds, music, one bitmap and one TMX map in
 * integer-keyed HashMaps, and loads or unloads them in groups for each screen. The nested enums
 * pair each asset with its map key and, for most of them, its asset path. Load methods pack
 * several images into one shared texture at fixed pixel offsets, put each region under its key,
 * then hand the texture to the engine's TextureManager; getters return the entry for a key, or
 * null if it was never put. Unload methods find each shared texture through one region key, unload
 * it and remove the keys, so each one needs its matching load to have run first.
 */
package com.nordelio.games.res;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseFontFactory;
import com.nordelio.games.common.base.BaseStrokeFont;
import com.nordelio.games.common.res.CommonResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileSet;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Resource {

	/**
	 * Keys for msMusic; loadMusic loads the one constant and marks it as looping.
	 */
	public static enum MUSICTURE {
		BACKGROUD_MUSIC(0, "audio/music/backmusic.mp3");

		public final int mKey;
		public final String mValue;

		MUSICTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * Keys for msSound. loadSound loads every constant except SOUND_LIMITED_TIME, whose path is
	 * empty, so playSound does nothing for it. Some constants share a file, such as SPEEDED_SOUND
	 * and SPEEDED_END_SOUND, but each one still gets its own Sound object under its own key.
	 */
	public static enum SOUNDTURE {
		DIE_SOUND(0, "audio/sound/die.ogg"), TURNAROUD_SOUND(3,
			"audio/sound/turnaroud.ogg"), SPEEDED_SOUND(4,
			"audio/sound/speedup.ogg"), SOUND_PASSLEVEL(5,
			"audio/sound/passlevel.ogg"), SOUND_LIMITED_TIME(6, ""), SOUND_BIGEN(
			7, "audio/sound/moto_ready.ogg"), BRAKEUP_SOUND(8,
			"audio/sound/moto_break.ogg"), SPEEDED_END_SOUND(9,
			"audio/sound/speedup.ogg"), BOMB_SOUND(10,
			"audio/sound/bomb.ogg"), CAMERA_SOUND(11,
			"audio/sound/camera.ogg"), BARRIERBOMB_SOUND(12,
			"audio/sound/bomb.ogg"), N2O_SOUND(13,
			"audio/sound/n2o.ogg"), GET_N2O(14,
			"audio/sound/getN2o.mp3"), GET_GOLD(15,
			"audio/sound/getGold.mp3"), GET_CUP(16, "audio/sound/getGold.mp3");

		public final int mKey;
		public final String mValue;

		SOUNDTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * Keys for msFont; loadFont creates a font for each of the three constants.
	 */
	public static enum FONT {

		MAINMENU_NAME(0), MAINMENU_PLAY(9), TIME_FONT(11);

		public final int mKey;

		FONT(final int pKey) {
			this.mKey = pKey;
		}
	}

	/**
	 * Keys for msStrokeFont, read through getStrokeFontByKey.
	 */
	public static enum STROKEFONT {

		MAINMENU_TITLE(0);

		public final int mKey;

		STROKEFONT(final int pKey) {
			this.mKey = pKey;
		}
	}

	/**
	 * Keys for msTextureRegions. They follow no order, but every key must be distinct.
	 * loadSublevelTextures also puts CommonResource.TEXTURE keys into the same map, so a new key
	 * must not match one of those either. GAME_MAPGROUND has an empty path, and no load method
	 * here reads it.
	 */
	public static enum TEXTURE {

		MAINMENU_GROUND(10, "textures/background/ground.png"), MAINMENU_BG(
			11, "textures/background/menu_bg.png"), MAINMENU_BG1(2,
			"textures/background/menu_bg1.png"), MAINMENU_BG2(3,
			"textures/background/menu_bg2.png"), MAINMENU_BG3(4,
			"textures/background/menu_bg3.png"), GAME_MAINMENU_TITLE(6,
			"textures/titles/title.png"), GAME_MOTORCYCLE(7,
			"textures/gameentity/axle.png"), GAME_WHEEL(8,
			"textures/gameentity/wheel.png"), GAME_MAPGROUND(9, ""), GAME_PHONE(
			12, "textures/gameentity/phone.png"), GAME_PARTICLE0(26,
			"textures/background/particle0.png"), GAME_PARTICLE1(27,
			"textures/background/particle1.png"), GAME_PARTICLE2(28,
			"textures/background/particle2.png"), GAME_PARTICLE3(29,
			"textures/background/particle3.png"), GAME_PARTICLE4(30,
			"textures/background/particle4.png"), GAME_PARTICLE5(31,
			"textures/background/particle5.png"), GAME_PARTICLE6(32,
			"textures/background/particle6.png"), GAME_CUSTOM_BACK(33,
			"textures/background/menu_bg.png"), GAME_CUSTOM_FORE(36,
			"textures/background/menu_bg3.png"), GAME_CUSTOM_MID_0(35,
			"textures/background/menu_bg1.png"), GAME_MAINMENU_TITLE2(37,
			"textures/titles/title2.png"), GAME_MAINMENU_PLAY(38,
			"textures/background/play.png"), GAME_SHARE_FRAME(39,
			"textures/background/zdy/sharebg.png"), GAME_SHARE_BTN(40,
			"textures/background/zdy/sharebutton.png"), GAME_SHARE_CLOSE(41,
			"textures/background/zdy/close.png"), GAME_BARRIER_1(42,
			"textures/gameentity/barrier1.png"), GAME_BARRIER_2(43,
			"textures/gameentity/barrier2.png"), GAME_BARRIER_3(44,
			"textures/gameentity/barrier3.png"), GAME_BARRIER_4(46,
			"textures/gameentity/barrier4.png"), GAME_CUSTOM_MID_1(45,
			"textures/background/zdy/customminddlegroup_1.png"), GAME_SHARE_GAME_BTN(
			47, "textures/background/zdy/gamesharebutton.png"), GAME_START_LIGHT_FRAME(
			48, "textures/gameentity/light_frame.png"), GAME_OVER_FRAME(49,
			"textures/gameentity/dolg.png"), GAME_STAR(50,
			"textures/gameentity/star.png"), GAME_NEW_RECORD(51,
			"textures/gameentity/new_record.png"), GAME_CONTEXTMENU(52,
			"textures/gameentity/frame_contextmenu.png"), MAINMENU_ABOUT_BG(
			53, "textures/background/about_bg.png");

		public final int mKey;
		public final String mValue;

		TEXTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * Keys for msTiledTextureRegions. Loaders cut each image into a grid of columns by rows, for
	 * example 4 by 1 for GAME_ROLE.
	 */
	public static enum TILEDTURE {

		GAME_ROLE(3, "textures/gameentity/mototiled.png"), GAME_RIEDER(4,
			"textures/gameentity/rider.png"), GAME_STONE_BOMB(5,
			"textures/gameentity/speedup.png"), GAME_EXPLOSION(6,
			"textures/gameentity/explosion.png"), GAME_N2O(8,
			"textures/gameentity/N2O.png"), GAME_FIRE_EXPLOSION(9,
			"textures/gameentity/firebreak.png"), GAME_BREAKUP_BTN(10,
			"textures/gameentity/breakupbtn.png"), GAME_SPEEDUP_BTN(11,
			"textures/gameentity/speedupbtn.png"), GAME_PAUSE_BTN(12,
			"textures/gameentity/pausebtn.png"), GAME_HELP(13,
			"textures/gameentity/game_help.png"), GAME_LIGHT(14,
			"textures/gameentity/light.png");

		public final int mKey;
		public final String mValue;

		TILEDTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}

	}

	/**
	 * The path is a format string with two %d slots. loadTmxTiledMap fills them with the level
	 * index and the inside index plus one, so level 3 with inside index 0 gives
	 * config/tmx/tmxlevel3_1.tmx.
	 */
	public static enum TILEDMAP {
		TILEDMAP(0, "config/tmx/tmxlevel%d_%d.tmx");

		public final int mKey;
		public final String mValue;

		TILEDMAP(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * Keys for msBitmap. The path is opened through the context's AssetManager, not through a
	 * texture.
	 */
	public static enum BITMAP {
		FACEBOOK(0, "CommonResource/buttons/facebook.png");

		public final int mKey;
		public final String mValue;

		BITMAP(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = pValue;
		}
	}

	/**
	 * There is one map per asset kind, keyed by the enums' mKey values. A get on a key that was
	 * never put, or was removed by an unload, returns null.
	 */
	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	/**
	 * Holds arrays of regions per key. unloadSublevelTextures reads the NUMBER entry and uses its
	 * first region to find the texture to unload.
	 */
	private HashMap<Integer, TextureRegion[]> msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	private HashMap<Integer, TiledTextureRegion[]> msArrayTiledTextureRegions = new HashMap<Integer, TiledTextureRegion[]>();
	private HashMap<Integer, Music> msMusic = new HashMap<Integer, Music>();
	private HashMap<Integer, Sound> msSound = new HashMap<Integer, Sound>();
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();
	private HashMap<Integer, BaseStrokeFont> msStrokeFont = new HashMap<Integer, BaseStrokeFont>();
	private HashMap<Integer, Bitmap> msBitmap = new HashMap<Integer, Bitmap>();
	private HashMap<Integer, Drawable> msDrawable = new HashMap<Integer, Drawable>();
	/** The menu's particle strip; loadGameTextures puts its own regions under the same keys. */
	private Texture mMenuParticleTexture;
	/**
	 * Holds at most one entry, under TILEDMAP.TILEDMAP.mKey, because loadTmxTiledMap clears the
	 * map before it puts the newly loaded level.
	 */
	private HashMap<Integer, TMXTiledMap> msTmxTiledMap = new HashMap<Integer, TMXTiledMap>();

	/**
	 * The source of the texture, font, music and sound managers that every load and unload method
	 * calls.
	 */
	public Engine _engine;
	/**
	 * The source of assets for every factory call; it also supplies commonResource and the game
	 * info read by loadTmxTiledMap.
	 */
	public F2FGameActivity _context;

	/**
	 * loadMainMenuResourceReady, loadGameResourceReady and loadCommonResourceReady are set only
	 * after their load finishes. If a load throws first, the flag stays false and the next call
	 * runs the load again.
	 */
	public boolean loadLogoResourceReady = false;
	public boolean loadMainMenuResourceReady = false;
	public boolean loadGameResourceReady = false;
	public boolean loadLoadingResourceReady = false;
	public boolean loadLevelOptionResourceReady = false;
	public boolean loadSubLevelOptionResourceReady = false;
	public boolean loadCommonResourceReady = false;
	/**
	 * While false, startLoadCommonResource, startLoadMainMenuResource and startLoadGameResource
	 * return without starting a thread. startLoad does not check this flag.
	 */
	public boolean enableReleaseResource = false;

	/**
	 * Only stores the engine and activity; nothing loads until a load or start method is called.
	 */
	public Resource(Engine engine, F2FGameActivity context) {
		this._engine = engine;
		this._context = context;
	}

	public Resource _instance;

	public void loadMainMenuResource() {
		if (!loadMainMenuResourceReady) {
			loadMenuTextures();
			loadMainMenuResourceReady = true;
		}
	}

	/**
	 * Loads the map for whatever level the game info names at the time of the first call. Later
	 * calls do nothing while the flag stays true.
	 */
	public void loadGameResource() {
		if (!loadGameResourceReady) {
			loadGameTextures();
			loadGameResourceReady = true;
		}
	}

	/**
	 * Runs fonts, music, sounds, then the bitmap. loadMusic, loadSound and loadBitMap catch their
	 * own errors, but loadFont does not. If font loading throws, the other three are skipped and
	 * the flag stays false.
	 */
	public void loadCommonResource() {
		if (!loadCommonResourceReady) {
			loadFont();
			loadMusic();
			loadSound();
			loadBitMap();
			loadCommonResourceReady = true;
		}
	}

	/**
	 * Returns at once while a new thread does the loading. Callers can only tell it finished
	 * through loadCommonResourceReady. An exception on that thread is not caught here.
	 */
	public void startLoad() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadCommonResource();
			}
		}).start();
	}

	/**
	 * Same loading as startLoad, but only when enableReleaseResource is set. Any exception is
	 * printed, so the thread ends without crashing.
	 */
	public void startLoadCommonResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loadCommonResource();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Release runs before load on the same background thread, so both finish in that order.
	 */
	public void startLoadMainMenuResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					releaseGameResource();
					loadMainMenuResource();
				}
			}).start();
		}
	}

	/**
	 * Both releases run before the game load, on one background thread.
	 */
	public void startLoadGameResource() {
		if (enableReleaseResource) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					releaseMainMenuResource();
					releaseGameResource();
					loadGameResource();
				}
			}).start();
		}
	}

	public void releaseLogoResource() {

	}

	public void releaseMainMenuResource() {

	}

	public void releaseGameResource() {

	}

	/**
	 * Drops every map reference but unloads no texture and stops no sound. After this call,
	 * getters and most methods dereference a null map and throw; playSound is the only method that
	 * checks for this and then does nothing.
	 */
	public void releaseResource() {

		msTextureRegions = null;
		msArrayTextureRegions = null;
		msTiledTextureRegions = null;
		msArrayTiledTextureRegions = null;
		msMusic = null;
		msSound = null;
		msFont = null;
		msStrokeFont = null;
		msBitmap = null;
		msDrawable = null;
		msTmxTiledMap = null;

		_instance = null;
	}

	/*------------------------ Get Resource Methods ----------------------------*/

	public BaseFont getBaseFontByKey(int pKey) {
		return msFont.get(pKey);
	}

	public BaseStrokeFont getStrokeFontByKey(int pKey) {
		return msStrokeFont.get(pKey);
	}

	/**
	 * Like the other getters, this is a plain map lookup, so null means the key's load has not run
	 * or its unload has removed it.
	 */
	public TextureRegion getTextureRegionByKey(int pKey) {
		return msTextureRegions.get(pKey);
	}

	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey);
	}

	// tiled
	public TiledTextureRegion[] getArrayTiledTextureRegionByKey(int pKey) {
		return msArrayTiledTextureRegions.get(pKey);
	}

	// texture
	public TextureRegion[] getArrayTextureRegionByKey(int pKey) {
		return msArrayTextureRegions.get(pKey);
	}

	public Bitmap getBitmapByKey(int pKey) {
		return msBitmap.get(pKey);
	}

	public Drawable getDrawableByKey(int pKey) {
		return msDrawable.get(pKey);
	}

	/* Audio */
	public Sound getSoundByKey(int pKey) {
		return msSound.get(pKey);
	}

	public Music getMusicByKey(int pKey) {
		return msMusic.get(pKey);
	}

	public TMXTiledMap getTmxTiledMapByKey(int pKey) {
		return msTmxTiledMap.get(pKey);
	}

	/*------------------------ Load Texture ----------------------------*/

	public void loadMenuTextures() {
		{
			// 主页贴图
			Texture gameTitleTexture = new Texture(1024, 1024,
				CommonConst.mTextureOptions);
			// This 1024x1024 title atlas holds the fire-explosion grid at (0,0), the play image at
			// x 450, title2 at (450,211), the title at (0,450) and the role strip at (0,631). For
			// these to stay apart, the explosion grid must fit within 450x450 and the title within
			// 181 px of height (631 minus 450).
			msTiledTextureRegions.put(TILEDTURE.GAME_FIRE_EXPLOSION.mKey,
				TextureRegionFactory.createTiledFromAsset(gameTitleTexture,
					this._context,
					TILEDTURE.GAME_FIRE_EXPLOSION.mValue, 0, 0, 5, 5));

			msTextureRegions.put(TEXTURE.GAME_MAINMENU_PLAY.mKey,
				TextureRegionFactory.createFromAsset(gameTitleTexture,
					this._context, TEXTURE.GAME_MAINMENU_PLAY.mValue, 450, 0));

			msTextureRegions.put(TEXTURE.GAME_MAINMENU_TITLE2.mKey,
				TextureRegionFactory.createFromAsset(gameTitleTexture,
					this._context, TEXTURE.GAME_MAINMENU_TITLE2.mValue, 450,
					211));

			msTextureRegions.put(TEXTURE.GAME_MAINMENU_TITLE.mKey,
				TextureRegionFactory.createFromAsset(gameTitleTexture,
					this._context, TEXTURE.GAME_MAINMENU_TITLE.mValue, 0, 450));

			// The role image is cut into 4 columns and 1 row, giving four frames of equal width.
			msTiledTextureRegions.put(TILEDTURE.GAME_ROLE.mKey,
				TextureRegionFactory.createTiledFromAsset(gameTitleTexture,
					this._context, TILEDTURE.GAME_ROLE.mValue, 0, 631, 4, 1));
			// All five regions on the title atlas are created before the texture is handed to the
			// manager, so the atlas is complete when it is uploaded.
			_engine.getTextureManager().loadTextures(gameTitleTexture);
		}
		// 主页背景
		Texture groundTexture = new Texture(1024, 1024,
			CommonConst.mTextureOptions);

		// Backgrounds stack down this atlas: menu_bg at y 0, menu_bg1 at y 481 and ground at y
		// 847. That limits menu_bg to 481 px of height, menu_bg1 to 366 px (847 minus 481) and
		// ground to 177 px (1024 minus 847).
		msTextureRegions.put(TEXTURE.MAINMENU_BG.mKey,
			TextureRegionFactory.createFromAsset(groundTexture,
				this._context, TEXTURE.MAINMENU_BG.mValue, 0, 0));

		msTextureRegions.put(TEXTURE.MAINMENU_BG1.mKey,
			TextureRegionFactory.createFromAsset(groundTexture,
				this._context, TEXTURE.MAINMENU_BG1.mValue, 0, 481));

		msTextureRegions.put(TEXTURE.MAINMENU_GROUND.mKey,
			TextureRegionFactory.createFromAsset(groundTexture,
				this._context, TEXTURE.MAINMENU_GROUND.mValue, 0, 847));
		Texture groundTexture1 = new Texture(1024, 1024,
			CommonConst.mTextureOptions);
		// menu_bg2 sits at y 0 and menu_bg3 at y 478, so menu_bg2 must be at most 478 px tall and
		// menu_bg3 at most 546 px.
		msTextureRegions.put(TEXTURE.MAINMENU_BG2.mKey,
			TextureRegionFactory.createFromAsset(groundTexture1,
				this._context, TEXTURE.MAINMENU_BG2.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.MAINMENU_BG3.mKey,
			TextureRegionFactory.createFromAsset(groundTexture1,
				this._context, TEXTURE.MAINMENU_BG3.mValue, 0, 478));
		Texture aboutBg = new Texture(512, 512, CommonConst.mTextureOptions);

		msTextureRegions.put(TEXTURE.MAINMENU_ABOUT_BG.mKey,
			TextureRegionFactory.createFromAsset(aboutBg, this._context,
				TEXTURE.MAINMENU_ABOUT_BG.mValue, 0, 0));
		// Two 32-px slots side by side: particle4 at x 0 and particle5 at x 32, each at most
		// 32x32.
		mMenuParticleTexture = new Texture(64, 32, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_PARTICLE4.mKey,
			TextureRegionFactory.createFromAsset(mMenuParticleTexture, this._context,
				TEXTURE.GAME_PARTICLE4.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE5.mKey,
			TextureRegionFactory.createFromAsset(mMenuParticleTexture, this._context,
				TEXTURE.GAME_PARTICLE5.mValue, 32, 0));
		// These four textures are loaded in one call; the title atlas was loaded earlier, in its
		// own block.
		_engine.getTextureManager().loadTextures(groundTexture,
			groundTexture1, aboutBg, mMenuParticleTexture);
	}

	public void unloadMenuTextures() {
		// Clears the active BufferObjectManager before any texture is unloaded.
		BufferObjectManager.getActiveInstance().clear();
		// One texture per atlas is unloaded through a representative key: MAINMENU_BG for
		// groundTexture, MAINMENU_BG2 for groundTexture1, GAME_MAINMENU_TITLE for the title
		// texture and MAINMENU_ABOUT_BG for aboutBg; the particle strip is unloaded itself. Each
		// is null-checked, so a partly loaded menu can still be unloaded.
		if (msTextureRegions.get(TEXTURE.MAINMENU_BG.mKey) != null
			&& msTextureRegions.get(TEXTURE.MAINMENU_BG.mKey).getTexture() != null) {
			_engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.MAINMENU_BG.mKey).getTexture());
		}
		if (msTextureRegions.get(TEXTURE.MAINMENU_BG2.mKey) != null
			&& msTextureRegions.get(TEXTURE.MAINMENU_BG2.mKey).getTexture() != null) {
			_engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.MAINMENU_BG2.mKey).getTexture());
		}
		if (msTextureRegions.get(TEXTURE.GAME_MAINMENU_TITLE.mKey) != null
			&& msTextureRegions.get(TEXTURE.GAME_MAINMENU_TITLE.mKey)
				.getTexture() != null) {
			_engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_MAINMENU_TITLE.mKey)
					.getTexture());
		}
		if (msTextureRegions.get(TEXTURE.MAINMENU_ABOUT_BG.mKey) != null
			&& msTextureRegions.get(TEXTURE.MAINMENU_ABOUT_BG.mKey)
				.getTexture() != null) {
			_engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.MAINMENU_ABOUT_BG.mKey)
					.getTexture());
		}
		if (mMenuParticleTexture != null) {
			_engine.getTextureManager().unloadTexture(mMenuParticleTexture);
		}
		// Removes the keys whose textures went with the four atlases above, such as MAINMENU_BG1
		// with MAINMENU_BG. If loadGameTextures ran after the menu load, the PARTICLE4, PARTICLE5
		// and FIRE_EXPLOSION keys hold the game's regions, and those are removed here as well.
		msTextureRegions.remove(TEXTURE.MAINMENU_ABOUT_BG.mKey);
		msTextureRegions.remove(TEXTURE.MAINMENU_BG.mKey);
		msTextureRegions.remove(TEXTURE.MAINMENU_BG1.mKey);
		msTextureRegions.remove(TEXTURE.MAINMENU_BG2.mKey);
		msTextureRegions.remove(TEXTURE.MAINMENU_BG3.mKey);
		msTextureRegions.remove(TEXTURE.GAME_MAINMENU_TITLE.mKey);
		msTextureRegions.remove(TEXTURE.MAINMENU_GROUND.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_ROLE.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_FIRE_EXPLOSION.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE4.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE5.mKey);
		// Asks the VM to collect the regions just dropped from the maps. The VM may ignore the
		// request.
		System.gc();
	}

	public void loadSublevelTextures() {
		// Button resources load before the sublevel atlas, and numbers load after it. These keys
		// come from CommonResource.TEXTURE but live in this class's map.
		_context.commonResource.loadBtnResource();
		Texture bg = new Texture(1024, 1024, CommonConst.mTextureOptions);
		msTextureRegions.put(CommonResource.TEXTURE.SUBLEVEL_BG.mKey, TextureRegionFactory
			.createFromAsset(bg, this._context, CommonResource.TEXTURE.SUBLEVEL_BG.mValue, 0, 0));
		// The enabled tile at (0,481) and the disabled tile at (400,481) share a row, so the
		// enabled tile must be at most 400 px wide.
		msTextureRegions.put(CommonResource.TEXTURE.SUBLEVEL_ENABLE.mKey,
			TextureRegionFactory.createFromAsset(bg, this._context,
				CommonResource.TEXTURE.SUBLEVEL_ENABLE.mValue, 0, 481));
		msTextureRegions.put(CommonResource.TEXTURE.SUBLEVEL_DISABLE.mKey,
			TextureRegionFactory.createFromAsset(bg, this._context,
				CommonResource.TEXTURE.SUBLEVEL_DISABLE.mValue, 400, 481));

		// The two super tiles at x 800 and x 900 on row 480 are only put when
		// PortConst.enableCustomSubLevel is set, and the first must then be at most 100 px wide.
		if (PortConst.enableCustomSubLevel) {
			msTextureRegions.put(CommonResource.TEXTURE.SUPER_SUBLEVEL_ENABLE.mKey,
				TextureRegionFactory.createFromAsset(bg, this._context,
					CommonResource.TEXTURE.SUPER_SUBLEVEL_ENABLE.mValue, 800, 480));
			msTextureRegions.put(CommonResource.TEXTURE.SUPER_SUBLEVEL_DISABLE.mKey,
				TextureRegionFactory.createFromAsset(bg, this._context,
					CommonResource.TEXTURE.SUPER_SUBLEVEL_DISABLE.mValue, 900, 480));
		}
		_engine.getTextureManager().loadTextures(bg);

		_context.commonResource.loadNumber();
	}

	public void unloadSublevelTextures() {
		// Unloads the buttons, the sublevel atlas through SUBLEVEL_BG, and the number texture
		// through the first NUMBER region. Each step is skipped when its region is missing.
		BufferObjectManager.getActiveInstance().clear();
		_context.commonResource.unLoadBtnResource();
		TextureRegion region = getTextureRegionByKey(CommonResource.TEXTURE.SUBLEVEL_BG.mKey);
		if (region != null) {
			_engine.getTextureManager().unloadTexture(region.getTexture());
		}
		// The null check and the length check together mean a missing or empty NUMBER array
		// unloads nothing.
		if (getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey) != null
			&& getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey).length > 0) {
			region = getArrayTextureRegionByKey(CommonResource.TEXTURE.NUMBER.mKey)[0];
			if (region != null) {
				_engine.getTextureManager().unloadTexture(region.getTexture());
			}
		}
	}

	public void loadGameTextures() {
		// The TMX map loads first and reads the current level and inside index from the game info,
		// so those must be set before this runs.
		loadTmxTiledMap();

		loadCumstomBack();

		{
			// 人物
			Texture texture = new Texture(1024, 1024,
				CommonConst.mTextureOptions);
			// In this atlas the rider grid (6 by 3) fills the top, so it must be at most 624 px
			// tall. Row 624 holds the stone bomb strip at x 0, the wheel at x 530 and the share
			// button at x 778, which limits the strip to 530 px wide and the wheel to 248 px wide.
			msTiledTextureRegions.put(TILEDTURE.GAME_RIEDER.mKey,
				TextureRegionFactory.createTiledFromAsset(texture, this._context,
					TILEDTURE.GAME_RIEDER.mValue, 0, 0, 6, 3));

			msTextureRegions.put(TEXTURE.GAME_WHEEL.mKey, TextureRegionFactory
				.createFromAsset(texture, this._context,
					TEXTURE.GAME_WHEEL.mValue, 530, 624));

			msTiledTextureRegions.put(TILEDTURE.GAME_STONE_BOMB.mKey,
				TextureRegionFactory.createTiledFromAsset(texture, this._context,
					TILEDTURE.GAME_STONE_BOMB.mValue, 0, 624, 5, 1));

			// loadShareTextures also puts GAME_SHARE_BTN on its own texture, so whichever of the
			// two runs last owns the key.
			msTextureRegions.put(TEXTURE.GAME_SHARE_BTN.mKey,
				TextureRegionFactory.createFromAsset(texture, this._context,
					TEXTURE.GAME_SHARE_BTN.mValue, 778, 624));

			// The explosion strip starts at y 700, so the stone bomb strip above it must be at
			// most 76 px tall (700 minus 624).
			msTiledTextureRegions.put(TILEDTURE.GAME_EXPLOSION.mKey,
				TextureRegionFactory.createTiledFromAsset(texture, this._context,
					TILEDTURE.GAME_EXPLOSION.mValue, 0, 700, 7, 1));

			_engine.getTextureManager().loadTextures(texture);
		}
		{
			// 摩托车车身
			Texture motorcycle = new Texture(1024, 512,
				CommonConst.mTextureOptions);
			// The motorcycle body at (0,0) must fit within 912x327, because barrier4 starts at x
			// 912 and barriers 1 to 3 sit on row 327 at x 0, 65 and 198. This also limits barrier1
			// to 65 px wide and barrier2 to 133 px.
			msTextureRegions.put(TEXTURE.GAME_MOTORCYCLE.mKey,
				TextureRegionFactory.createFromAsset(motorcycle, this._context,
					TEXTURE.GAME_MOTORCYCLE.mValue, 0, 0));

			msTextureRegions.put(TEXTURE.GAME_BARRIER_4.mKey,
				TextureRegionFactory.createFromAsset(motorcycle, this._context,
					TEXTURE.GAME_BARRIER_4.mValue, 912, 0));

			msTextureRegions.put(TEXTURE.GAME_BARRIER_1.mKey,
				TextureRegionFactory.createFromAsset(motorcycle, this._context,
					TEXTURE.GAME_BARRIER_1.mValue, 0, 327));

			msTextureRegions.put(TEXTURE.GAME_BARRIER_2.mKey,
				TextureRegionFactory.createFromAsset(motorcycle, this._context,
					TEXTURE.GAME_BARRIER_2.mValue, 65, 327));

			msTextureRegions.put(TEXTURE.GAME_BARRIER_3.mKey,
				TextureRegionFactory.createFromAsset(motorcycle, this._context,
					TEXTURE.GAME_BARRIER_3.mValue, 198, 327));
			_engine.getTextureManager().loadTextures(motorcycle);
		}

		// Seven 32-px slots at x = 32 times the particle number, for example PARTICLE3 at x 96,
		// which use 224 of the 256 px. This texture is only handed to the manager further down,
		// together with fingerTexture.
		Texture particle = new Texture(256, 64, TextureOptions.DEFAULT);
		msTextureRegions.put(TEXTURE.GAME_PARTICLE0.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE0.mValue, 0, 0));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE1.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE1.mValue, 32, 0));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE2.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE2.mValue, 64, 0));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE3.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE3.mValue, 96, 0));
		// GAME_PARTICLE4 and GAME_PARTICLE5 were also put by loadMenuTextures on a 64x32 texture.
		// These puts replace them in the map; unloadMenuTextures still unloads the menu's own
		// texture, and this one goes with GAME_PARTICLE0.
		msTextureRegions.put(TEXTURE.GAME_PARTICLE4.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE4.mValue, 128, 0));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE5.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE5.mValue, 160, 0));
		msTextureRegions.put(TEXTURE.GAME_PARTICLE6.mKey,
			TextureRegionFactory.createFromAsset(particle, this._context,
				TEXTURE.GAME_PARTICLE6.mValue, 192, 0));

		{
			Texture fingerTexture = new Texture(1024, 512,
				CommonConst.mTextureOptions);
			// The game-over frame at (0,0) must be at most 651 px wide. Beside it, the phone at
			// (651,0) must fit within 142x85, because the light strip starts at x 793 and the star
			// and new-record images start on row 85.
			msTextureRegions.put(TEXTURE.GAME_OVER_FRAME.mKey,
				TextureRegionFactory.createFromAsset(fingerTexture,
					this._context, TEXTURE.GAME_OVER_FRAME.mValue, 0, 0));

			msTextureRegions.put(TEXTURE.GAME_PHONE.mKey,
				TextureRegionFactory.createFromAsset(fingerTexture,
					this._context, TEXTURE.GAME_PHONE.mValue, 651, 0));

			// Two frames side by side; the light frame at x 901 limits the strip to 108 px wide.
			msTiledTextureRegions.put(TILEDTURE.GAME_LIGHT.mKey,
				TextureRegionFactory.createTiledFromAsset(fingerTexture,
					this._context, TILEDTURE.GAME_LIGHT.mValue, 793, 0, 2, 1));

			msTextureRegions.put(TEXTURE.GAME_START_LIGHT_FRAME.mKey,
				TextureRegionFactory.createFromAsset(fingerTexture,
					this._context, TEXTURE.GAME_START_LIGHT_FRAME.mValue, 901,
					0));

			msTextureRegions.put(TEXTURE.GAME_STAR.mKey,
				TextureRegionFactory.createFromAsset(fingerTexture,
					this._context, TEXTURE.GAME_STAR.mValue, 651, 85));

			msTextureRegions.put(TEXTURE.GAME_NEW_RECORD.mKey,
				TextureRegionFactory.createFromAsset(fingerTexture,
					this._context, TEXTURE.GAME_NEW_RECORD.mValue, 734, 85));

			_engine.getTextureManager().loadTextures(fingerTexture, particle);
		}

		Texture GameContextMenu = new Texture(256, 512,
			CommonConst.mTextureOptions);
		msTextureRegions.put(TEXTURE.GAME_CONTEXTMENU.mKey,
			TextureRegionFactory.createFromAsset(GameContextMenu, this._context,
				TEXTURE.GAME_CONTEXTMENU.mValue, 0, 0));

		// 游戏按钮
		Texture GameN2OTexture = new Texture(512, 1024,
			CommonConst.mTextureOptions);
		// This atlas holds the fire-explosion grid at (0,0) and the N2O 10-by-2 grid at y 450.
		// Below them, speedup and pause sit at y 590, breakup at (180,688) and help at y 818. The
		// N2O grid must therefore be at most 140 px tall, and speedup at most 180 px wide.
		msTiledTextureRegions.put(TILEDTURE.GAME_N2O.mKey,
			TextureRegionFactory.createTiledFromAsset(GameN2OTexture,
				this._context, TILEDTURE.GAME_N2O.mValue, 0, 450, 10, 2));
		// This replaces the FIRE_EXPLOSION region that loadMenuTextures put on the title atlas,
		// under the same key and at the same offset.
		msTiledTextureRegions.put(TILEDTURE.GAME_FIRE_EXPLOSION.mKey,
			TextureRegionFactory.createTiledFromAsset(GameN2OTexture,
				this._context, TILEDTURE.GAME_FIRE_EXPLOSION.mValue, 0, 0, 5, 5));
		msTiledTextureRegions.put(TILEDTURE.GAME_BREAKUP_BTN.mKey,
			TextureRegionFactory.createTiledFromAsset(GameN2OTexture,
				this._context, TILEDTURE.GAME_BREAKUP_BTN.mValue, 180, 688, 2,
				1));
		msTiledTextureRegions.put(TILEDTURE.GAME_SPEEDUP_BTN.mKey,
			TextureRegionFactory.createTiledFromAsset(GameN2OTexture,
				this._context, TILEDTURE.GAME_SPEEDUP_BTN.mValue, 0, 590, 2, 1));
		msTiledTextureRegions.put(TILEDTURE.GAME_PAUSE_BTN.mKey,
			TextureRegionFactory.createTiledFromAsset(GameN2OTexture,
				this._context, TILEDTURE.GAME_PAUSE_BTN.mValue, 180, 590, 2, 1));

		msTiledTextureRegions
			.put(TILEDTURE.GAME_HELP.mKey, TextureRegionFactory
				.createTiledFromAsset(GameN2OTexture, this._context,
					TILEDTURE.GAME_HELP.mValue, 0, 818, 2, 1));

		// The context-menu texture and the N2O atlas are loaded in one call. unloadGameTextures
		// unloads them through GAME_CONTEXTMENU and GAME_N2O.
		_engine.getTextureManager().loadTextures(GameContextMenu,
			GameN2OTexture);
	}

	public void loadShareTextures() {
		// Images stack down the atlas: the frame at y 0, the game button at 340, the share button
		// at 407 and close at 463. The frame must be at most 340 px tall, the game button 67 px
		// and the share button 56 px.
		Texture Texture0 = new Texture(1024, 512, CommonConst.mTextureOptions);
		msTextureRegions.put(TEXTURE.GAME_SHARE_FRAME.mKey,
			TextureRegionFactory.createFromAsset(Texture0, this._context,
				TEXTURE.GAME_SHARE_FRAME.mValue, 0, 0));

		msTextureRegions.put(TEXTURE.GAME_SHARE_GAME_BTN.mKey,
			TextureRegionFactory.createFromAsset(Texture0, this._context,
				TEXTURE.GAME_SHARE_GAME_BTN.mValue, 0, 340));

		msTextureRegions.put(TEXTURE.GAME_SHARE_CLOSE.mKey,
			TextureRegionFactory.createFromAsset(Texture0, this._context,
				TEXTURE.GAME_SHARE_CLOSE.mValue, 0, 463));

		msTextureRegions.put(TEXTURE.GAME_SHARE_BTN.mKey,
			TextureRegionFactory.createFromAsset(Texture0, this._context,
				TEXTURE.GAME_SHARE_BTN.mValue, 0, 407));

		_engine.getTextureManager().loadTextures(Texture0);
	}

	public void unLoadShareTextures() {
		// Requires loadShareTextures to have run, because the frame region is dereferenced without
		// a null check. The other three regions share that texture, so they only need their keys
		// removed.
		_engine.getTextureManager().unloadTexture(
			msTextureRegions.get(TEXTURE.GAME_SHARE_FRAME.mKey).getTexture());
		msTextureRegions.remove(TEXTURE.GAME_SHARE_FRAME.mKey);
		msTextureRegions.remove(TEXTURE.GAME_SHARE_GAME_BTN.mKey);
		msTextureRegions.remove(TEXTURE.GAME_SHARE_CLOSE.mKey);
		msTextureRegions.remove(TEXTURE.GAME_SHARE_BTN.mKey);
	}

	public void loadCumstomBack() {
		// Uses the same image files as the menu backgrounds but packs them on new textures, so
		// unloading the menu leaves these in place. The back image must be at most 481 px tall and
		// the fore image at most 256 px, to clear the mid layers below them.
		if (PortConst.enableCustomBackGround) {
			// 一级地图背景
			Texture Texture0 = new Texture(1024, 1024,
				CommonConst.mTextureOptions);
			msTextureRegions.put(TEXTURE.GAME_CUSTOM_BACK.mKey,
				TextureRegionFactory.createFromAsset(Texture0, this._context,
					TEXTURE.GAME_CUSTOM_BACK.mValue, 0, 0));

			msTextureRegions.put(TEXTURE.GAME_CUSTOM_MID_0.mKey,
				TextureRegionFactory.createFromAsset(Texture0, this._context,
					TEXTURE.GAME_CUSTOM_MID_0.mValue, 0, 481));

			_engine.getTextureManager().loadTextures(Texture0);

			{
				// 一级地图前景
				Texture Texture1 = new Texture(1024, 1024,
					CommonConst.mTextureOptions);
				msTextureRegions.put(TEXTURE.GAME_CUSTOM_FORE.mKey,
					TextureRegionFactory.createFromAsset(Texture1, this._context,
						TEXTURE.GAME_CUSTOM_FORE.mValue, 0, 0));
				msTextureRegions.put(TEXTURE.GAME_CUSTOM_MID_1.mKey,
					TextureRegionFactory.createFromAsset(Texture1, this._context,
						TEXTURE.GAME_CUSTOM_MID_1.mValue, 0, 256));
				_engine.getTextureManager().loadTextures(Texture1);
			}
		}
	}

	public void unLoadCumstomBack() {
		// Checks the same flag as loadCumstomBack, so the unload matches what was loaded. The mid
		// keys lose their textures with the back and fore atlases.
		if (PortConst.enableCustomBackGround) {
			_engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_CUSTOM_BACK.mKey)
					.getTexture());
			_engine.getTextureManager().unloadTexture(
				msTextureRegions.get(TEXTURE.GAME_CUSTOM_FORE.mKey)
					.getTexture());
			msTextureRegions.remove(TEXTURE.GAME_CUSTOM_BACK.mKey);
			msTextureRegions.remove(TEXTURE.GAME_CUSTOM_MID_0.mKey);
			msTextureRegions.remove(TEXTURE.GAME_CUSTOM_FORE.mKey);
			msTextureRegions.remove(TEXTURE.GAME_CUSTOM_MID_1.mKey);
		}
	}

	public void unloadGameTextures() {
		// Unloads each game atlas through one key: rider, motorcycle, particle, every TMX tileset,
		// game-over frame, N2O and context menu. Each region is dereferenced without a check, so
		// loadGameTextures must have run and the TMX map must have loaded.
		unLoadCumstomBack();

		BufferObjectManager.getActiveInstance().clear();
		_engine.getTextureManager().unloadTexture(
			msTiledTextureRegions.get(TILEDTURE.GAME_RIEDER.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(
			msTextureRegions.get(TEXTURE.GAME_MOTORCYCLE.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(
			msTextureRegions.get(TEXTURE.GAME_PARTICLE0.mKey).getTexture());

		ArrayList<TMXTileSet> tmxTileSet = msTmxTiledMap
			.get(TILEDMAP.TILEDMAP.mKey).getTMXTileSets();
		for (int i = 0; i < tmxTileSet.size(); i++) {
			_engine.getTextureManager().unloadTexture(
				tmxTileSet.get(i).getTexture());
		}
		// Every tileset texture is unloaded first; clearing the list then empties the map's own
		// tileset list before the map is removed.
		tmxTileSet.clear();
		msTmxTiledMap.remove(TILEDMAP.TILEDMAP.mKey);

		_engine.getTextureManager().unloadTexture(
			msTextureRegions.get(TEXTURE.GAME_OVER_FRAME.mKey).getTexture());

		msTextureRegions.remove(TEXTURE.GAME_MOTORCYCLE.mKey);
		msTextureRegions.remove(TEXTURE.GAME_WHEEL.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PHONE.mKey);
		msTextureRegions.remove(TEXTURE.GAME_STAR.mKey);
		msTextureRegions.remove(TEXTURE.GAME_NEW_RECORD.mKey);
		msTextureRegions.remove(TEXTURE.GAME_OVER_FRAME.mKey);

		msTiledTextureRegions.remove(TILEDTURE.GAME_ROLE.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_RIEDER.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_STONE_BOMB.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_EXPLOSION.mKey);

		msTextureRegions.remove(TEXTURE.GAME_PARTICLE0.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE1.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE2.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE3.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE4.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE5.mKey);
		msTextureRegions.remove(TEXTURE.GAME_PARTICLE6.mKey);
		msTextureRegions.remove(TEXTURE.GAME_SHARE_BTN.mKey);

		_engine.getTextureManager().unloadTexture(
			msTiledTextureRegions.get(TILEDTURE.GAME_N2O.mKey).getTexture());
		_engine.getTextureManager().unloadTexture(
			msTextureRegions.get(TEXTURE.GAME_CONTEXTMENU.mKey).getTexture());

		msTextureRegions.remove(TEXTURE.GAME_CONTEXTMENU.mKey);

		msTextureRegions.remove(TEXTURE.GAME_BARRIER_1.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BARRIER_2.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BARRIER_3.mKey);
		msTextureRegions.remove(TEXTURE.GAME_BARRIER_4.mKey);

		msTiledTextureRegions.remove(TILEDTURE.GAME_N2O.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_FIRE_EXPLOSION.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_BREAKUP_BTN.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_SPEEDUP_BTN.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_PAUSE_BTN.mKey);
		msTiledTextureRegions.remove(TILEDTURE.GAME_LIGHT.mKey);

		msTextureRegions.remove(TEXTURE.GAME_START_LIGHT_FRAME.mKey);
		System.gc();
	}

	public void loadTmxTiledMap() {
		try {
			// Clearing first means that if loading fails, the map holds no entry at all rather
			// than the previous level's map.
			msTmxTiledMap.clear();
			// The loader gets its texture manager through the activity's engine and uses the
			// shared CommonConst texture options for the tileset textures.
			final TMXLoader tmxLoader = new TMXLoader(this._context,
				this._context.getEngine().getTextureManager(),
				CommonConst.mTextureOptions);

			final TMXTiledMap mTMXTiledMap = tmxLoader.loadFromAsset(
				this._context,
				String.format(TILEDMAP.TILEDMAP.mValue, this._context
					.getMGameInfo().getMLevelIndex(), this._context
					.getMGameInfo().getMInsideIndex() + 1));

			msTmxTiledMap.put(TILEDMAP.TILEDMAP.mKey, mTMXTiledMap);
		} catch (final TMXLoadException tmxle) {
			// A load failure is only logged, so getTmxTiledMapByKey then returns null for this
			// key.
			Log.e("Resource", tmxle.getMessage());
		}
	}

	public void loadMusic() {
		try {
			// The music is created and then set to loop. Any exception is logged and leaves no
			// entry, which playMusic and pauseMusic treat as nothing to do.
			msMusic.put(MUSICTURE.BACKGROUD_MUSIC.mKey, MusicFactory
				.createMusicFromAsset(this._engine.getMusicManager(),
					this._context, MUSICTURE.BACKGROUD_MUSIC.mValue));
			msMusic.get(MUSICTURE.BACKGROUD_MUSIC.mKey).setLooping(true);
		} catch (Exception e) {
			Log.e("Resource", e.toString());
		}
	}

	public void loadSound() {
		try {
			// All fourteen sounds are created in one try block, so the first one that throws
			// leaves every later sound out of the map.
			msSound.put(SOUNDTURE.DIE_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.DIE_SOUND.mValue));
			msSound.put(SOUNDTURE.N2O_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.N2O_SOUND.mValue));
			msSound.put(SOUNDTURE.GET_N2O.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.GET_N2O.mValue));
			msSound.put(SOUNDTURE.GET_GOLD.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.GET_GOLD.mValue));
			msSound.put(SOUNDTURE.GET_CUP.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.GET_CUP.mValue));
			msSound.put(SOUNDTURE.SPEEDED_END_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.SPEEDED_END_SOUND.mValue));
			msSound.put(SOUNDTURE.BOMB_SOUND.mKey,
				SoundFactory.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.BOMB_SOUND.mValue));
			msSound.put(SOUNDTURE.BRAKEUP_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.BRAKEUP_SOUND.mValue));
			msSound.put(SOUNDTURE.TURNAROUD_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.TURNAROUD_SOUND.mValue));
			msSound.put(SOUNDTURE.SPEEDED_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.SPEEDED_SOUND.mValue));
			msSound.put(SOUNDTURE.SOUND_PASSLEVEL.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.SOUND_PASSLEVEL.mValue));
			msSound.put(SOUNDTURE.SOUND_BIGEN.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.SOUND_BIGEN.mValue));
			// The ready sound loops until paused, unlike the others, which play once per playSound
			// call.
			msSound.get(SOUNDTURE.SOUND_BIGEN.mKey).setLooping(true);
			msSound.put(SOUNDTURE.CAMERA_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.CAMERA_SOUND.mValue));
			msSound.put(SOUNDTURE.BARRIERBOMB_SOUND.mKey, SoundFactory
				.createSoundFromAsset(this._engine.getSoundManager(),
					this._context, SOUNDTURE.BARRIERBOMB_SOUND.mValue));

		} catch (Exception e) {
			Log.e("Resource", e.toString());
		}
	}

	public void loadBitMap() {
		// try-with-resources closes the asset stream after decoding. If BitmapFactory cannot
		// decode the file, it returns null, and that null is what gets stored.
		try (InputStream in = _context.getAssets().open(BITMAP.FACEBOOK.mValue)) {
			msBitmap.put(BITMAP.FACEBOOK.mKey, BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.e("Resource", e.toString());
		}
	}

	public void loadFont() {
		// Sets the asset folder that the two BaseFontFactory.createFromAsset calls below read
		// from.
		BaseFontFactory.setAssetBasePath("fonts/");

		Texture timesTexture = new Texture(512, 512,
			CommonConst.mTextureOptions);
		// The time font uses the system bold typeface at size 25 rather than an asset file. Each
		// font is built on its own 512x512 texture, then loaded through both the font manager and
		// the texture manager.
		BaseFont timesFont = new BaseFont(timesTexture,
			Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 25, true,
			FontConst.TIMES_COLOR, CommonConst.RALE_SAMALL_VALUE);

		msFont.put(FONT.TIME_FONT.mKey, timesFont);
		_engine.getFontManager().loadFonts(timesFont);
		_engine.getTextureManager().loadTextures(timesTexture);

		Texture mFontTexturePlay = new Texture(512, 512,
			CommonConst.mTextureOptions);
		BaseFont mFontPlay = BaseFontFactory.createFromAsset(mFontTexturePlay,
			this._context, FontConst.START_FONT_PLAY, 40, true,
			FontConst.START_COLOR_PLAY, CommonConst.RALE_SAMALL_VALUE);

		msFont.put(FONT.MAINMENU_PLAY.mKey, mFontPlay);
		_engine.getFontManager().loadFonts(mFontPlay);
		_engine.getTextureManager().loadTextures(mFontTexturePlay);

		Texture mFontTextureName = new Texture(512, 512,
			CommonConst.mTextureOptions);
		BaseFont mFontName = BaseFontFactory.createFromAsset(mFontTextureName,
			this._context, FontConst.GAME_NAME_FONT, 45, true, Color.BLACK,
			CommonConst.RALE_SAMALL_VALUE);

		msFont.put(FONT.MAINMENU_NAME.mKey, mFontName);
		_engine.getFontManager().loadFonts(mFontName);
		_engine.getTextureManager().loadTextures(mFontTextureName);
	}

	public void playMusic(MUSICTURE pMusicType) {
		// Only starts the music when it is not already playing, so repeated calls do not restart
		// it. Looping is set again here because pauseMusic turns it off.
		if (msMusic.get(pMusicType.mKey) != null) {
			if (!msMusic.get(pMusicType.mKey).isPlaying()) {
				msMusic.get(pMusicType.mKey).setLooping(true);
				msMusic.get(pMusicType.mKey).play();
			}
		}
	}

	/**
	 * After pausing, it seeks to 0, so the next playMusic starts the track from the beginning
	 * rather than where it stopped.
	 */
	public void pauseMusic(MUSICTURE pMusicType) {
		if (msMusic.get(pMusicType.mKey) != null) {
			if (msMusic.get(pMusicType.mKey).isPlaying()) {
				msMusic.get(pMusicType.mKey).setLooping(false);
				msMusic.get(pMusicType.mKey).pause();
				msMusic.get(pMusicType.mKey).seekTo(0);
			}
		}
	}

	public void pauseAllSounds() {
		// Pauses every loaded sound, including the looping ready sound; keys that never loaded are
		// not in the map.
		Iterator<Map.Entry<Integer, Sound>> iter = msSound.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Sound> entry = iter.next();
			entry.getValue().pause();
		}
	}

	/**
	 * The outer check covers a map nulled by releaseResource, and the inner check covers a key
	 * that never loaded, such as SOUND_LIMITED_TIME.
	 */
	public void playSound(SOUNDTURE pSoundType) {
		if (msSound != null) {
			if (msSound.get(pSoundType.mKey) != null) {
				msSound.get(pSoundType.mKey).play();
			}
		}
	}

	public void pauseSound(SOUNDTURE pSoundType) {
		// Only acts on a sound that loaded.
		if (msSound.get(pSoundType.mKey) != null) {
			msSound.get(pSoundType.mKey).pause();
		}

	}

}
