package com.nordelio.games.res;

import com.nordelio.games.common.CommonConst;

/** The game's constants; the camera, scale and star count come from CommonConst. */
public class Const extends CommonConst {
	/** TMX object names and property keys (the level files use these words). */
	public interface NAME {
		String ROLE = "ROLE", SURFACE = "SURFACE", GAMEINFO = "GAMEINFO", DYNAMIC_DIALOG = "DYNAMIC_DIALOG",
				SHAREPOINT = "SHAREPOINT", FIREPOINT = "FIREPOINT";
		String ACCELERATION = "ACCELERATION", FORCE = "FORCE", MAXSPEED = "MAXSPEED", DENSITY = "DENSITY",
				ELASTICITY = "ELASTICITY", FRICTION = "FRICTION";
		String ISLEFTANGLE = "ISLEFTANGLE", PASS = "PASS", PROPERTY_STAR_LEVEL = "STAR_LEVEL";
	}

	public enum HELP_TYPE { HELP_SPEED, HELP_SLOWDOWN, HELP_N2O, HELP_CONROL, HELP_NULL }

	/** N2O charges at the start and after an N2O pickup (the HUD shows 0 to 5). */
	public static int N2O_INITIAL_COUNTNUM = 3, N2O_COUNTNUM = 5;
	/** Points for a gold and a cup pickup. */
	public static int GoldValue = 100, CupValue = 300;
	/** Per level: gold and cup pickups for three stars (one and two stars at 1/3 and 2/3). */
	public static int[] LEVEL_STAR_SETTINGS = { 9, 9, 9 };
	/** Pool sizes of the pickups shown at once: gold, cup, N2O, bomb. */
	public static int[] ToolsCount = { 10, 4, 3, 3 };
	/** Physics steps per second (also the solver's iterations). */
	public static int StepsPerSecond = 60;
	/** The camera centre leads the bike by this many pixels. */
	public static float Relatively_Camera_PX = 200f;
	/** Seconds a tutorial hint takes to fade. */
	public static float SHOW_TIME = 3f;
	public static int REMAIN_TIME = 10, SCORE_LENGHT = 6, GAME_HELP_COUNT = 2, GAME_MODEID = 0;
	public static boolean ONCE_LOAD_ALL_RESOURES = true, isMultiMode = false;
	public static String GAME_NAME = "Motorcycle", F2F_GAME_NAME = "motorcycle", F2F_CHANNEL_VERSION = "01";
	public static String TWITTER_LINK = "https://twitter.com/intent/tweet?text=",
			TWITTER_LINK_CONTENT = "Riding+the+motorcycle+game";
	public static String SHARE_URL = PortConst.SHARE_URL;
	/** Promotion list indexes shown in the exit dialog. */
	public static int gameOverIcon0 = 0, gameOverIcon1 = 1;
}
