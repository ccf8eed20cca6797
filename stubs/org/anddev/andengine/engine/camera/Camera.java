// Stand-in for AndEngine (GLES1): the visible part of the scene (centre, zoom, bounds, chase shape, HUD).
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.shape.IShape;

public class Camera {
	private final float mSurfaceWidth;
	private final float mSurfaceHeight;
	private float mCenterX;
	private float mCenterY;
	/**
	 * Zoom and bounds are kept in this class, whereas AndEngine keeps them in its ZoomCamera and
	 * BoundCamera subclasses.
	 */
	private float mZoomFactor = 1;
	private boolean mBoundsEnabled;
	private float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;
	private IShape mChaseShape;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mSurfaceWidth = pWidth;
		this.mSurfaceHeight = pHeight;
		this.mCenterX = pX + pWidth * 0.5f;
		this.mCenterY = pY + pHeight * 0.5f;
	}

	/** Width of the scene area shown: the camera width divided by the zoom factor. */
	public float getWidth() {
		return this.mSurfaceWidth / this.mZoomFactor;
	}

	public float getHeight() {
		return this.mSurfaceHeight / this.mZoomFactor;
	}

	public float getMinX() {
		return this.mCenterX - this.getWidth() * 0.5f;
	}

	public float getMinY() {
		return this.mCenterY - this.getHeight() * 0.5f;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	public float getZoomFactor() {
		return this.mZoomFactor;
	}

	public void setZoomFactor(final float pZoomFactor) {
		this.mZoomFactor = pZoomFactor;
		if(this.mBoundsEnabled) {
			this.ensureInBounds();
		}
	}

	public void setBounds(final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		this.mBoundsMinX = pBoundMinX;
		this.mBoundsMaxX = pBoundMaxX;
		this.mBoundsMinY = pBoundMinY;
		this.mBoundsMaxY = pBoundMaxY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		this.mBoundsEnabled = pBoundsEnabled;
	}

	/** Keeps the shown area inside the bounds; centred in them when it is wider/taller. */
	private void ensureInBounds() {
		this.mCenterX = clamp(this.mCenterX, this.getWidth(), this.mBoundsMinX, this.mBoundsMaxX);
		this.mCenterY = clamp(this.mCenterY, this.getHeight(), this.mBoundsMinY, this.mBoundsMaxY);
	}

	private static float clamp(final float pCenter, final float pSize, final float pMin, final float pMax) {
		if(pSize >= pMax - pMin) {
			return (pMin + pMax) * 0.5f;
		}
		return Math.max(pMin + pSize * 0.5f, Math.min(pMax - pSize * 0.5f, pCenter));
	}

	public void setChaseShape(final IShape pChaseShape) {
		this.mChaseShape = pChaseShape;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	/** Each frame: centre on the chase shape's centre. */
	public void onUpdate(final float pSecondsElapsed) {
		// Unlike AndEngine's Camera.onUpdate, this does not update the HUD; Engine.onUpdate
		// updates it instead.
		if(this.mChaseShape != null) {
			this.setCenter(this.mChaseShape.getX() + this.mChaseShape.getWidth() * 0.5f, this.mChaseShape.getY() + this.mChaseShape.getHeight() * 0.5f);
		}
	}
}
