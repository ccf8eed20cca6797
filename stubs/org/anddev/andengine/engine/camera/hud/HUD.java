// Stand-in for AndEngine (GLES1): the heads-up display scene on the camera (no background).
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD(final int pLayerCount) {
		super(pLayerCount, null);
		this.setBackgroundEnabled(false);
	}
}
