// Stand-in for AndEngine (GLES1): a scene background, updated every frame.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
	void setColor(float pRed, float pGreen, float pBlue);
}
