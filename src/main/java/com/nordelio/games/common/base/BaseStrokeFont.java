package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * An outlined font. Only its type is used (Resource keeps a map of them); none is made.
 */
public class BaseStrokeFont extends BaseFont {

	public BaseStrokeFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias,
			int pColor, float pScale) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor, pScale);
	}
}
