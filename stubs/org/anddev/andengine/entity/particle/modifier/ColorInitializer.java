// Stand-in for AndEngine (GLES1): gives particles a colour.
package org.anddev.andengine.entity.particle.modifier;

public class ColorInitializer implements IParticleInitializer {
	public final float mRed;
	public final float mGreen;
	public final float mBlue;

	public ColorInitializer(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}
}
