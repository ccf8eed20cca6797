// Stand-in for AndEngine (GLES1): a short sound in a SoundPool; keeps its playing and looping state.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class Sound {
	private final SoundPool mSoundPool;
	private final int mSoundID;
	private int mStreamID;
	private boolean mLooping;
	private boolean mPlaying;

	Sound(final SoundPool pSoundPool, final int pSoundID) {
		this.mSoundPool = pSoundPool;
		this.mSoundID = pSoundID;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void play() {
		// Volume and rate are fixed at full and normal, whereas AndEngine's Sound applies its own
		// volume and rate.
		this.mStreamID = this.mSoundPool.play(this.mSoundID, 1f, 1f, 1, this.mLooping ? -1 : 0, 1f);
		this.mPlaying = true;
	}

	public void pause() {
		this.mSoundPool.pause(this.mStreamID);
		this.mPlaying = false;
	}

	public void stop() {
		this.mSoundPool.stop(this.mStreamID);
		this.mPlaying = false;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
		if (this.mPlaying) {
			this.mSoundPool.setLoop(this.mStreamID, pLooping ? -1 : 0);
		}
	}
}
