// Stand-in for AndEngine (GLES1): physics constants (pixels per Box2D metre).
package org.anddev.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32f;
}
