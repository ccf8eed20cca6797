package com.nordelio.games.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * One slot of GameScene's ground pool: holds the static line body of one segment of the ground
 * polyline while the segment lies in the window around the camera.
 */
public class LineSurfaceEntity {
	public boolean isShowLine = false;
	public int lineIndexValue = -1;
	private final PhysicsWorld mPhysicsWorld;
	private final FixtureDef mFixtureDef;
	private Body mBody;
	private float mX1, mX2;

	public LineSurfaceEntity(PhysicsWorld pPhysicsWorld, float pElasticity, float pFriction, GameScene pScene) {
		mPhysicsWorld = pPhysicsWorld;
		mFixtureDef = PhysicsFactory.createFixtureDef(0, pElasticity, pFriction);
		// the air lines' group: ground pieces never collide with each other
		mFixtureDef.filter.groupIndex = -3;
	}

	/** Builds the segment's body (user data "5", the ground tag) and takes the slot. */
	public boolean createSurface(float pX1, float pY1, float pX2, float pY2, int pLineIndex) {
		mBody = PhysicsFactory.createLineBody(mPhysicsWorld, new Line(pX1, pY1, pX2, pY2), mFixtureDef);
		mBody.setUserData("5");
		mX1 = pX1;
		mX2 = pX2;
		lineIndexValue = pLineIndex;
		isShowLine = true;
		return true;
	}

	/** Frees the slot once an end leaves GameScene's window (half a screen behind to two ahead). */
	public void dishowSurface(float pCameraMinX) {
		final float min = pCameraMinX - CommonConst.CAMERA_WIDTH * 0.5f, max = pCameraMinX + CommonConst.CAMERA_WIDTH * 2;
		if (mX1 <= min || mX2 <= min || mX1 >= max || mX2 >= max) {
			destoryBody();
		}
	}

	public void destoryBody() {
		if (mBody != null) {
			mPhysicsWorld.destroyBody(mBody);
			mBody = null;
		}
		isShowLine = false;
		lineIndexValue = -1;
	}
}
