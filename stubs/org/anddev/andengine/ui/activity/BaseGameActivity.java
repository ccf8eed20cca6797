// Stand-in for AndEngine (GLES1): activity that builds the engine and ticks it ~60 times a second from the main looper.
package org.anddev.andengine.ui.activity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseGameActivity extends Activity {
	private Engine mEngine;
	private GameView mGameView;
	private SensorEventListener mAccelerometerListener;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.onLoadResources();
		this.mEngine.setScene(this.onLoadScene());
		this.onLoadComplete();
		this.mGameView = new GameView(this);
		this.setContentView(this.mGameView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.mGameView.start();
		this.onGameResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mGameView.stop();
		this.onGamePaused();
	}

	protected void onGameResumed() {
	}

	protected void onGamePaused() {
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		final SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		final Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if(sensor == null) {
			return false;
		}
		this.disableAccelerometerSensor();
		this.mAccelerometerListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(final SensorEvent pEvent) {
				pAccelerometerListener.onAccelerometerChanged(new AccelerometerData(pEvent.values[0], pEvent.values[1], pEvent.values[2]));
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		};
		return sensorManager.registerListener(this.mAccelerometerListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public boolean disableAccelerometerSensor() {
		if(this.mAccelerometerListener == null) {
			return false;
		}
		((SensorManager) this.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this.mAccelerometerListener);
		this.mAccelerometerListener = null;
		return true;
	}

	/** Stands in for the GL surface: posts the frame tick and turns MotionEvents into TouchEvents. */
	private class GameView extends View implements Runnable {
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mRunning;
		private long mLastTickTime;

		GameView(final Context pContext) {
			super(pContext);
		}

		void start() {
			this.stop();
			this.mRunning = true;
			this.mLastTickTime = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this, 16);
		}

		void stop() {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this);
		}

		@Override
		public void run() {
			if(!this.mRunning) {
				return;
			}
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - this.mLastTickTime) / 1000f;
			this.mLastTickTime = now;
			BaseGameActivity.this.mEngine.onUpdate(secondsElapsed);
			if(this.mRunning) {
				this.mHandler.postDelayed(this, 16);
			}
		}

		@Override
		public boolean onTouchEvent(final MotionEvent pMotionEvent) {
			final Camera camera = BaseGameActivity.this.mEngine.getCamera();
			final float scaleX = this.getWidth() > 0 ? camera.getWidth() * camera.getZoomFactor() / this.getWidth() : 1;
			final float scaleY = this.getHeight() > 0 ? camera.getHeight() * camera.getZoomFactor() / this.getHeight() : 1;
			final int action;
			switch(pMotionEvent.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					action = TouchEvent.ACTION_DOWN;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					action = TouchEvent.ACTION_UP;
					break;
				case MotionEvent.ACTION_MOVE:
					action = TouchEvent.ACTION_MOVE;
					break;
				case MotionEvent.ACTION_CANCEL:
					action = TouchEvent.ACTION_CANCEL;
					break;
				default:
					action = TouchEvent.ACTION_OUTSIDE;
			}
			if(action == TouchEvent.ACTION_MOVE) {
				for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					BaseGameActivity.this.mEngine.onTouchEvent(new TouchEvent(pMotionEvent.getX(i) * scaleX, pMotionEvent.getY(i) * scaleY, action, pMotionEvent.getPointerId(i)));
				}
			} else {
				final int i = pMotionEvent.getActionIndex();
				BaseGameActivity.this.mEngine.onTouchEvent(new TouchEvent(pMotionEvent.getX(i) * scaleX, pMotionEvent.getY(i) * scaleY, action, pMotionEvent.getPointerId(i)));
			}
			return true;
		}
	}
}
