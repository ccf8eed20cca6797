// Stand-in for AndEngine (GLES1): loads a Sound from an asset into the SoundManager's SoundPool.
package org.anddev.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final SoundPool soundPool = pSoundManager.getSoundPool();
		final AssetFileDescriptor afd = pContext.getAssets().openFd(pAssetPath);
		final Sound sound = new Sound(soundPool, soundPool.load(afd, 1));
		afd.close();
		return sound;
	}
}
