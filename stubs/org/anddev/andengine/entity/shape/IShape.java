// Stand-in for AndEngine (GLES1): a sized, scalable, rotatable, coloured entity that can be touched.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public interface IShape extends IEntity, Scene.ITouchArea {
	float getWidth();

	float getHeight();

	float getWidthScaled();

	float getHeightScaled();

	float getRotation();

	void setRotation(float pRotation);

	float getScaleX();

	float getScaleY();

	void setScale(float pScale);

	void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	void setColor(float pRed, float pGreen, float pBlue, float pAlpha);

	void addShapeModifier(IShapeModifier pShapeModifier);

	void clearShapeModifiers();

	boolean collidesWith(IShape pOtherShape);
}
