package com.nordelio.games.res;

import android.graphics.Color;

/** Font files (under assets/fonts/) and colours. */
public class FontConst {
	public static int TIMES_COLOR = Color.WHITE, START_COLOR_PLAY = Color.YELLOW;
	public static String START_FONT_PLAY = "play.ttf", GAME_NAME_FONT = "gamename.ttf";
}
