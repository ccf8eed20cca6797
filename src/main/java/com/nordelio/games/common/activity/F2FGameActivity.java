package com.nordelio.games.common.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.promotion.PromotionHandler;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.SubLevelOptionScene;
import com.nordelio.games.common.scene.dialog.ExitGameDialog;
import com.nordelio.games.common.store.data.GameInfo;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.MainMenuScene;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity and start. It builds the engine and the resources, reads the saved
 * progress and switches between the main menu, the level select screen and the game.
 */
public class F2FGameActivity extends BaseGameActivity {

	/** LEVEL_OPTION (world select) is not built: PortConst.enableLevelOption is off. */
	public enum Status {
		MAIN_MENU, LEVEL_OPTION, SUBLEVEL_OPTION, GAME
	}

	public CommonResource commonResource;
	public Resource mResource;
	public PromotionHandler newPromHandler;
	public MainMenuScene mMainMenuScene;
	/** The ringer is not on normal: music can only be switched off. */
	public boolean mSilentMode = false;

	private SmoothCamera mCamera;
	private GameInfo mGameInfo;
	private GameScene mGameScene;
	private Status mStatus;

	/** A music button was tapped in silent mode: tell the player and arm the showing menu. */
	public Handler updateMusicErrorHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message pMessage) {
			Toast.makeText(F2FGameActivity.this, "The phone is in silent mode: music is off.",
					Toast.LENGTH_SHORT).show();
			if (mStatus == Status.GAME && mGameScene != null && mGameScene.getmContextMenuScene() != null) {
				mGameScene.getmContextMenuScene().setUpdateMusicMode();
			} else if (mStatus == Status.MAIN_MENU && mMainMenuScene != null) {
				mMainMenuScene.getMainMenuButtons().setUpdateMusicMode();
			}
		}
	};

	@Override
	public Engine onLoadEngine() {
		mCamera = new SmoothCamera(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT,
				CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, 1.0f);
		return new F2FEngine(mCamera);
	}

	@Override
	public void onLoadResources() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSilentMode = audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
		commonResource = new CommonResource(getEngine(), this);
		commonResource.loadCommonResource();
		// Read before any level map loads: Resource takes the map's indexes from it.
		mGameInfo = new GameInfo(PortConst.LevelInfo);
		mGameInfo.loadGameInfo(this);
		mResource = new Resource(getEngine(), this);
		mResource.loadCommonResource();
		newPromHandler = new PromotionHandler(this);
	}

	@Override
	public Scene onLoadScene() {
		setStatus(Status.MAIN_MENU);
		return mMainMenuScene;
	}

	@Override
	public void onLoadComplete() {
		if (CommonConst.GAME_MUSIC_ON) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
	}

	public GameInfo getMGameInfo() {
		return mGameInfo;
	}

	public GameScene getmGameScene() {
		return mGameScene;
	}

	/** Shows the screen of the status, loading what it needs first. */
	public void setStatus(Status pStatus) {
		F2FScene scene;
		switch (pStatus) {
		case MAIN_MENU:
			leaveGame();
			// Starting a level may have unloaded the menu textures (MainMenuScene).
			if (mResource.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey) == null) {
				mResource.loadMainMenuResourceReady = false;
			}
			mResource.loadMainMenuResource();
			scene = mMainMenuScene = new MainMenuScene(this);
			break;
		case SUBLEVEL_OPTION:
			leaveGame();
			if (!mResource.loadSubLevelOptionResourceReady) {
				mResource.loadSublevelTextures();
				mResource.loadSubLevelOptionResourceReady = true;
			}
			scene = new SubLevelOptionScene(this);
			break;
		case GAME:
			// Unloading the menu also drops regions the game shares with it (explosion, particles).
			if (mResource.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_FIRE_EXPLOSION.mKey) == null) {
				mResource.loadGameResourceReady = false;
			}
			if (mResource.loadGameResourceReady) {
				mResource.loadTmxTiledMap();
			} else {
				mResource.loadGameResource();
			}
			scene = mGameScene = new GameScene(this);
			break;
		default:
			return;
		}
		mStatus = pStatus;
		getEngine().setScene(scene);
	}

	/** The game's HUD and chase shape stay on the camera until a menu takes over. */
	private void leaveGame() {
		mCamera.setHUD(null);
		mCamera.setChaseShape(null);
		mCamera.setCenter(CommonConst.CAMERA_WIDTH / 2, CommonConst.CAMERA_HEIGHT / 2);
	}

	/** Replay or next level: a new game scene for the indexes now in the game info. */
	public void startNextLevel() {
		mResource.loadTmxTiledMap();
		mGameScene = new GameScene(this);
		getEngine().setScene(mGameScene);
	}

	/** Drops the finished game scene once the level select screen shows. */
	public void resetGameScene() {
		mGameScene = null;
	}

	/** The exit dialog's OK. */
	public void exitGame(boolean pIsExit) {
		if (pIsExit) {
			finish();
		}
	}

	/** The main menu's logout button. */
	public void gameFinish() {
		exitGame(true);
	}

	/**
	 * BACK opens the pause menu in a level, returns to the main menu from the level select
	 * screen and opens the exit dialog on the main menu. While a dialog or menu shows, it is
	 * left to that one's own buttons.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(pKeyCode, pEvent);
		}
		if (getEngine().getScene().hasChildScene()) {
			return true;
		}
		if (mStatus == Status.GAME) {
			if (!mGameScene.isGameOver) {
				mGameScene.showContextMenu();
			}
		} else if (mStatus == Status.SUBLEVEL_OPTION) {
			setStatus(Status.MAIN_MENU);
		} else if (mStatus == Status.MAIN_MENU) {
			mMainMenuScene.setChildScene(new ExitGameDialog(this), false, true, true);
		}
		return true;
	}

	@Override
	public void onGamePaused() {
		super.onGamePaused();
		mResource.pauseMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		operSound(false);
	}

	@Override
	public void onGameResumed() {
		super.onGameResumed();
		if (CommonConst.GAME_MUSIC_ON) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		operSound(true);
	}

	private void operSound(boolean pResumed) {
		if (getEngine().getScene() instanceof F2FScene) {
			((F2FScene) getEngine().getScene()).operSound(pResumed);
		}
	}
}
