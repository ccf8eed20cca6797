// Stand-in for AndEngine (GLES1): keeps the loaded fonts.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFontsManaged = new ArrayList<Font>();

	public FontManager() {
	}

	public void loadFonts(final Font... pFonts) {
		for (final Font font : pFonts) {
			this.mFontsManaged.add(font);
		}
	}
}
