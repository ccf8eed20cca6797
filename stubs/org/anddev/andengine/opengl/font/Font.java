// Stand-in for AndEngine (GLES1): a font that measures text with an Android Paint.
package org.anddev.andengine.opengl.font;

import org.anddev.andengine.opengl.texture.Texture;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Typeface;

public class Font {
	private final Texture mTexture;
	private final Typeface mTypeface;
	private final float mSize;
	private final Paint mPaint = new Paint();
	private final int mLineHeight;

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		// The texture is only kept: no glyphs are ever drawn into it, unlike AndEngine, whose font
		// renders each letter into it on first use.
		this.mTexture = pTexture;
		this.mTypeface = pTypeface;
		this.mSize = pSize;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final FontMetrics fontMetrics = this.mPaint.getFontMetrics();
		this.mLineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}

	public Texture getTexture() {
		return this.mTexture;
	}

	public int getLineHeight() {
		return this.mLineHeight;
	}

	/** Width of the widest line, rounded up. */
	public int getStringWidth(final String pText) {
		float width = 0;
		for (final String line : pText.split("\n")) {
			width = Math.max(width, this.mPaint.measureText(line));
		}
		return (int) Math.ceil(width);
	}
}
