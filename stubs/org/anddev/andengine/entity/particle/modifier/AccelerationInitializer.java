// Stand-in for AndEngine (GLES1): gives particles a random acceleration in a range.
package org.anddev.andengine.entity.particle.modifier;

/**
 * Only the bounds are kept; AndEngine draws a random value per particle.
 */
public class AccelerationInitializer implements IParticleInitializer {
	public final float mMinAccelerationX;
	public final float mMaxAccelerationX;
	public final float mMinAccelerationY;
	public final float mMaxAccelerationY;

	public AccelerationInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
		this.mMinAccelerationX = pMinAccelerationX;
		this.mMaxAccelerationX = pMaxAccelerationX;
		this.mMinAccelerationY = pMinAccelerationY;
		this.mMaxAccelerationY = pMaxAccelerationY;
	}
}
