// Stand-in for AndEngine (GLES1): math helpers (angles, random ranges).
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	public static final Random RANDOM = new Random();

	public static float radToDeg(final float pRad) {
		return pRad * (180f / (float) Math.PI);
	}

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	/** Both bounds inclusive. */
	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
