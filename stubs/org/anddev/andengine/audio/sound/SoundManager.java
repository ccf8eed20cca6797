// Stand-in for AndEngine (GLES1): holds the one SoundPool all sounds play through.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {
	private SoundPool mSoundPool;

	public SoundManager() {
	}

	SoundPool getSoundPool() {
		if (this.mSoundPool == null) {
			this.mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
		}
		return this.mSoundPool;
	}
}
