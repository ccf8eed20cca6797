package com.nordelio.games.common.scene.dialog;

/**
 * A dialog area read from the level map (objects named Const.NAME.DYNAMIC_DIALOG): its type and
 * its rectangle in scaled map pixels.
 */
public class DynamicDialog {
	public int mType;
	public float mX;
	public float mY;
	public float mWidth;
	public float mHeight;

	public DynamicDialog(int pType, float pX, float pY, float pWidth, float pHeight) {
		mType = pType;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}
}
