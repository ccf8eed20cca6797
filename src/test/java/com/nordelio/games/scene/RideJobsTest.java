/*
 * Drives levels 1 and 2 and checks riding and the level start. Holding the throttle moves the bike
 * along the map's ground line, and the HUD counts the distance down to "000m". The finish shows
 * the result dialog. Level 1 opens with help pages and then shows tutorial hints. Later levels
 * open with start lights that hold the ride until all four lamps are lit. The bike is read through
 * Ride.bike, which reaches a private field by reflection.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.nordelio.games.GameHost;
import com.nordelio.games.common.CommonAnimatedSprite;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.entity.ImageDialog;
import com.nordelio.games.entity.MotoGameOverDialog;
import com.nordelio.games.entity.MotoGameStartDialog;
import com.nordelio.games.entity.RoleEntity;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Riding a level and the level start. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {
	@Test
	public void throttleRidesAlongTheGroundLineToTheFinish() throws Exception {
		GameHost host = GameHost.start();
		// Inside index 0 is level 1; Ride.begin pages through its help before the first tap.
		GameScene g = Ride.play(host, 0);
		Ride.begin(host, g);
		RoleEntity bike = Ride.bike(g);
		// One idle second lets the bike settle before its start x is taken.
		host.run(1000);
		float startX = bike.mMotorcycle.getX();
		String meter = g.mHudMenu.remainTimeText.getText();
		assertEquals("1 - 1", g.mHudMenu.mLevelLabel.getText());

		Ride.throttle(host, g, 2000);
		assertTrue("throttle moves the bike right", bike.mMotorcycle.getX() > startX + 100);
		float wheelX = bike.mWheel1.getX() + bike.mWheel1.getWidth() / 2;
		// groundY measures up from the map bottom while sprite y grows downward, so MAP_HEIGHT
		// minus it gives the screen y. The wheel's bottom must lie within 6 of that.
		assertEquals("the wheel rolls on the ground line", CommonConst.MAP_HEIGHT - groundY(g.dataInfo.getPoints(), wheelX),
				bike.mWheel1.getY() + bike.mWheel1.getHeight(), 6);
		assertNotEquals("the HUD counts the distance down", meter, g.mHudMenu.remainTimeText.getText());

		Ride.throttle(host, g, 40000);
		assertTrue(g.isPass);
		assertTrue("the finish shows the result", g.getChildScene() instanceof MotoGameOverDialog);
		assertTrue(g.mScore > 0);
		// The HUD pads the score to six digits: 1234 shows as 001234.
		assertEquals(String.format("%06d", g.mScore), g.mHudMenu.scoreText.getText());
		assertEquals("000m", g.mHudMenu.remainTimeText.getText());
	}

	@Test
	public void levelOneShowsHelpPagesAndHintsOtherLevelsTheStartLights() {
		GameHost host = GameHost.start();
		GameScene g = Ride.play(host, 0);
		// Level 1 opens its help as an ImageDialog child scene.
		ImageDialog help = (ImageDialog) g.getChildScene();
		CommonAnimatedSprite next = Ride.find(help.getTopLayer(), CommonAnimatedSprite.class, null);
		// A tap at (5, 5) hits the gray layer outside the page, which still turns to the second
		// page.
		host.tap(5, 5);
		host.run(500);
		assertSame("a tap on the gray layer turns to the second page", help, g.getChildScene());
		// While the help shows, the game counts as over, so nothing rides.
		assertTrue("no ride behind the help", g.isGameOver);
		Ride.tap(host, next);
		assertFalse("the last page closes the help", g.hasChildScene());
		assertFalse(g.isGameOver);
		List<ChangeableText> hints = g.mTutorial.helpText;
		assertTrue("the speed hint", hints.get(0).isVisible());
		// The help is already closed, so begin only makes the first tap, which the game takes for
		// itself.
		Ride.begin(host, g);
		// After some throttle, the speed hint gives way to the brake hint.
		Ride.throttle(host, g, 3500);
		assertFalse(hints.get(0).isVisible());
		assertTrue("then the brake hint", hints.get(1).isVisible());

		host = GameHost.start(); // a level is started from the level select, with the camera at the map start
		GameScene g2 = Ride.play(host, 1);
		MotoGameStartDialog lights = (MotoGameStartDialog) g2.getChildScene();
		// mTutorial exists only on level 1, so here it is null.
		assertNull("hints are for level 1 only", g2.mTutorial);
		assertEquals(0, lit(lights.getTopLayer()));
		List<IEntity> frames = new ArrayList<IEntity>();
		for (int i = 0; i < lights.getTopLayer().getEntityCount(); i++) {
			if (!(lights.getTopLayer().getEntity(i) instanceof AnimatedSprite)) {
				frames.add(lights.getTopLayer().getEntity(i));
			}
		}
		// The lamp frames are the entities that are not AnimatedSprites; index 3 is the last of
		// the four.
		Sprite last = (Sprite) frames.get(3);
		// Centred means equal margins: the first frame's x plus the last frame's right edge equals
		// the camera width.
		assertEquals("the four lamp frames sit centred in a row", CommonConst.CAMERA_WIDTH,
				frames.get(0).getX() + last.getX() + last.getWidth(), 0.5f);
		// The lamps light one by one over time: two after 1.2 s, four after 2.2 s.
		host.run(1200);
		assertEquals(2, lit(lights.getTopLayer()));
		assertTrue("no ride before the lights", g2.isGameOver);
		host.run(1000);
		assertEquals(4, lit(lights.getTopLayer()));
		// The ride starts only once all four lamps are lit.
		assertFalse("the ride starts", g2.isGameOver);
		host.run(500);
		// The lights dialog closes shortly after the ride starts.
		assertFalse(g2.hasChildScene());
	}

	private static int lit(ILayer pLayer) {
		int n = 0;
		for (int i = 0; i < pLayer.getEntityCount(); i++) {
			// A lamp counts as lit when its animated sprite is visible.
			if (pLayer.getEntity(i) instanceof AnimatedSprite && pLayer.getEntity(i).isVisible()) {
				n++;
			}
		}
		return n;
	}

	/** The ground line's height (y up from the map's bottom) at x. */
	private static float groundY(List<Vector2> pPoints, float pX) {
		// Looks for the consecutive pair of ground points whose x span holds pX.
		for (int i = 0; i + 1 < pPoints.size(); i++) {
			Vector2 a = pPoints.get(i), b = pPoints.get(i + 1);
			if (pX >= a.x && pX <= b.x) {
				// Linear interpolation between the pair: for a = (0, 100), b = (200, 140) and x =
				// 50 it gives 100 + 40 × 50 / 200 = 110.
				return a.y + (b.y - a.y) * (pX - a.x) / (b.x - a.x);
			}
		}
		// An x outside every segment gives NaN, which no assertEquals accepts, so the test fails
		// rather than comparing to a made-up height.
		return Float.NaN;
	}
}
