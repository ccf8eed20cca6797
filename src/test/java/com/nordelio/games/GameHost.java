/*
 * Runs the game's activity inside a Robolectric test. start installs media and accelerometer
 * shadows, builds and sets up the activity, then idles the main looper. The other methods send
 * touches, taps, back presses and accelerometer readings, and they advance time only by idling
 * that looper. Tests reach the activity and its controller through the public fields.
 */
package com.nordelio.games;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nordelio.games.common.activity.F2FGameActivity;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.IShape;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

/** The host's part under Robolectric: media info, an accelerometer, touches, keys and time. */
public final class GameHost {
	public final ActivityController<F2FGameActivity> controller;
	public final F2FGameActivity activity;

	private GameHost(ActivityController<F2FGameActivity> pController) {
		controller = pController;
		activity = pController.get();
	}

	public static GameHost start() {
		// Resets static shadow state first, so state left by an earlier test cannot mix with the
		// provider installed next.
		ShadowMediaPlayer.resetStaticState();
		// Every data source reports a 3,600,000 ms length with no preparation delay, so the game's
		// players can prepare at once.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added only when none is registered, so a second start does not add
		// a duplicate, and tilt later finds this one through getDefaultSensor.
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null)
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GameHost host = new GameHost(Robolectric.buildActivity(F2FGameActivity.class).setup());
		// These 500 ms let the engine run its first frames before the host is returned.
		host.run(500);
		return host;
	}

	/** Lets the main looper (and so the engine's frame loop) run for the given time. */
	public void run(long pMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pMillis));
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	public View view() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Sends one touch action at camera coordinates (the view is 800 x 480, the camera's size). */
	public void touch(int pAction, float pX, float pY) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both the same uptime, and the event carries no meta state.
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX, pY, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		// Idling between down and up lets the game handle each action before the next one arrives.
		run(50);
		touch(MotionEvent.ACTION_UP, pX, pY);
		run(50);
	}

	/** Taps the middle of a shape. */
	public void tap(IShape pShape) {
		// Aims at the shape's centre from its position and unscaled size. For example, a 64 x 32
		// shape at (100, 40) is tapped at (132, 56).
		tap(pShape.getX() + pShape.getWidth() / 2, pShape.getY() + pShape.getHeight() / 2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(50);
	}

	/** Sends one accelerometer reading to the listeners the game registered. */
	public void tilt(float pX, float pY, float pZ) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Only listeners registered with the shadow sensor manager receive the reading, stamped
		// with the current uptime.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(SystemClock.uptimeMillis())
						.setValues(new float[] { pX, pY, pZ }).build());
	}
}
