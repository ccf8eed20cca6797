package com.nordelio.games.common.res;

import android.graphics.Color;
import android.graphics.Typeface;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;

import java.util.HashMap;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Holds the framework's textures, button sheets, digits and fonts, each map keyed by the enum's
 * mKey (the twin of res.Resource). Keys start at 100: Resource puts the SUBLEVEL regions into its
 * own texture map under these keys, next to its own TEXTURE keys, which stay below 100.
 */
public class CommonResource {
	static final String PATH = "CommonResource/";
	/** Icons in PROMOTION_RESOURCE; assets/promotion/promotion.xml lists as many games, in order. */
	public static final int PROMOTION_COUNT = 3;

	public static enum TEXTURE {
		BUTTON_BLANK(100, "buttons/blank.png"), BUTTON_FACEBOOK(101, "buttons/sns_facebook.png"),
		BUTTON_INVITE(102, "buttons/sns_invite.png"), BUTTON_RENREN(103, "buttons/sns_renren.png"),
		BUTTON_SINA(104, "buttons/sns_sina.png"), BUTTON_TWITTER(105, "buttons/sns_twitter.png"),
		EXITGAME_DIALOG(106, "exit/exit_text.png"), EXITGAME_DIALOG_BG(107, "exit/bg.png"),
		EXITGAME_DIALOG_CONTEXT(108, "exit/row.png"), EXITGAME_DIALOG_DOWNLOAD(109, "exit/download.png"),
		EXITGAME_DIALOG_FRAME(110, "exit/frame.png"), EXITGAME_DIALOG_NO(111, "exit/no.png"),
		EXITGAME_DIALOG_YES(112, "exit/yes.png"),
		// Each help page is drawn into this region's 512x512 texture at 0,0 (ImageDialog).
		GAME_HELP(113, "help/help1.png"),
		HUD_LIFE(114, "hud/life.png"), HUD_SCORE(115, "hud/score.png"),
		HUD_TIME_LEVEL(116, "hud/time_level.png"), LOGOUT_GAME(117, "buttons/logout.png"),
		// An array: %d is the digit 0-9.
		NUMBER(118, "number/%d.png"),
		PROMOTION_BUTTON_DOWN(119, "promotion/right.png"),
		PROMOTION_BUTTON_DOWNLOAD(120, "promotion/download.png"),
		PROMOTION_BUTTON_SKIP(121, "promotion/skip.png"), PROMOTION_BUTTON_UP(122, "promotion/left.png"),
		PROMOTION_FRAME(123, "promotion/frame.png"),
		// The exit dialog's two promoted games (Const.gameOverIcon0 and 1).
		PROMOTION_ICON_1(124, "promotion/icon1.png"), PROMOTION_ICON_2(125, "promotion/icon2.png"),
		PROMOTION_NEW_GAME(126, "promotion/new.png"),
		// An array of PROMOTION_COUNT icons: %d is 1, 2, ...
		PROMOTION_RESOURCE(127, "promotion/icon%d.png"), PROMOTION_TITLE(128, "promotion/title.png"),
		SHOP_ICON(129, "buttons/shop.png"),
		// The level select images, loaded by Resource.loadSublevelTextures into Resource's map.
		SUBLEVEL_BG(130, "sublevel/bg.png"), SUBLEVEL_DISABLE(131, "sublevel/disable.png"),
		SUBLEVEL_ENABLE(132, "sublevel/enable.png"),
		SUPER_SUBLEVEL_DISABLE(133, "sublevel/disable.png"),
		SUPER_SUBLEVEL_ENABLE(134, "sublevel/enable.png");

		public final int mKey;
		public final String mValue;

		TEXTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = PATH + pValue;
		}
	}

	/**
	 * Button sheets of 64x64 tiles. ARROW and MUSIC: 6x3 tiles, the frame ranges of the
	 * mNormal/mClick Left, Right, MusicOff and MusicOn fields. NORMAL: 4x7 tiles, one row per
	 * button (Play, Menu, Replay, NextLevel, Help, About, Stop), two normal and two click frames.
	 */
	public static enum TILEDTURE {
		BUTTON_ARROW(100, "buttons/arrow.png"), BUTTON_MUSIC(101, "buttons/music.png"),
		BUTTON_NORMAL(102, "buttons/normal.png");

		public final int mKey;
		public final String mValue;

		TILEDTURE(final int pKey, final String pValue) {
			this.mKey = pKey;
			this.mValue = PATH + pValue;
		}
	}

	public static enum FONT {
		DIALOG_CONTEXT(100), DIALOG_EXIT_CONTEXT(101), DIALOG_EXIT_TITLE(102), DIALOG_TITLE(103),
		DOWNLOAD_CONTEXT(104), MAINMENU_ABOUTCONTENT(105), MAINMENU_ABOUTTITLE(106);

		public final int mKey;

		FONT(final int pKey) {
			this.mKey = pKey;
		}
	}

	// Frame ranges in the button sheets (see TILEDTURE).
	public int mNormal_Left_Start_Index = 0, mNormal_Left_End_Index = 3;
	public int mNormal_Right_Start_Index = 4, mNormal_Right_End_Index = 7;
	public int mClick_Left_Start_Index = 8, mClick_Left_End_Index = 12;
	public int mClick_Right_Start_Index = 13, mClick_Right_End_Index = 17;
	public int mNormal_MusicOff_Start_Index = 0, mNormal_MusicOff_End_Index = 3;
	public int mNormal_MusicOn_Start_Index = 4, mNormal_MusicOn_End_Index = 7;
	public int mClick_MusicOff_Start_Index = 8, mClick_MusicOff_End_Index = 12;
	public int mClick_MusicOn_Start_Index = 13, mClick_MusicOn_End_Index = 17;
	public int mNormal_Play_Start_Index = 0, mNormal_Play_End_Index = 1;
	public int mClick_Play_Start_Index = 2, mClick_Play_End_Index = 3;
	public int mNormal_Menu_Start_Index = 4, mNormal_Menu_End_Index = 5;
	public int mClick_Menu_Start_Index = 6, mClick_Menu_End_Index = 7;
	public int mNormal_Replay_Start_Index = 8, mNormal_Replay_End_Index = 9;
	public int mClick_Replay_Start_Index = 10, mClick_Replay_End_Index = 11;
	public int mNormal_NextLevel_Start_Index = 12, mNormal_NextLevel_End_Index = 13;
	public int mClick_NextLevel_Start_Index = 14, mClick_NextLevel_End_Index = 15;
	public int mNormal_Help_Start_Index = 16, mNormal_Help_End_Index = 17;
	public int mClick_Help_Start_Index = 18, mClick_Help_End_Index = 19;
	public int mNormal_About_Start_Index = 20, mNormal_About_End_Index = 21;
	public int mClick_About_Start_Index = 22, mClick_About_End_Index = 23;
	public int mNormal_Stop_Start_Index = 24, mNormal_Stop_End_Index = 25;
	public int mClick_Stop_Start_Index = 26, mClick_Stop_End_Index = 27;

	private HashMap<Integer, TextureRegion> msTextureRegions = new HashMap<Integer, TextureRegion>();
	private HashMap<Integer, TextureRegion[]> msArrayTextureRegions = new HashMap<Integer, TextureRegion[]>();
	private HashMap<Integer, TiledTextureRegion> msTiledTextureRegions = new HashMap<Integer, TiledTextureRegion>();
	private HashMap<Integer, BaseFont> msFont = new HashMap<Integer, BaseFont>();

	public Engine _engine;
	public F2FGameActivity _context;
	private Texture mBtnTexture;

	public CommonResource(Engine pEngine, F2FGameActivity pContext) {
		this._engine = pEngine;
		this._context = pContext;
	}

	public TextureRegion getTextureRegionByKey(int pKey) {
		return msTextureRegions.get(pKey);
	}

	public TiledTextureRegion getTiledTextureRegionByKey(int pKey) {
		return msTiledTextureRegions.get(pKey);
	}

	public TextureRegion[] getArrayTextureRegionByKey(int pKey) {
		return msArrayTextureRegions.get(pKey);
	}

	public BaseFont getBaseFontByKey(int pKey) {
		return msFont.get(pKey);
	}

	/** Loads every texture, button sheet, digit and font that is read from this class. */
	public void loadCommonResource() {
		loadBtnResource();

		// Small buttons, HUD bars and the small promotion and exit-dialog parts.
		Texture misc = new Texture(512, 512, CommonConst.mTextureOptions);
		put(misc, TEXTURE.BUTTON_BLANK, 0, 0);
		put(misc, TEXTURE.BUTTON_FACEBOOK, 0, 64);
		put(misc, TEXTURE.BUTTON_INVITE, 64, 64);
		put(misc, TEXTURE.BUTTON_RENREN, 128, 64);
		put(misc, TEXTURE.BUTTON_SINA, 192, 64);
		put(misc, TEXTURE.BUTTON_TWITTER, 256, 64);
		put(misc, TEXTURE.LOGOUT_GAME, 320, 64);
		put(misc, TEXTURE.SHOP_ICON, 384, 64);
		put(misc, TEXTURE.HUD_LIFE, 0, 128); // 160x48
		put(misc, TEXTURE.HUD_SCORE, 160, 128); // 200x48
		put(misc, TEXTURE.HUD_TIME_LEVEL, 0, 176); // 200x70
		put(misc, TEXTURE.PROMOTION_NEW_GAME, 200, 176); // 64x32
		put(misc, TEXTURE.PROMOTION_BUTTON_UP, 264, 176); // 40x60
		put(misc, TEXTURE.PROMOTION_BUTTON_DOWN, 304, 176); // 40x60
		put(misc, TEXTURE.PROMOTION_BUTTON_DOWNLOAD, 344, 176); // 120x36
		put(misc, TEXTURE.EXITGAME_DIALOG_DOWNLOAD, 0, 256); // 64x64
		put(misc, TEXTURE.EXITGAME_DIALOG_YES, 64, 256); // 180x64
		put(misc, TEXTURE.EXITGAME_DIALOG_NO, 244, 256); // 180x64
		put(misc, TEXTURE.EXITGAME_DIALOG_FRAME, 0, 320); // 211x113
		put(misc, TEXTURE.EXITGAME_DIALOG, 211, 320); // 300x40

		// The large panels, bars and the promoted games' icons (128x64 each).
		Texture panels = new Texture(1024, 1024, CommonConst.mTextureOptions);
		put(panels, TEXTURE.EXITGAME_DIALOG_BG, 0, 0); // 600x410
		put(panels, TEXTURE.EXITGAME_DIALOG_CONTEXT, 0, 410); // 540x150
		put(panels, TEXTURE.PROMOTION_FRAME, 0, 560); // 400x200
		put(panels, TEXTURE.PROMOTION_TITLE, 0, 760); // 800x60
		put(panels, TEXTURE.PROMOTION_BUTTON_SKIP, 0, 820); // 800x100
		put(panels, TEXTURE.PROMOTION_ICON_1, 728, 0);
		put(panels, TEXTURE.PROMOTION_ICON_2, 728, 64);
		TextureRegion[] icons = new TextureRegion[PROMOTION_COUNT];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = TextureRegionFactory.createFromAsset(panels, _context,
					String.format(TEXTURE.PROMOTION_RESOURCE.mValue, i + 1), 600, 64 * i);
		}
		msArrayTextureRegions.put(TEXTURE.PROMOTION_RESOURCE.mKey, icons);

		Texture help = new Texture(512, 512, CommonConst.mTextureOptions);
		put(help, TEXTURE.GAME_HELP, 0, 0);
		_engine.getTextureManager().loadTextures(misc, panels, help);

		loadNumber();

		Typeface bold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		loadFont(FONT.DIALOG_TITLE, bold, 28, Color.WHITE);
		loadFont(FONT.DIALOG_CONTEXT, Typeface.DEFAULT, 22, Color.WHITE);
		loadFont(FONT.DIALOG_EXIT_TITLE, bold, 22, Color.WHITE);
		loadFont(FONT.DIALOG_EXIT_CONTEXT, Typeface.DEFAULT, 16, Color.WHITE);
		loadFont(FONT.DOWNLOAD_CONTEXT, bold, 24, Color.WHITE);
		loadFont(FONT.MAINMENU_ABOUTTITLE, bold, 32, Color.WHITE);
		loadFont(FONT.MAINMENU_ABOUTCONTENT, Typeface.DEFAULT, 18, Color.WHITE);
	}

	/**
	 * The three button sheets on their own texture. Built on the first call; each call hands the
	 * texture to the texture manager.
	 */
	public void loadBtnResource() {
		if (mBtnTexture == null) {
			mBtnTexture = new Texture(1024, 512, CommonConst.mTextureOptions);
			putTiled(TILEDTURE.BUTTON_ARROW, 0, 0, 6, 3);
			putTiled(TILEDTURE.BUTTON_MUSIC, 0, 192, 6, 3);
			putTiled(TILEDTURE.BUTTON_NORMAL, 384, 0, 4, 7);
		}
		_engine.getTextureManager().loadTextures(mBtnTexture);
	}

	/**
	 * Called when the level select closes. The sheets stay loaded: the game's pause button and
	 * every menu and dialog use them too.
	 */
	public void unLoadBtnResource() {
	}

	/** The digits 0-9 (32x48 each) as NUMBER's array; loaded once. */
	public void loadNumber() {
		if (msArrayTextureRegions.get(TEXTURE.NUMBER.mKey) == null) {
			Texture texture = new Texture(512, 64, CommonConst.mTextureOptions);
			TextureRegion[] digits = new TextureRegion[10];
			for (int i = 0; i < digits.length; i++) {
				digits[i] = TextureRegionFactory.createFromAsset(texture, _context,
						String.format(TEXTURE.NUMBER.mValue, i), 32 * i, 0);
			}
			msArrayTextureRegions.put(TEXTURE.NUMBER.mKey, digits);
			_engine.getTextureManager().loadTextures(texture);
		}
	}

	private void put(Texture pTexture, TEXTURE pEntry, int pX, int pY) {
		msTextureRegions.put(pEntry.mKey,
				TextureRegionFactory.createFromAsset(pTexture, _context, pEntry.mValue, pX, pY));
	}

	private void putTiled(TILEDTURE pTiled, int pX, int pY, int pColumns, int pRows) {
		msTiledTextureRegions.put(pTiled.mKey, TextureRegionFactory.createTiledFromAsset(
				mBtnTexture, _context, pTiled.mValue, pX, pY, pColumns, pRows));
	}

	private void loadFont(FONT pFont, Typeface pTypeface, float pSize, int pColor) {
		Texture texture = new Texture(256, 256, CommonConst.mTextureOptions);
		BaseFont font = new BaseFont(texture, pTypeface, pSize, true, pColor,
				CommonConst.RALE_SAMALL_VALUE);
		msFont.put(pFont.mKey, font);
		_engine.getFontManager().loadFonts(font);
		_engine.getTextureManager().loadTextures(texture);
	}
}
