// Stand-in for AndEngine (GLES1): a layer sized for a given number of entities.
package org.anddev.andengine.entity.layer;

public class FixedCapacityLayer extends BaseLayer {
	public FixedCapacityLayer(final int pCapacity) {
	}
}
