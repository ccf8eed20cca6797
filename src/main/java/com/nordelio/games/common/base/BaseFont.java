/*
 * A font whose point size is the requested size times a scale factor.
 */
package com.nordelio.games.common.base;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;

public class BaseFont extends Font {

	/** A font of pSize times pScale. */
	public BaseFont(Texture pTexture, Typeface pTypeface, float pSize, boolean pAntiAlias,
			int pColor, float pScale) {
		// Size 24 at scale 1.5 gives a 36-point font.
		super(pTexture, pTypeface, pSize * pScale, pAntiAlias, pColor);
	}
}
