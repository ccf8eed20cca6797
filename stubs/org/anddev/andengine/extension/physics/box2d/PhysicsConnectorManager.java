// Stand-in for AndEngine (GLES1): the physics connectors of a world, updated after each step.
package org.anddev.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.shape.IShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> implements IUpdateHandler {
	PhysicsConnectorManager() {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (int i = 0; i < this.size(); i++) {
			this.get(i).onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public void reset() {
		for (int i = 0; i < this.size(); i++) {
			this.get(i).reset();
		}
	}

	public PhysicsConnector findPhysicsConnectorByShape(final IShape pShape) {
		for (int i = 0; i < this.size(); i++) {
			if (this.get(i).getShape() == pShape) {
				return this.get(i);
			}
		}
		return null;
	}
}
