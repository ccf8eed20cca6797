// Stand-in for AndEngine (GLES1): a timed change applied to an item of type T.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	void reset();

	interface IModifierListener<T> {
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
