// Stand-in for AndEngine (GLES1): a piece of music played by Android's MediaPlayer.
package org.anddev.andengine.audio.music;

import android.media.MediaPlayer;

public class Music {
	private final MediaPlayer mMediaPlayer;
	private boolean mPlaying;

	Music(final MediaPlayer pMediaPlayer) {
		this.mMediaPlayer = pMediaPlayer;
		pMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(final MediaPlayer pPlayer) {
				Music.this.mPlaying = false;
			}
		});
	}

	public boolean isPlaying() {
		// This is also true from play until completion, pause or stop, whereas AndEngine's Music
		// asks the MediaPlayer alone.
		return this.mPlaying || this.mMediaPlayer.isPlaying();
	}

	public void play() {
		this.mMediaPlayer.start();
		this.mPlaying = true;
	}

	public void pause() {
		this.mMediaPlayer.pause();
		this.mPlaying = false;
	}

	public void stop() {
		this.mMediaPlayer.stop();
		this.mPlaying = false;
	}

	public void seekTo(final int pMilliseconds) {
		this.mMediaPlayer.seekTo(pMilliseconds);
	}

	public void setLooping(final boolean pLooping) {
		this.mMediaPlayer.setLooping(pLooping);
	}

	public void release() {
		this.mMediaPlayer.release();
		this.mPlaying = false;
	}
}
