// Stand-in for AndEngine (GLES1): runs a frame (handlers, scene, HUD, camera) and routes touches.
package org.anddev.andengine.engine;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine {
	private final Camera mCamera;
	private Scene mScene;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Engine(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	/** One frame: update handlers, scene (with its child scenes), HUD, camera; then onDrawFinsh on the scenes shown. */
	public void onUpdate(final float pSecondsElapsed) {
		// Frames run only when this is called, whereas AndEngine drives them from its own update
		// thread.
		for(final IUpdateHandler updateHandler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = this.mCamera.getHUD();
		if(hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
		// Nothing is drawn here: onDrawFinsh follows the update directly, down the chain of
		// visible child scenes, whereas AndEngine renders each frame with OpenGL.
		onDrawn(this.mScene);
		onDrawn(this.mCamera.getHUD());
	}

	private static void onDrawn(final Scene pScene) {
		for(Scene scene = pScene; scene != null && scene.isVisible(); scene = scene.getChildScene()) {
			scene.onDrawFinsh();
		}
	}

	/** A touch in camera coordinates: the HUD first, then the scene (in scene coordinates). */
	public boolean onTouchEvent(final TouchEvent pCameraTouchEvent) {
		final HUD hud = this.mCamera.getHUD();
		if(hud != null && hud.onSceneTouchEvent(pCameraTouchEvent)) {
			return true;
		}
		if(this.mScene == null) {
			return false;
		}
		if(this.mScene instanceof CameraScene) {
			return this.mScene.onSceneTouchEvent(pCameraTouchEvent);
		}
		final float zoom = this.mCamera.getZoomFactor();
		return this.mScene.onSceneTouchEvent(new TouchEvent(this.mCamera.getMinX() + pCameraTouchEvent.getX() / zoom, this.mCamera.getMinY() + pCameraTouchEvent.getY() / zoom, pCameraTouchEvent.getAction(), pCameraTouchEvent.getPointerID()));
	}
}
