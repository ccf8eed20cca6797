package com.nordelio.games.res;

import com.nordelio.games.common.CommonPortConst;

/** Feature flags and links of this build. */
public class PortConst extends CommonPortConst {
	public static boolean enableDart = true, enableCustomBackGround = true, enableFaceBook = true, enableTwitter = true,
			enableInviteFriend = true, enableNewPomotion = true;
	public static boolean enableLevelOption = false, enableCustomSubLevel = false, enableRenRen = false, enableAds = false,
			enableStoreMode = false, SHOW_SAMSUNG_FEATURE = false;
	/** Levels per mode: {{levels of mode 0}}. */
	public static int[][] LevelInfo = { { 3 } };
	/** Passed levels of a group that GameScene.enableUnlockLevel asks for. */
	public static int unLockLevel = 1;
	public static String SHARE_URL = "https://play.google.com/store/apps/details?id=com.nordelio.games.motorcycle";
	public static String AM_FULL_URL = "market://details?id=com.nordelio.games.motorcycle";
}
