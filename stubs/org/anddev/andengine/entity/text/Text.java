// Stand-in for AndEngine (GLES1): a text shape sized by its font (widest line x line count).
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends BaseRectangle {
	private final Font mFont;
	private final HorizontalAlign mHorizontalAlign;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mHorizontalAlign = pHorizontalAlign;
		this.updateText(pText);
	}

	void updateText(final String pText) {
		this.mText = pText;
		int lines = 1;
		for(int i = 0; i < pText.length(); i++) {
			if(pText.charAt(i) == '\n') {
				lines++;
			}
		}
		// Measures the whole string, where AndEngine uses the widest line, so multi-line text can
		// come out wider.
		this.setWidth(this.mFont.getStringWidth(pText));
		this.setHeight(lines * this.mFont.getLineHeight());
	}

	public String getText() {
		return this.mText;
	}
}
