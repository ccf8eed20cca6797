// Stand-in for AndEngine (GLES1): a layer that grows as entities are added.
package org.anddev.andengine.entity.layer;

public class DynamicCapacityLayer extends BaseLayer {
	public DynamicCapacityLayer() {
	}

	public DynamicCapacityLayer(final int pExpectedCapacity) {
	}
}
