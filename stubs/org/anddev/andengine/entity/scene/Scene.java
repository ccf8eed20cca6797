// Stand-in for AndEngine (GLES1): layers, background, update handlers, touch areas and a child scene.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.DynamicCapacityLayer;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ILayer[] mLayers;
	private IBackground mBackground = new ColorBackground(0, 0, 0);
	private boolean mBackgroundEnabled = true;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private Scene mChildScene;
	private boolean mChildSceneModalDraw, mChildSceneModalUpdate, mChildSceneModalTouch;

	public Scene(final int pLayerCount) {
		super(0, 0);
		this.mLayers = new ILayer[pLayerCount];
		for(int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new DynamicCapacityLayer();
		}
	}

	public ILayer getLayer(final int pLayerIndex) {
		return this.mLayers[pLayerIndex];
	}

	public ILayer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public ILayer getBottomLayer() {
		return this.mLayers[0];
	}

	public void setLayer(final int pLayerIndex, final ILayer pLayer) {
		this.mLayers[pLayerIndex] = pLayer;
	}

	public void setBackground(final IBackground pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.remove(pTouchArea);
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** When on, an area that takes a DOWN also gets that pointer's MOVE/UP wherever they are. */
	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		if(!pTouchAreaBindingEnabled) {
			this.mTouchAreaBindings.clear();
		}
	}

	public void setChildScene(final Scene pChildScene) {
		this.setChildScene(pChildScene, false, false, false);
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		// Unlike AndEngine, this stub gives the child no link back to this scene as its parent.
		this.mChildScene = pChildScene;
		this.mChildSceneModalDraw = pModalDraw;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	/** Called after each frame in which the scene was shown (in place of drawing it). */
	public void onDrawFinsh() {
	}

	/** With a modal-update child only the child is updated. */
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if(this.mChildScene == null || !this.mChildSceneModalUpdate) {
			if(this.mBackground != null) {
				this.mBackground.onUpdate(pSecondsElapsed);
			}
			for(final IUpdateHandler updateHandler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
			for(final ILayer layer : this.mLayers) {
				layer.onUpdate(pSecondsElapsed);
			}
		}
		if(this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/** The event is in this scene's coordinates. Order: child scene, bound area, areas top-most first, listener. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			if(childScene.onSceneTouchEvent(childScene.fromScene(this.toScene(pSceneTouchEvent)))) {
				return true;
			}
			if(this.mChildSceneModalTouch) {
				return false;
			}
		}
		final int action = pSceneTouchEvent.getAction();
		if(this.mTouchAreaBindingEnabled && action != TouchEvent.ACTION_DOWN) {
			final Integer pointerID = pSceneTouchEvent.getPointerID();
			final ITouchArea boundArea = this.mTouchAreaBindings.get(pointerID);
			if(boundArea != null) {
				if(action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if(onAreaTouchEvent(boundArea, pSceneTouchEvent)) {
					return true;
				}
			}
		}
		// Top-most first: the areas sorted by where their shapes are drawn (layer, then place in it).
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for(final ILayer layer : this.mLayers) {
			touchAreas.addAll(layer.getTouchAreas());
		}
		touchAreas.sort((pA, pB) -> this.getDrawIndex(pA) - this.getDrawIndex(pB));
		if(this.onAreasTouchEvent(touchAreas, pSceneTouchEvent)) {
			return true;
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	private boolean onAreasTouchEvent(final ArrayList<ITouchArea> pTouchAreas, final TouchEvent pSceneTouchEvent) {
		final ITouchArea[] touchAreas = pTouchAreas.toArray(new ITouchArea[0]);
		for(int i = touchAreas.length - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas[i];
			if(touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if(this.mTouchAreaBindingEnabled && pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					this.mTouchAreaBindings.put(pSceneTouchEvent.getPointerID(), touchArea);
				}
				return true;
			}
		}
		return false;
	}

	/** The area's place in the drawing order of this scene's layers; -1 when no layer holds it. */
	private int getDrawIndex(final ITouchArea pTouchArea) {
		int index = 0;
		for(final ILayer layer : this.mLayers) {
			for(int i = 0; i < layer.getEntityCount(); i++, index++) {
				if(layer.getEntity(i) == pTouchArea) {
					return index;
				}
			}
		}
		return -1;
	}

	private static boolean onAreaTouchEvent(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	/** This scene's coordinates to scene (world) coordinates; CameraScene converts from camera ones. */
	TouchEvent toScene(final TouchEvent pTouchEvent) {
		return pTouchEvent;
	}

	/** Scene (world) coordinates to this scene's coordinates. */
	TouchEvent fromScene(final TouchEvent pTouchEvent) {
		return pTouchEvent;
	}

	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
