// Stand-in for AndEngine (GLES1): a physics world stepped in fixed 1/stepsPerSecond steps (at most 10 a frame).
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	private static final int STEPS_PER_UPDATE_MAXIMUM = 10;

	private final float mTimeStep;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
		super(pGravity, pAllowSleep, pVelocityIterations, pPositionIterations);
		this.mTimeStep = 1f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// Time beyond the step cap is dropped, so a long stall does not leave a backlog.
		this.mSecondsElapsedAccumulator = Math.min(this.mSecondsElapsedAccumulator + pSecondsElapsed, this.mTimeStep * STEPS_PER_UPDATE_MAXIMUM);
		while (this.mSecondsElapsedAccumulator >= this.mTimeStep) {
			this.mWorld.step(this.mTimeStep, this.mVelocityIterations, this.mPositionIterations);
			this.mSecondsElapsedAccumulator -= this.mTimeStep;
		}
		this.mPhysicsConnectorManager.onUpdate(pSecondsElapsed);
	}
}
