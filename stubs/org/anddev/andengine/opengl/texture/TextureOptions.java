// Stand-in for AndEngine (GLES1): texture filter options (nothing is drawn, so only the name is kept).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions DEFAULT = new TextureOptions();

	private TextureOptions() {
	}
}
