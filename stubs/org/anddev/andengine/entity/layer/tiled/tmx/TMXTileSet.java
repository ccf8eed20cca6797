// Stand-in for AndEngine (GLES1): a TMX tileset with its texture and tiled region.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Unlike AndEngine's TMXTileSet, this stub has no getter that maps a global tile id to its texture
 * region.
 */
public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final int mTileWidth;
	private final int mTileHeight;
	private final String mImageSource;
	private final TiledTextureRegion mTiledTextureRegion;

	TMXTileSet(final int pFirstGlobalTileID, final int pTileWidth, final int pTileHeight, final String pImageSource, final TiledTextureRegion pTiledTextureRegion) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mImageSource = pImageSource;
		this.mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public Texture getTexture() {
		return this.mTiledTextureRegion.getTexture();
	}
}
