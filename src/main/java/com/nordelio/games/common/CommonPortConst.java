package com.nordelio.games.common;

/**
 * Per-build framework flags; res.PortConst extends this class.
 */
public class CommonPortConst {
	// No background download service exists in this build, so a tapped promoted game logs the
	// click and opens its store page.
	public static boolean isStartF2FService = false;
}
