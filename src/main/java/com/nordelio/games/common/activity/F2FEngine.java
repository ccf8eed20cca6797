package com.nordelio.games.common.activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

/**
 * The game's engine. It differs from Engine only by the second scene of split-screen mode.
 */
public class F2FEngine extends Engine {

	public F2FEngine(Camera pCamera) {
		super(pCamera);
	}

	/**
	 * The second player's scene in split-screen mode (Const.isMultiMode). That mode is not built,
	 * so there is none.
	 */
	public Scene getSecondScene() {
		return null;
	}
}
