// Stand-in for AndEngine (GLES1): keeps the music objects MusicFactory made.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	public MusicManager() {
	}

	void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}
}
