// Stand-in for AndEngine (GLES1): a TMX tile layer; a rectangle the size of its tiles, holding their gids.
package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.primitive.BaseRectangle;

public class TMXLayer extends BaseRectangle {
	private final String mName;
	private final int mTileColumns;
	private final int mTileRows;
	final int[] mGlobalTileIDs;

	TMXLayer(final TMXTiledMap pTMXTiledMap, final String pName, final int pTileColumns, final int pTileRows) {
		super(0, 0, pTileColumns * pTMXTiledMap.getTileWidth(), pTileRows * pTMXTiledMap.getTileHeight());
		this.mName = pName;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mGlobalTileIDs = new int[pTileColumns * pTileRows];
	}

	public String getName() {
		return this.mName;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}
}
