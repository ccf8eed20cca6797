// Stand-in for AndEngine (GLES1): a TMX map could not be loaded (checked).
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	public TMXLoadException(final Throwable pThrowable) {
		super(pThrowable);
	}
}
