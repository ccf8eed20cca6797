package com.nordelio.games.common;

import android.content.Context;

import org.anddev.andengine.opengl.texture.TextureOptions;

/**
 * Framework-wide values. Most are non-final because the game assigns them at run time (the map
 * metrics) or toggles them (music). res.Const extends this class, so a name read through either
 * class is one field.
 */
public class CommonConst {

	// Screen metrics: the game is laid out for an 800x480 camera at scale 1.
	public static float CAMERA_WIDTH = 800;
	public static float CAMERA_HEIGHT = 480;
	public static float CAMERA_MAX_WIDTH = 800;
	public static float CAMERA_MAX_HEIGHT = 480;
	public static float CAMERA_SCALE_WIDTH = 1;
	public static float CAMERA_SCALE_HEIGHT = 1;
	public static float RALE_SAMALL_VALUE = 1;

	public static TextureOptions mTextureOptions = TextureOptions.DEFAULT;

	// Flags
	public static boolean GAME_MUSIC_ON = true;
	public static boolean IS_GAMEOVER = false;
	public static boolean ENABLE_INVITE_FRIEND = true;
	public static boolean ENABLE_SHOW_ADVIEW = false;

	public static int STAR_NUM = 3;

	// Set by GameScene from the loaded TMX map.
	public static int MAP_ARRAY_X, MAP_ARRAY_Y;
	public static float MAP_TILE_WIDTH, MAP_TILE_HEIGHT, MAP_WIDTH, MAP_HEIGHT;

	// Milliseconds per frame of a button's idle loop and of its click animation.
	public static long ANIMATION_DURATION_NORMAL = 150;
	public static long ANIMATION_DURATION_CLICK = 50;

	// Pages opened by Utils.gotoSns: 0 Facebook, 1 Twitter, 2 Sina Weibo, 3 Renren.
	public static final String[] SNS_URLS = { "http://www.facebook.com/", "http://twitter.com/",
			"http://weibo.com/", "http://www.renren.com/" };
	// A store page is this prefix plus a package name.
	public static final String MARKET_URL = "market://details?id=";

	/** The dimming colour of every overlay. */
	public static class GrayColor {
		public static float red = 0, green = 0, blue = 0, alpha = 0.6f;
	}

	public static enum ENUM_LANGUAGE_TYPE {
		EN, CN
	}

	/** CN for a Chinese SIM country ("cn"), EN for any other. */
	public static ENUM_LANGUAGE_TYPE getLanguageType(String pSimCountryIso) {
		return "cn".equalsIgnoreCase(pSimCountryIso) ? ENUM_LANGUAGE_TYPE.CN : ENUM_LANGUAGE_TYPE.EN;
	}

	/** CN when the phone's locale language is Chinese, else EN. */
	public static ENUM_LANGUAGE_TYPE getPhoneLangue(Context pContext) {
		String language = pContext.getResources().getConfiguration().locale.getLanguage();
		return "zh".equals(language) ? ENUM_LANGUAGE_TYPE.CN : ENUM_LANGUAGE_TYPE.EN;
	}
}
