/*
 * Drives levels 2 and 3 to their finish and checks the result dialog. It checks the button count,
 * the new-record sprite, the stars, the score count-up and the high-score line. It also checks the
 * share sub-dialog and what the next, replay and menu buttons do. Each step waits on the game
 * through Ride. Waits that depend on timers reading the wall clock use Ride.runUntil rather than a
 * fixed run.
 */
package com.nordelio.games.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordelio.games.GameHost;
import com.nordelio.games.common.scene.SubLevelOptionScene;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.Ride;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The result dialog after passing a level, its share and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {
	@Test
	public void passingShowsScoreStarsRecordShareAndTheButtons() throws Exception {
		final GameHost host = GameHost.start();
		Resource res = host.activity.mResource;
		// Inside index 1 is level 2, which starts with the start lights rather than help pages.
		GameScene g = Ride.play(host, 1);
		Ride.begin(host, g);
		Ride.throttle(host, g, 40000);
		MotoGameOverDialog d = (MotoGameOverDialog) g.getChildScene();
		// Level 2 has a following level, so the dialog offers all three buttons, in the order
		// menu, replay, next.
		assertEquals("menu, replay, next", 3, d.btnList.size());
		assertNotNull("a first pass is a new record", d.mNewRecordSpr);
		// The stars are shown only after a delay, so frames are run before counting them.
		host.run(2500);
		// one star per third of the level's 9 gold and cup pickups
		assertEquals(Math.min(3, g.totalValue / 3), stars(d));
		assertTrue("gold and cups counted", g.totalValue > 0);
		final MotoGameOverDialog shown = d;
		final String score = String.valueOf(g.mScore);
		// The score text counts up on a wall-clock timer, so the test polls until it reaches the
		// final score rather than running a fixed time.
		Ride.runUntil(host, () -> shown.countScoreValueTxt.getText().equals(score));
		assertEquals(score, d.countScoreValueTxt.getText());
		String best = host.activity.getString(R.string.str_dilaog_highscore);
		// The high-score line is the resource string, one space, then the best score, which just
		// equals this first score.
		assertEquals(best + " " + g.mScore, text(d, best));

		Sprite shareBtn = Ride.find(d.getTopLayer(), Sprite.class, res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_BTN.mKey));
		Ride.tap(host, shareBtn);
		// The share button opens its own child scene on top of the result dialog.
		Scene share = d.getChildScene();
		Ride.tap(host, Ride.find(share.getTopLayer(), Sprite.class, res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_GAME_BTN.mKey)));
		assertShare(host);
		Ride.tap(host, Ride.find(share.getTopLayer(), Sprite.class, res.getTextureRegionByKey(Resource.TEXTURE.GAME_SHARE_CLOSE.mKey)));
		// Closing the share scene must return to the same dialog instance and leave it with no
		// child scene.
		assertSame("closing the share leaves the result", d, g.getChildScene());
		assertFalse(d.hasChildScene());
		Ride.tap(host, shareBtn);
		// Each share start is consumed when read, so a second assertShare passing proves the
		// button works again after closing.
		assertShare(host);

		// Button index 2 is next.
		Ride.tap(host, d.btnList.get(2));
		GameScene g3 = Ride.next(host, g);
		assertNotSame("next", g, g3);
		assertEquals("next starts level 3", 2, host.activity.getMGameInfo().getMInsideIndex());
		Ride.begin(host, g3);
		Ride.throttle(host, g3, 40000);
		d = (MotoGameOverDialog) g3.getChildScene();
		// Level 3 is the last level here, so the dialog drops the next button and keeps menu and
		// replay.
		assertEquals("no next on the last level", 2, d.btnList.size());
		int record = g3.mScore;

		Ride.tap(host, d.btnList.get(1));
		GameScene again = Ride.next(host, g3);
		assertNotSame("replay", g3, again);
		assertEquals("the same level again", 2, host.activity.getMGameInfo().getMInsideIndex());
		Ride.begin(host, again);
		Ride.throttle(host, again, 40000);
		d = (MotoGameOverDialog) again.getChildScene();
		// A replay shows the new-record sprite exactly when its score beats the stored one.
		assertEquals("a record only when beaten", again.mScore > record, d.mNewRecordSpr != null);
		// The stored maximum for level 3 is whichever of the two runs scored more.
		assertEquals(Math.max(record, again.mScore), host.activity.getMGameInfo().getMaxLevelScoreByIndex(0, 0, 2));

		Ride.tap(host, d.btnList.get(0));
		// Leaving for the level select takes several frames, so the test polls for the scene
		// change.
		Ride.runUntil(host, () -> host.scene() instanceof SubLevelOptionScene);
		assertTrue("menu goes to the level select", host.scene() instanceof SubLevelOptionScene);
	}

	private static int stars(MotoGameOverDialog pDialog) {
		int n = 0;
		for (Sprite star : pDialog.starSprites) {
			// Null entries and hidden stars both count as not earned.
			n += star != null && star.isVisible() ? 1 : 0;
		}
		return n;
	}

	/** The dialog's text that starts with the prefix. */
	private static String text(MotoGameOverDialog pDialog, String pPrefix) {
		// Scans the top layer in order and returns the first Text whose content starts with the
		// prefix, or null if none does.
		for (int i = 0; i < pDialog.getTopLayer().getEntityCount(); i++) {
			if (pDialog.getTopLayer().getEntity(i) instanceof Text
					&& ((Text) pDialog.getTopLayer().getEntity(i)).getText().startsWith(pPrefix)) {
				return ((Text) pDialog.getTopLayer().getEntity(i)).getText();
			}
		}
		return null;
	}

	private static void assertShare(GameHost pHost) {
		// The share starts a chooser, and the chooser carries the actual send intent in
		// EXTRA_INTENT.
		Intent chooser = shadowOf(pHost.activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text must contain the game's share link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(PortConst.SHARE_URL));
	}
}
