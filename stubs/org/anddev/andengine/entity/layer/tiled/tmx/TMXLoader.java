// Stand-in for AndEngine (GLES1): reads a TMX (XML/CSV) map from assets with Android's XmlPullParser.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.util.Xml;

/**
 * Only CSV-encoded layer data and per-tile gid elements fill a layer here, so base64 data, which
 * AndEngine decodes (compressed or not), leaves every gid at 0, and tile properties, which
 * AndEngine reads, are skipped.
 */
public class TMXLoader {
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			return this.load(pContext, in, pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1));
		} catch (final IOException | XmlPullParserException | RuntimeException e) {
			throw new TMXLoadException(e);
		}
	}

	/** Image sources are relative to pFolder, the TMX file's asset folder. */
	private TMXTiledMap load(final Context pContext, final InputStream pInputStream, final String pFolder) throws IOException, XmlPullParserException {
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(pInputStream, null);
		TMXTiledMap map = null;
		boolean inTileSet = false;
		int firstGID = 0, tileWidth = 0, tileHeight = 0;
		TMXLayer layer = null;
		int tileIndex = 0;
		TMXObjectGroup objectGroup = null;
		TMXObject object = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.END_TAG) {
				final String tag = parser.getName();
				if ("tileset".equals(tag)) {
					inTileSet = false;
				} else if ("layer".equals(tag)) {
					layer = null;
				} else if ("object".equals(tag)) {
					object = null;
				}
			} else if (event == XmlPullParser.START_TAG) {
				switch (parser.getName()) {
				case "map":
					map = new TMXTiledMap(getInt(parser, "width"), getInt(parser, "height"), getInt(parser, "tilewidth"), getInt(parser, "tileheight"));
					break;
				case "tileset":
					inTileSet = true;
					firstGID = getInt(parser, "firstgid");
					tileWidth = getInt(parser, "tilewidth");
					tileHeight = getInt(parser, "tileheight");
					break;
				case "image":
					if (inTileSet) {
						final String source = pFolder + getString(parser, "source");
						final int width = getInt(parser, "width");
						final int height = getInt(parser, "height");
						final Texture texture = new Texture(width, height, this.mTextureOptions);
						map.getTMXTileSets().add(new TMXTileSet(firstGID, tileWidth, tileHeight, source,
								TextureRegionFactory.createTiledFromAsset(texture, pContext, source, 0, 0, width / tileWidth, height / tileHeight)));
						this.mTextureManager.loadTextures(texture);
					}
					break;
				case "layer":
					layer = new TMXLayer(map, getString(parser, "name"), getInt(parser, "width"), getInt(parser, "height"));
					map.getTMXLayers().add(layer);
					tileIndex = 0;
					break;
				case "data":
					if (layer != null && "csv".equals(parser.getAttributeValue(null, "encoding"))) {
						for (final String gid : parser.nextText().split(",")) {
							layer.mGlobalTileIDs[tileIndex++] = parseInt(gid.trim());
						}
					}
					break;
				case "tile":
					if (layer != null) {
						layer.mGlobalTileIDs[tileIndex++] = getInt(parser, "gid");
					}
					break;
				case "objectgroup":
					objectGroup = new TMXObjectGroup(getString(parser, "name"));
					map.getTMXObjectGroups().add(objectGroup);
					break;
				case "object":
					object = new TMXObject(getString(parser, "name"), getString(parser, "type"), getInt(parser, "x"), getInt(parser, "y"), getInt(parser, "width"), getInt(parser, "height"));
					objectGroup.getTMXObjects().add(object);
					break;
				case "property":
					if (object != null) {
						object.getTMXObjectProperties().add(new TMXObjectProperty(getString(parser, "name"), getString(parser, "value")));
					}
					break;
				default:
					break;
				}
			}
		}
		return map;
	}

	/**
	 * A missing attribute reads as "" here, and so as 0 through getInt, where AndEngine throws for
	 * required ones such as the map's width and height.
	 */
	private static String getString(final XmlPullParser pParser, final String pName) {
		final String value = pParser.getAttributeValue(null, pName);
		return value == null ? "" : value;
	}

	private static int getInt(final XmlPullParser pParser, final String pName) {
		return parseInt(getString(pParser, pName));
	}

	/** "" is 0; decimals are cut; gids with flip bits keep their 32 bits. */
	private static int parseInt(final String pValue) {
		return pValue.isEmpty() ? 0 : (int) (long) Double.parseDouble(pValue);
	}
}
