/*
 * Robolectric tests that ride levels of the motorcycle game through a GameHost, using its start,
 * touch, tilt and run calls. Each ride test does the same steps in order. It opens a level with
 * Ride.play and starts it with Ride.begin. It then presses a HUD button by touching the button's
 * centre, steps time and reads fields of the GameScene and its RoleEntity bike. Where a case is
 * hard to reach by riding, the test moves the Box2D bodies of the bike, both wheels and the rider
 * directly. The ground line test compares DataInfo's parse of a level data asset with a plain line
 * count of the same file.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.nordelio.games.GameHost;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.entity.BarriersEntity;
import com.nordelio.games.entity.F2FBaseEntity.OBJECT_STATUS;
import com.nordelio.games.entity.MotoGameStartDialog;
import com.nordelio.games.entity.RoleEntity;
import com.nordelio.games.motorcycle.level.DataInfo;
import com.nordelio.games.res.Const;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules behind a ride: the ground line file, the pickup pool, the contacts, tilt and N2O. */
@RunWith(RobolectricTestRunner.class)
public class RideRulesTest {
	@Test
	public void groundLineFileGivesOnePointALine() throws Exception {
		GameHost host = GameHost.start();
		DataInfo info = new DataInfo();
		List<Vector2> points = info.readDataFromFile(host.activity, "config/data/d0_1.data");
		BufferedReader file = new BufferedReader(new InputStreamReader(host.activity.getAssets().open("config/data/d0_1.data")));
		// The reference count takes every line that is not blank after trim, so the parser must
		// give exactly one point per such line.
		int lines = 0;
		for (String line; (line = file.readLine()) != null;) {
			lines += line.trim().isEmpty() ? 0 : 1;
		}
		assertEquals(lines, points.size());
		// Points keep file order: the first line gives (0, 160) and the fifth (index 4) gives
		// (704, 164.8), compared as exact floats.
		assertEquals(new Vector2(0, 160), points.get(0));
		assertEquals(new Vector2(704, 164.8f), points.get(4));
		// A second read on the same DataInfo must give the same count, not twice as many, so
		// readDataFromFile must not add to a list kept from the first call.
		assertEquals("read again, not appended", lines, info.readDataFromFile(host.activity, "config/data/d0_1.data").size());
		// A missing asset must give an empty list rather than an exception escaping the call.
		assertTrue("a missing file gives no line", new DataInfo().readDataFromFile(host.activity, "config/data/none.data").isEmpty());
	}

	/** Level 3 ridden through: gold, cups, N2O and bombs, the wheel contacts and the finish wall. */
	@Test
	public void pickupsScoreRefillOrExplodeAndLeaveThePool() throws Exception {
		GameHost host = GameHost.start();
		GameScene g = Ride.play(host, 2);
		Ride.begin(host, g);
		RoleEntity bike = Ride.bike(g);
		float x = Ride.centreX(g.mSpeedUpSpr), y = Ride.centreY(g.mSpeedUpSpr);
		// The speed-up button is held for the whole ride and released only after the loop.
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		int maxN2O = 0, explosions = 0, contactDrops = 0, contactReturns = 0;
		boolean lastContact = true, passSeenBeforeResult = false;
		float[] bomb = null;
		// The loop runs at most 800 steps of 50 ms, or 40 s of game time, and ends early once the
		// scene reports game over.
		for (int t = 0; t < 40000 && !g.isGameOver; t += 50) {
			host.run(50);
			maxN2O = Math.max(maxN2O, g.mN2OCount);
			boolean contact = g.frontWheelContact || g.behindWheelContact;
			// These count edges, not states: a drop is a change of "either wheel touching" from
			// true to false, and a return is the opposite. lastContact starts true, so a bike
			// already airborne at the first sample counts one drop.
			contactDrops += lastContact && !contact ? 1 : 0;
			contactReturns += !lastContact && contact ? 1 : 0;
			lastContact = contact;
			// This is set if any sample shows isPass while isGameOver is still false, meaning the
			// pass mark comes before the result.
			passSeenBeforeResult |= g.isPass && !g.isGameOver;
			for (BarriersEntity e : g.barriersList) {
				// Each step, every pooled barrier is checked: its sprite must be visible exactly
				// when its status is SHOWING.
				assertEquals("shown while in play, hidden when free", e.mStatus == OBJECT_STATUS.SHOWING, e.mToolSpr.isVisible());
				// A showing type-4 barrier whose sprite lies within 150 px of the bike's x has its
				// centre remembered, so an explosion can be looked for there.
				if (e.mType == 4 && e.mStatus == OBJECT_STATUS.SHOWING && Math.abs(e.mToolSpr.getX() - bike.mMotorcycle.getX()) < 150) {
					bomb = new float[] { e.mToolSpr.getX() + e.mToolSpr.getWidth() / 2, e.mToolSpr.getY() + e.mToolSpr.getHeight() / 2 };
				}
			}
			// Once a visible animated sprite is centred on the remembered point, the explosion
			// counts and the point is dropped. A later nearby bomb sets it again.
			if (bomb != null && explosionAt(g.getLayer(g.mRoleLayerIndex), bomb)) {
				explosions++;
				bomb = null;
			}
		}
		host.touch(MotionEvent.ACTION_UP, x, y);
		// The score comes only from pickups: Const.GoldValue per gold taken and Const.CupValue per
		// cup taken, and both kinds must have been taken.
		assertEquals(Const.GoldValue * g.goldValue + Const.CupValue * g.cupValue, g.mScore);
		assertTrue(g.goldValue > 0 && g.cupValue > 0);
		// The HUD text is the score zero-padded to six digits, so a score of 1250 shows as 001250.
		assertEquals(String.format("%06d", g.mScore), g.mHudMenu.scoreText.getText());
		// Only the speed-up button is pressed in this ride, so no charge is spent through the N2O
		// button and the peak must equal Const.N2O_COUNTNUM.
		assertEquals("the N2O pickup refills", Const.N2O_COUNTNUM, maxN2O);
		assertTrue("a bomb explodes", explosions > 0);
		// By the end, every barrier in the pool must be DISAPPEAR, whether it was ridden past or
		// picked up.
		for (BarriersEntity e : g.barriersList) {
			assertEquals("all passed or taken", OBJECT_STATUS.DISAPPEAR, e.mStatus);
		}
		assertTrue("leaving a ground piece clears the wheel contact, the next one sets it", contactDrops > 0 && contactReturns > 0);
		assertTrue("the pass mark alone shows no result", passSeenBeforeResult);
		// The bike's right edge must be within 40 px of CommonConst.MAP_WIDTH when the loop stops.
		assertEquals("the result comes at the wall at the map's end", CommonConst.MAP_WIDTH,
				bike.mMotorcycle.getX() + bike.mMotorcycle.getWidth(), 40);
	}

	@Test
	public void tiltLeansCrashThrowsTheRiderAndFallingOffRestarts() throws Exception {
		GameHost host = GameHost.start();
		GameScene g = Ride.play(host, 1);
		Ride.begin(host, g);
		RoleEntity bike = Ride.bike(g);
		// In this test the second tilt value picks the lean: 10 leans forward, 1 counts as upright
		// and -10 leans back.
		host.tilt(0, 10, 0);
		host.run(200);
		// The rider's frame shows the lean: frames 6 to 11 are forward, 6 is upright, and 5 or
		// below is back.
		assertTrue("forward lean", bike.rider.getCurrentTileIndex() >= 6 && bike.rider.getCurrentTileIndex() <= 11);
		host.tilt(0, 1, 0);
		host.run(100);
		assertEquals("upright again", 6, bike.rider.getCurrentTileIndex());

		float x = Ride.centreX(g.mSpeedUpSpr), y = Ride.centreY(g.mSpeedUpSpr);
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		// The loop runs up to 1200 steps of 17 ms, about 20 s, with the throttle held and the bike
		// tilted back, until the bike reports isDead.
		for (int i = 0; i < 1200 && !bike.isDead; i++) {
			host.tilt(0, -10, 0);
			host.run(17);
			// After 21 steps, about 357 ms, the rider must lean back and the bike's rotation must
			// be below -5 degrees.
			if (i == 20) {
				assertTrue("back lean", bike.rider.getCurrentTileIndex() <= 5);
				assertTrue("a wheelie", bike.mMotorcycle.getRotation() < -5);
			}
		}
		host.touch(MotionEvent.ACTION_UP, x, y);
		assertTrue("the rider's head hit the ground", bike.isDead);
		assertTrue("the rider is thrown off", bike.mRiderWeld == null && bike.explsion.isVisible() && !bike.mMotorcycle.isVisible());
		assertSame("the thrown rider follows its body", bike.roleBody,
				bike.physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(bike.rider).getBody());
		assertEquals("0", bike.roleBody.getUserData());
		GameScene again = Ride.next(host, g);
		assertNotSame("the level restarts", g, again);
		assertTrue(again.getChildScene() instanceof MotoGameStartDialog);
		// A crashed ride stores no best score, so the value read under index (0, 0, 1) stays 0.
		assertEquals(0, host.activity.getMGameInfo().getMaxLevelScoreByIndex(0, 0, 1));

		Ride.begin(host, again);
		bike = Ride.bike(again);
		// All four bodies get the same shift at angle 0, so their relative positions are kept. The
		// new y puts the bike sprite's top 3 m above the map's bottom edge, with the pixel gap
		// converted to metres by AndEngine's default ratio.
		for (Body body : new Body[] { bike.mMotoBody, bike.mWheelBody1, bike.mWheelBody2, bike.roleBody }) {
			Vector2 p = body.getPosition();
			body.setTransform(p.x, p.y + (CommonConst.MAP_HEIGHT - bike.mMotorcycle.getY()) / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT - 3, 0);
		}
		GameScene third = Ride.next(host, again);
		assertNotSame("falling off the map restarts", again, third);
		assertEquals(1, host.activity.getMGameInfo().getMInsideIndex());
	}

	@Test
	public void n2oBoostsWhileChargesLast() throws Exception {
		GameHost host = GameHost.start();
		GameScene g = Ride.play(host, 1);
		Ride.begin(host, g);
		RoleEntity bike = Ride.bike(g);
		float x = Ride.centreX(g.mN2OSpr), y = Ride.centreY(g.mN2OSpr);
		// The count starts at Const.N2O_INITIAL_COUNTNUM, and a boost spends one charge.
		assertEquals(Const.N2O_INITIAL_COUNTNUM, g.mN2OCount);
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		// After 300 ms of holding, one charge is gone and the bike's forward speed is above 0.5
		// m/s.
		host.run(300);
		assertEquals(Const.N2O_INITIAL_COUNTNUM - 1, g.mN2OCount);
		assertTrue("a push forward", bike.mMotoBody.getLinearVelocity().x > 0.5f);
		// At 700 ms the first charge is still the only one spent.
		host.run(400);
		assertEquals("one charge per boost", Const.N2O_INITIAL_COUNTNUM - 1, g.mN2OCount);
		// After 3200 ms of holding in all, every charge has been spent, one after another.
		host.run(2500);
		assertEquals("held on, the next charges follow", 0, g.mN2OCount);
		host.touch(MotionEvent.ACTION_UP, x, y);
		// After release and a 1 s pause, a new 300 ms press on an empty count must leave 0, show
		// tile 19 on the button and start no boost.
		host.run(1000);
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.run(300);
		host.touch(MotionEvent.ACTION_UP, x, y);
		assertEquals(0, g.mN2OCount);
		assertEquals("no charge, no boost", 19, g.mN2OSpr.getCurrentTileIndex());
		assertFalse(bike.isN2OUse);
	}

	@Test
	public void n2oPushesAlongTheBikeAndOnlyFromTheGround() throws Exception {
		GameHost host = GameHost.start();
		GameScene g = Ride.play(host, 1);
		Ride.begin(host, g);
		RoleEntity bike = Ride.bike(g);
		host.run(500);
		lift(bike, 0);
		// 34 ms after the lift, neither wheel is touching.
		host.run(34);
		assertFalse("in the air", g.frontWheelContact || g.behindWheelContact);
		float x = Ride.centreX(g.mN2OSpr), y = Ride.centreY(g.mN2OSpr);
		// This is the x velocity just before the press; a push in the air would move it by more
		// than 0.05 m/s.
		float vx = bike.mMotoBody.getLinearVelocity().x;
		host.touch(MotionEvent.ACTION_DOWN, x, y);
		host.run(34);
		host.touch(MotionEvent.ACTION_UP, x, y);
		assertEquals("no push in the air", vx, bike.mMotoBody.getLinearVelocity().x, 0.05f);

		// Waits until any boost from the airborne press has ended.
		Ride.runUntil(host, () -> !bike.isN2OUse);
		lift(bike, 30);
		// lift zeroed every velocity and no step runs before the read, so v is the push alone. v.y
		// / v.x must be 0.38 × tan 30° / 1.3 ≈ 0.38 × 0.577 / 1.3 ≈ 0.169, within 0.01.
		bike.setN2OSpeedUp(true);
		Vector2 v = bike.mMotoBody.getLinearVelocity();
		assertEquals("the push follows the bike's 30 degree tilt", 0.38f * Math.tan(Math.PI / 6) / 1.3f, v.y / v.x, 0.01f);
	}

	/** Sets the bike 4 m up, at rest and turned by the angle in degrees. */
	private static void lift(RoleEntity pBike, float pDegrees) {
		// Each body keeps its x and moves 4 m up, since y grows downward as pixels do. The angle
		// is set absolutely, so each body turns in place and the wheels are not swung around the
		// frame.
		for (Body body : new Body[] { pBike.mMotoBody, pBike.mWheelBody1, pBike.mWheelBody2, pBike.roleBody }) {
			body.setTransform(body.getPosition().x, body.getPosition().y - 4, (float) Math.toRadians(pDegrees));
			// Velocities are zeroed, so later checks see only what the game adds.
			body.setLinearVelocity(0, 0);
			body.setAngularVelocity(0);
		}
	}

	/** A visible animated sheet (the explosion) centred on the point. */
	private static boolean explosionAt(ILayer pLayer, float[] pPoint) {
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			IEntity e = pLayer.getEntity(i);
			// Any visible AnimatedSprite on the layer counts, whatever its image. A match means
			// its centre is within 24 px of the point on each axis, and the first match ends the
			// scan.
			if (e instanceof AnimatedSprite && e.isVisible()) {
				AnimatedSprite s = (AnimatedSprite) e;
				if (Math.abs(s.getX() + s.getWidth() / 2 - pPoint[0]) < 24 && Math.abs(s.getY() + s.getHeight() / 2 - pPoint[1]) < 24) {
					return true;
				}
			}
		}
		return false;
	}
}
