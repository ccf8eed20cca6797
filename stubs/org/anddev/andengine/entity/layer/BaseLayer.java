// Stand-in for AndEngine (GLES1): a layer keeping its entities in order and updating them each frame.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseLayer extends Entity implements ILayer {
	private final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();
	private final ArrayList<Scene.ITouchArea> mTouchAreas = new ArrayList<Scene.ITouchArea>();

	public BaseLayer() {
		super(0, 0);
	}

	public void addEntity(final IEntity pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final IEntity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public IEntity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}

	public void registerTouchArea(final Scene.ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final Scene.ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public ArrayList<Scene.ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for(final IEntity entity : this.mEntities.toArray(new IEntity[0])) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
