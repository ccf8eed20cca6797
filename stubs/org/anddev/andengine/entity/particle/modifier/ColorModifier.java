// Stand-in for AndEngine (GLES1): changes the particle colour over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

/**
 * Only the values are kept; AndEngine blends each channel linearly from mFromTime to mToTime.
 */
public class ColorModifier implements IParticleModifier {
	public final float mFromRed;
	public final float mToRed;
	public final float mFromGreen;
	public final float mToGreen;
	public final float mFromBlue;
	public final float mToBlue;
	public final float mFromTime;
	public final float mToTime;

	public ColorModifier(final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue, final float pFromTime, final float pToTime) {
		this.mFromRed = pFromRed;
		this.mToRed = pToRed;
		this.mFromGreen = pFromGreen;
		this.mToGreen = pToGreen;
		this.mFromBlue = pFromBlue;
		this.mToBlue = pToBlue;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}
}
