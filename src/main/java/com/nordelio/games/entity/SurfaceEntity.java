package com.nordelio.games.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

/**
 * A static obstacle from a SURFACE object of the map (map pixels, y down): a box filling the
 * object's rectangle, or a right-angled ramp in it. A ramp rises to the right, its vertical side on
 * the right; with isLeftAngle the vertical side is on the left and it falls to the right.
 */
public class SurfaceEntity {
	private final PhysicsWorld mPhysicsWorld;
	private final float mX, mY, mWidth, mHeight, mDensity;
	private final boolean mIsTriangle, mIsLeftAngle;
	private Body mBody;

	public SurfaceEntity(PhysicsWorld pPhysicsWorld, float pX, float pY, float pWidth, float pHeight, float pDensity,
			float pElasticity, float pFriction, GameScene pScene, boolean pIsTriangle, boolean pIsLeftAngle, boolean pEnableMove) {
		mPhysicsWorld = pPhysicsWorld;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mDensity = pDensity;
		mIsTriangle = pIsTriangle;
		mIsLeftAngle = pIsLeftAngle;
	}

	/** Builds the static body (user data "4", the box tag of GameScene's contact checks). */
	public void createSurface(float pElasticity, float pFriction) {
		final float r = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;
		final float w = mWidth * 0.5f / r, h = mHeight * 0.5f / r;
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set((mX + mWidth * 0.5f) / r, (mY + mHeight * 0.5f) / r);
		PolygonShape shape = new PolygonShape();
		if (mIsTriangle) {
			// bottom left, top corner, bottom right: counter-clockwise for Box2D (y grows downwards)
			shape.set(new float[] { -w, h, mIsLeftAngle ? -w : w, -h, w, h });
		} else {
			shape.setAsBox(w, h);
		}
		FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(mDensity, pElasticity, pFriction);
		fixtureDef.shape = shape;
		mBody = mPhysicsWorld.createBody(bodyDef);
		mBody.createFixture(fixtureDef);
		mBody.setUserData("4");
		shape.dispose();
	}

	public void destoryBody(PhysicsWorld pPhysicsWorld) {
		if (mBody != null) {
			pPhysicsWorld.destroyBody(mBody);
			mBody = null;
		}
	}
}
