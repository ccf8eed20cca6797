package com.nordelio.games.common.store.activity;

import android.app.Activity;

/**
 * The in-game store, declared in the manifest. Only the HUD's shop icon starts it, and only while
 * PortConst.enableStoreMode is set, which this build leaves off.
 */
public class ShopActivity extends Activity {
}
