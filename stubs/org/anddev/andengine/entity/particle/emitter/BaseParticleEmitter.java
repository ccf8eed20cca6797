// Stand-in for AndEngine (GLES1): a particle emitter placed by its centre.
package org.anddev.andengine.entity.particle.emitter;

public abstract class BaseParticleEmitter {
	protected float mCenterX;
	protected float mCenterY;

	public BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}
}
