// Stand-in for AndEngine (GLES1): a plain colour background.
package org.anddev.andengine.entity.scene.background;

/**
 * Keeps the colour but, unlike AndEngine, never draws it.
 */
public class ColorBackground implements IBackground {
	private float mRed;
	private float mGreen;
	private float mBlue;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this.setColor(pRed, pGreen, pBlue);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void onUpdate(final float pSecondsElapsed) {
	}

	public void reset() {
	}
}
