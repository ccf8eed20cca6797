// Stand-in for AndEngine (GLES1): a camera that moves/zooms toward its target at limited speeds.
package org.anddev.andengine.engine.camera;

public class SmoothCamera extends Camera {
	private float mMaxVelocityX;
	private float mMaxVelocityY;
	private final float mMaxZoomFactorChange;
	private float mTargetCenterX;
	private float mTargetCenterY;
	private float mTargetZoomFactor = 1;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMaxVelocityY = pMaxVelocityY;
		this.mMaxZoomFactorChange = pMaxZoomFactorChange;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setMaxVelocityX(final float pMaxVelocityX) {
		this.mMaxVelocityX = pMaxVelocityX;
	}

	public void setMaxVelocityY(final float pMaxVelocityY) {
		this.mMaxVelocityY = pMaxVelocityY;
	}

	/** Sets the target; the centre follows in onUpdate. */
	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	/** Sets the target; the zoom follows in onUpdate. */
	@Override
	public void setZoomFactor(final float pZoomFactor) {
		this.mTargetZoomFactor = pZoomFactor;
	}

	private static float approach(final float pValue, final float pTarget, final float pMaxStep) {
		return pValue + Math.max(-pMaxStep, Math.min(pMaxStep, pTarget - pValue));
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		if(this.getZoomFactor() != this.mTargetZoomFactor) {
			super.setZoomFactor(approach(this.getZoomFactor(), this.mTargetZoomFactor, this.mMaxZoomFactorChange * pSecondsElapsed));
		}
		super.setCenter(approach(this.getCenterX(), this.mTargetCenterX, this.mMaxVelocityX * pSecondsElapsed), approach(this.getCenterY(), this.mTargetCenterY, this.mMaxVelocityY * pSecondsElapsed));
	}
}
