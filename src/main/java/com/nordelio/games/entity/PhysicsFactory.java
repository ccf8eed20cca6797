package com.nordelio.games.entity;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;

/** The engine's body factory plus the bike's frame and rider bodies. */
public class PhysicsFactory extends org.anddev.andengine.extension.physics.box2d.PhysicsFactory {
	private static final float RATIO = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

	/** The bike frame: a triangle fitted to the shape (bottom corners and top middle), centred on it. */
	public static Body createTriangleBody(PhysicsWorld pPhysicsWorld, IShape pShape, BodyType pBodyType, FixtureDef pFixtureDef) {
		final float w = pShape.getWidthScaled() * 0.5f / RATIO, h = pShape.getHeightScaled() * 0.5f / RATIO;
		final PolygonShape triangle = new PolygonShape();
		triangle.set(new float[] { -w, h, 0, -h, w, h });
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, triangle);
	}

	/** The rider: a box of the shape's size times pFactor, centred on the shape. */
	public static Body createRiderBoxBody(PhysicsWorld pPhysicsWorld, IShape pShape, BodyType pBodyType, FixtureDef pFixtureDef, float pFactor) {
		final PolygonShape box = new PolygonShape();
		box.setAsBox(pShape.getWidthScaled() * 0.5f * pFactor / RATIO, pShape.getHeightScaled() * 0.5f * pFactor / RATIO);
		return createBody(pPhysicsWorld, pShape, pBodyType, pFixtureDef, box);
	}

	private static Body createBody(PhysicsWorld pPhysicsWorld, IShape pShape, BodyType pBodyType, FixtureDef pFixtureDef, PolygonShape pPolygon) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set((pShape.getX() + pShape.getWidth() * 0.5f) / RATIO, (pShape.getY() + pShape.getHeight() * 0.5f) / RATIO);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pPolygon;
		body.createFixture(pFixtureDef);
		pPolygon.dispose();
		return body;
	}
}
