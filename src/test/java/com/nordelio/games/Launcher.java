package com.nordelio.games;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game under Robolectric, lets the engine run and prints which scene shows. */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() {
		GameHost host = GameHost.start();
		host.run(3000);
		System.out.println("Showing: " + host.scene().getClass().getSimpleName());
	}
}
