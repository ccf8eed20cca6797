/*
 * Starting the game lands on the main menu with its parallax background scrolling, the start
 * button visible and the rider animating.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordelio.games.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {
	@Test
	public void startShowsTheMainMenu() {
		GameHost host = GameHost.start();
		MainMenuScene menu = (MainMenuScene) host.scene();
		float scroll = menu.parallaxBackground.mParallaxValueX;
		host.run(1000);
		// Over one second the background offset must grow by more than 30, which shows it moves on
		// its own.
		assertTrue("background scrolls", menu.parallaxBackground.mParallaxValueX > scroll + 30);
		assertTrue(menu.startGame.isVisible());
		assertTrue("rider animates", menu.player.isAnimationRunning());
		assertEquals(menu, host.scene());
	}
}
