// Stand-in for AndEngine (GLES1): a name/value property of a TMX object.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectProperty {
	private final String mName;
	private final String mValue;

	TMXObjectProperty(final String pName, final String pValue) {
		this.mName = pName;
		this.mValue = pValue;
	}

	public String getName() {
		return this.mName;
	}

	public String getValue() {
		return this.mValue;
	}
}
