// Stand-in for AndEngine (GLES1): shape state (scale, rotation, colour, velocity) and its modifiers.
package org.anddev.andengine.entity.shape;

import android.opengl.GLES10;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Colour, alpha and blend settings are only stored here, whereas AndEngine applies them when it
 * draws the shape.
 */
public abstract class Shape extends Entity implements IShape {
	private final float mInitialX;
	private final float mInitialY;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private float mScaleX = 1, mScaleY = 1;
	private float mScaleCenterX, mScaleCenterY;
	private boolean mScaleCenterSet;
	private float mRotation;
	private float mVelocityX, mVelocityY;
	private boolean mUpdatePhysics = true;
	private int mSourceBlendFunction = GLES10.GL_ONE, mDestinationBlendFunction = GLES10.GL_ONE_MINUS_SRC_ALPHA;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(final float pX, final float pY) {
		super(pX, pY);
		this.mInitialX = pX;
		this.mInitialY = pY;
	}

	public void setPosition(final IShape pOtherShape) {
		this.setPosition(pOtherShape.getX(), pOtherShape.getY());
	}

	public float getWidthScaled() {
		return this.getWidth() * this.mScaleX;
	}

	public float getHeightScaled() {
		return this.getHeight() * this.mScaleY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	/** Local point the scale is about; the middle of the shape until set. */
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
		this.mScaleCenterSet = true;
	}

	public float getScaleCenterX() {
		return this.mScaleCenterSet ? this.mScaleCenterX : this.getWidth() * 0.5f;
	}

	public float getScaleCenterY() {
		return this.mScaleCenterSet ? this.mScaleCenterY : this.getHeight() * 0.5f;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	/** When on (default), the velocity moves the shape every frame. */
	public void setUpdatePhysics(final boolean pUpdatePhysics) {
		this.mUpdatePhysics = pUpdatePhysics;
	}

	public void addShapeModifier(final IShapeModifier pShapeModifier) {
		this.mShapeModifiers.add(pShapeModifier);
	}

	public void clearShapeModifiers() {
		this.mShapeModifiers.clear();
	}

	/** Scene-space box of the scaled shape: minX, minY, maxX, maxY. */
	private float[] getBounds() {
		final float cx = this.getScaleCenterX(), cy = this.getScaleCenterY();
		final float x1 = this.getX() + cx - cx * this.mScaleX, y1 = this.getY() + cy - cy * this.mScaleY;
		final float x2 = x1 + this.getWidthScaled(), y2 = y1 + this.getHeightScaled();
		return new float[] { Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2) };
	}

	/**
	 * The box ignores rotation, so a turned shape is hit-tested as if upright; AndEngine tests the
	 * rotated corners.
	 */
	public boolean contains(final float pX, final float pY) {
		final float[] b = this.getBounds();
		return pX >= b[0] && pX <= b[2] && pY >= b[1] && pY <= b[3];
	}

	/**
	 * Compares unrotated boxes, and a non-Shape argument makes the cast throw; AndEngine checks
	 * the rotated outlines.
	 */
	public boolean collidesWith(final IShape pOtherShape) {
		final float[] a = this.getBounds(), b = ((Shape) pOtherShape).getBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	/**
	 * Undoes the scale only, not the rotation, unlike AndEngine.
	 */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float cx = this.getScaleCenterX(), cy = this.getScaleCenterY();
		return new float[] { cx + (pX - this.getX() - cx) / this.mScaleX, cy + (pY - this.getY() - cy) / this.mScaleY };
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(this.mUpdatePhysics && (this.mVelocityX != 0 || this.mVelocityY != 0)) {
			this.setPosition(this.getX() + this.mVelocityX * pSecondsElapsed, this.getY() + this.mVelocityY * pSecondsElapsed);
		}
		if(!this.mShapeModifiers.isEmpty()) {
			for(final IShapeModifier modifier : this.mShapeModifiers.toArray(new IShapeModifier[0])) {
				if(this.mShapeModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if(modifier.isFinished()) {
						this.mShapeModifiers.remove(modifier);
					}
				}
			}
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.setPosition(this.mInitialX, this.mInitialY);
		this.mVelocityX = 0;
		this.mVelocityY = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;
		this.mRotation = 0;
		this.setColor(1, 1, 1, 1);
		for(final IShapeModifier modifier : this.mShapeModifiers) {
			modifier.reset();
		}
	}
}
