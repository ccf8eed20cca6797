// Stand-in for AndEngine (GLES1): a scene fixed to the camera; it gets touches in camera coordinates.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(final int pLayerCount, final Camera pCamera) {
		super(pLayerCount);
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	TouchEvent toScene(final TouchEvent pTouchEvent) {
		// With no camera the event passes through unchanged, whereas AndEngine's CameraScene
		// handles no touch without a camera.
		if(this.mCamera == null) {
			return pTouchEvent;
		}
		final float zoom = this.mCamera.getZoomFactor();
		return new TouchEvent(this.mCamera.getMinX() + pTouchEvent.getX() / zoom, this.mCamera.getMinY() + pTouchEvent.getY() / zoom, pTouchEvent.getAction(), pTouchEvent.getPointerID());
	}

	@Override
	TouchEvent fromScene(final TouchEvent pTouchEvent) {
		if(this.mCamera == null) {
			return pTouchEvent;
		}
		final float zoom = this.mCamera.getZoomFactor();
		return new TouchEvent((pTouchEvent.getX() - this.mCamera.getMinX()) * zoom, (pTouchEvent.getY() - this.mCamera.getMinY()) * zoom, pTouchEvent.getAction(), pTouchEvent.getPointerID());
	}
}
