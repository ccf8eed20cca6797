// Stand-in for AndEngine (GLES1): a TMX object (name, type, bounds, properties).
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXObject {
	private final String mName;
	private final String mType;
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<TMXObjectProperty> mTMXObjectProperties = new ArrayList<TMXObjectProperty>();

	/**
	 * Takes the values directly; AndEngine's constructor reads them from the object's XML
	 * attributes during TMX parsing.
	 */
	TMXObject(final String pName, final String pType, final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mName = pName;
		this.mType = pType;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public String getName() {
		return this.mName;
	}

	public String getType() {
		return this.mType;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public ArrayList<TMXObjectProperty> getTMXObjectProperties() {
		return this.mTMXObjectProperties;
	}
}
