/*
 * Loads a typeface from the app's assets and wraps it in a scaled BaseFont; every call resolves
 * its file name under one static folder prefix.
 */
package com.nordelio.games.common.base;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

public class BaseFontFactory {
	private static String sAssetBasePath = "";

	/** Folder under assets/ that font file names are resolved in, e.g. "fonts/". */
	public static void setAssetBasePath(String pAssetBasePath) {
		// Applies only to fonts created after this call.
		sAssetBasePath = pAssetBasePath;
	}

	public static BaseFont createFromAsset(Texture pTexture, Context pContext, String pAssetPath,
			float pSize, boolean pAntiAlias, int pColor, float pScale) {
		return new BaseFont(pTexture, Typeface.createFromAsset(pContext.getAssets(),
				sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor, pScale);
	}
}
