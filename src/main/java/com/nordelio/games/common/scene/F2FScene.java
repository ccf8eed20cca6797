package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.scene.dialog.TextDialog;
import com.nordelio.games.common.store.data.GameInfo;
import com.nordelio.games.scene.ContextMenuScene;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

/**
 * Base of the game's scenes. It passes scene touches and accelerometer readings to the handle
 * hooks, holds the score and state flags the HUD and dialogs read, and keeps the next-level lock.
 * The hooks do nothing here; the scenes override the ones they need. The constructor does not
 * call loadScene(): each subclass does once its fields are set.
 */
public abstract class F2FScene extends Scene implements Scene.IOnSceneTouchListener,
		IAccelerometerListener {

	/** SHOW_DIALOG while the lock dialog shows or has just been answered. */
	public enum F2FCPASceneStatus {
		NONE, SHOW_DIALOG
	}

	public F2FGameActivity mContext;
	public int mScore = 0;
	public int mMeter = 0;
	public boolean isGameOver = false;
	public boolean isTimeLimitedPlaying = false;
	/** The level (1-based world, 1-based level) last asked for. */
	public int lastTouchIndex = 0;
	public int lastSubTouchIndex = 0;
	public F2FCPASceneStatus mCPAStatus = F2FCPASceneStatus.NONE;

	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		super(pLayerCount);
		mContext = pContext;
	}

	public abstract void loadScene();

	/** One event per call, handled at once, so the engine's event object need not be copied. */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		ArrayList<TouchEvent> events = new ArrayList<TouchEvent>(1);
		events.add(pSceneTouchEvent);
		handleTouchEvent(events);
		return true;
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {
		handleAccelerometerChangedEvent(pAccelerometerData);
	}

	public void enableAccelerometerSensor() {
		mContext.enableAccelerometerSensor(this);
	}

	public void disableAccelerometerSensor() {
		mContext.disableAccelerometerSensor();
	}

	// ---------------------------------------------------------------- next-level lock

	/**
	 * True while the saved progress has not enabled the level (1-based world and level numbers).
	 * Only passing the level before it enables a level.
	 */
	public boolean chkLevelLock(int pLevel, int pSubLevel) {
		GameInfo info = mContext.getMGameInfo();
		return !info.isEnableByIndex(pLevel - 1, info.getMSubLevelIndex(), pSubLevel - 1);
	}

	/** Tells the player the level is locked. OK checks again, Cancel goes back to the levels. */
	public void showCPATextDialog(int pLevel, int pSubLevel, F2FScene pScene) {
		lastTouchIndex = pLevel;
		lastSubTouchIndex = pSubLevel;
		Font title = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_TITLE.mKey);
		Font text = mContext.commonResource.getBaseFontByKey(CommonResource.FONT.DIALOG_CONTEXT.mKey);
		String[] lines = { "Level " + pLevel + "-" + pSubLevel + " is locked.",
				"Pass the level before it to open it.",
				"Yes: check again. No: back to the levels." };
		TextDialog dialog = new TextDialog(3, mContext.getEngine().getCamera(), "Level locked",
				lines, title, new Font[] { text, text, text }, null, null, mContext);
		dialog.mIsCPADialog = true;
		mCPAStatus = F2FCPASceneStatus.SHOW_DIALOG;
		pScene.setChildScene(dialog, false, true, true);
	}

	/**
	 * The lock dialog is closed and mCPAStatus is still SHOW_DIALOG, so the scene may try its
	 * step again: chkLevelLock decides, and while the level is locked the dialog shows again.
	 * Nothing here unlocks a level.
	 */
	public void onCPADialogOKBtn() {
	}

	public void onCPADialogCancelBtn() {
	}

	/** Called every frame: once the lock dialog is gone, the status is NONE again. */
	public void updateGameCpa() {
		if (mCPAStatus == F2FCPASceneStatus.SHOW_DIALOG && !hasChildScene()) {
			mCPAStatus = F2FCPASceneStatus.NONE;
		}
	}

	// ---------------------------------------------------------------- hooks

	public void handleTouchEvent(ArrayList<TouchEvent> pTouchEvents) { }

	public void handleAccelerometerChangedEvent(AccelerometerData pAccelerometerData) { }

	/** The activity was paused (false) or resumed (true). */
	public void operSound(boolean pGameResumed) { }

	public ContextMenuScene getmContextMenuScene() {
		return null;
	}

	public void setChildSceneClick(boolean pIsChildSceneClick) { }

	public void enableHud() { }

	public void disableHud() { }

	public void showContextMenu() { }

	public void clearContextMenu() { }

	public void backToUpMenu() { }

	public void showHelpDialog() { }

	public void onTextDialogOKBtn() { }

	public void onTextDialogCancelBtn() { }

	public void onImageDialogCancelBtn() { }

	public void onMenuBtn() { }

	public void onReplayBtn() { }

	public void onNextLevelBtn() { }

	public void rePlayGame() { }

	public void onCloseShare() { }

	/** Time is up (HUD countdown). */
	public void setGameOver(int pType) { }

	/** The HUD pause button was released. */
	public void setActionUpOperation() { }

	/** Play resumes after the pause menu. */
	public void settagetPosition() { }
}
