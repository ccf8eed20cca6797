// Stand-in for AndEngine (GLES1): holder of GL buffers; with nothing drawn, clear() does nothing.
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager {
	private static final BufferObjectManager INSTANCE = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance() {
		return INSTANCE;
	}

	public void clear() {
	}
}
