// Stand-in for AndEngine (GLES1): gives particles a random velocity in a range.
package org.anddev.andengine.entity.particle.modifier;

public class VelocityInitializer implements IParticleInitializer {
	public final float mMinVelocityX;
	public final float mMaxVelocityX;
	public final float mMinVelocityY;
	public final float mMaxVelocityY;

	public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.mMinVelocityX = pMinVelocityX;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMinVelocityY = pMinVelocityY;
		this.mMaxVelocityY = pMaxVelocityY;
	}
}
