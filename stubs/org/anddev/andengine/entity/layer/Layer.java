/* Stand-in for AndEngine (GLES1 API): a list of entities and touch areas. No drawing. */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.input.touch.TouchEvent;

public class Layer implements ILayer {
	private final ArrayList<Entity> mEntities = new ArrayList<Entity>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();

	@Override
	public void addEntity(Entity pEntity) {
		mEntities.add(pEntity);
	}

	@Override
	public boolean removeEntity(Entity pEntity) {
		return mEntities.remove(pEntity);
	}

	@Override
	public int getEntityCount() {
		return mEntities.size();
	}

	@Override
	public Entity getEntity(int pIndex) {
		return mEntities.get(pIndex);
	}

	@Override
	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		for (int i = 0; i < mEntities.size(); i++) {
			mEntities.get(i).onUpdate(pSecondsElapsed);
		}
	}

	// the last registered area is on top, so it is asked first
	@Override
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
			ITouchArea area = mTouchAreas.get(i);
			if (area.contains(pEvent.getX(), pEvent.getY())) {
				float[] local = area.convertSceneToLocalCoordinates(pEvent.getX(), pEvent.getY());
				if (area.onAreaTouched(pEvent, local[0], local[1])) {
					return true;
				}
			}
		}
		return false;
	}
}
