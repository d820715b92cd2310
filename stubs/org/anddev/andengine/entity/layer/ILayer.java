/* Stand-in for AndEngine (GLES1 API): one layer of a scene. */
package org.anddev.andengine.entity.layer;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

public interface ILayer {
	void addEntity(Entity pEntity);

	boolean removeEntity(Entity pEntity);

	int getEntityCount();

	Entity getEntity(int pIndex);

	void registerTouchArea(ITouchArea pTouchArea);

	void onUpdate(float pSecondsElapsed);

	boolean onSceneTouchEvent(TouchEvent pEvent);
}
