// Stand-in for AndEngine (GLES1): an ordered group of entities and touch areas within a scene.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface ILayer extends IEntity {
	void addEntity(IEntity pEntity);

	boolean removeEntity(IEntity pEntity);

	int getEntityCount();

	IEntity getEntity(int pIndex);

	void registerTouchArea(Scene.ITouchArea pTouchArea);

	boolean unregisterTouchArea(Scene.ITouchArea pTouchArea);

	/** In registration order; the scene asks the area whose shape is drawn top-most first. */
	ArrayList<Scene.ITouchArea> getTouchAreas();
}
