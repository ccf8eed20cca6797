// Stand-in for AndEngine (GLES1): a line from (x1, y1) to (x2, y2); its position is the first point.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private final float mDX;
	private final float mDY;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		super(pX1, pY1);
		this.mDX = pX2 - pX1;
		this.mDY = pY2 - pY1;
	}

	public float getX1() {
		return this.getX();
	}

	public float getY1() {
		return this.getY();
	}

	public float getX2() {
		return this.getX() + this.mDX;
	}

	public float getY2() {
		return this.getY() + this.mDY;
	}

	public float getWidth() {
		return this.mDX;
	}

	public float getHeight() {
		return this.mDY;
	}
}
