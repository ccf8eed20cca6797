// Stand-in for AndEngine (GLES1): changes the particle rotation over a span of its life.
package org.anddev.andengine.entity.particle.modifier;

public class RotationModifier implements IParticleModifier {
	public final float mFromRotation;
	public final float mToRotation;
	public final float mFromTime;
	public final float mToTime;

	public RotationModifier(final float pFromRotation, final float pToRotation, final float pFromTime, final float pToTime) {
		this.mFromRotation = pFromRotation;
		this.mToRotation = pToRotation;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}
}
