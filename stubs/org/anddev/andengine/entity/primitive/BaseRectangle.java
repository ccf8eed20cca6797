// Stand-in for AndEngine (GLES1): a shape with a width and a height.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public abstract class BaseRectangle extends Shape {
	private float mWidth;
	private float mHeight;

	public BaseRectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}
}
