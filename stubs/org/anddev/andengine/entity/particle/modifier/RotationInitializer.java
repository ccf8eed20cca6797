// Stand-in for AndEngine (GLES1): gives particles a random rotation in a range.
package org.anddev.andengine.entity.particle.modifier;

public class RotationInitializer implements IParticleInitializer {
	public final float mMinRotation;
	public final float mMaxRotation;

	public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
		this.mMinRotation = pMinRotation;
		this.mMaxRotation = pMaxRotation;
	}
}
