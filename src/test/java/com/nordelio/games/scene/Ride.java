package com.nordelio.games.scene;

import android.view.MotionEvent;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.entity.ImageDialog;
import com.nordelio.games.entity.RoleEntity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.shape.IShape;

/** Plays a level as a player does. Used by the ride, result and rule tests. */
public final class Ride {
	private Ride() {
	}

	/** Starts a level the way the level select does. */
	public static GameScene play(GameHost pHost, int pInsideIndex) {
		pHost.activity.getMGameInfo().setMInsideIndex(pInsideIndex);
		pHost.activity.setStatus(F2FGameActivity.Status.GAME);
		return pHost.activity.getmGameScene();
	}

	/** Closes the help pages (level 1) or waits out the start lights, then taps once: the game takes the first tap after a dialog as leaving it. */
	public static void begin(GameHost pHost, GameScene pGame) {
		for (int i = 0; i < 50 && pGame.hasChildScene(); i++) {
			if (pGame.getChildScene() instanceof ImageDialog) {
				tap(pHost, find(pGame.getChildScene().getTopLayer(), CommonAnimatedSprite.class, null));
			}
			pHost.run(200);
		}
		tap(pHost, pGame.mSpeedUpSpr);
	}

	/** Holds a finger on the throttle picture until the level ends (or the time passes). */
	public static void throttle(GameHost pHost, GameScene pGame, long pMillis) {
		float x = centreX(pGame.mSpeedUpSpr), y = centreY(pGame.mSpeedUpSpr);
		pHost.touch(MotionEvent.ACTION_DOWN, x, y);
		for (long t = 0; t < pMillis && !pGame.isGameOver; t += 100) {
			pHost.run(100);
		}
		pHost.touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Runs until the activity shows a new game scene (restart, replay, next level). */
	public static GameScene next(final GameHost pHost, final GameScene pOld) {
		runUntil(pHost, () -> pHost.activity.getmGameScene() != pOld);
		return pHost.activity.getmGameScene();
	}

	/**
	 * Runs frames until the condition holds, for at most 10 s of wall-clock time: some of the
	 * game's timers (the crash wait, the result's count-up) read the wall clock.
	 */
	public static void runUntil(GameHost pHost, BooleanSupplier pCondition) {
		long end = System.currentTimeMillis() + 10000;
		while (!pCondition.getAsBoolean() && System.currentTimeMillis() < end) {
			pHost.run(17);
		}
	}

	public static void tap(GameHost pHost, IShape pShape) {
		pHost.tap(pShape);
		pHost.run(500);
	}

	/** The first entity of the class on the layer, with the given texture region if one is given. */
	@SuppressWarnings("unchecked")
	public static <T> T find(ILayer pLayer, Class<T> pClass, Object pRegion) {
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			IEntity e = pLayer.getEntity(i);
			if (pClass.isInstance(e) && (pRegion == null || pRegion == region(e))) {
				return (T) e;
			}
		}
		return null;
	}

	private static Object region(IEntity pEntity) {
		return pEntity instanceof org.anddev.andengine.entity.sprite.Sprite
				? ((org.anddev.andengine.entity.sprite.Sprite) pEntity).getTextureRegion() : null;
	}

	public static RoleEntity bike(GameScene pGame) throws Exception {
		Field f = GameScene.class.getDeclaredField("motorEntiy");
		f.setAccessible(true);
		return (RoleEntity) f.get(pGame);
	}

	static float centreX(IShape pShape) {
		return pShape.getX() + pShape.getWidth() / 2;
	}

	static float centreY(IShape pShape) {
		return pShape.getY() + pShape.getHeight() / 2;
	}
}
