// Stand-in for AndEngine (GLES1): base entity with position and visibility.
package org.anddev.andengine.entity;

public abstract class Entity implements IEntity {
	private float mX;
	private float mY;
	private boolean mVisible = true;

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/** Called by the layer/scene every frame, visible or not. */
	public void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
	}

	public void reset() {
		this.mVisible = true;
	}
}
