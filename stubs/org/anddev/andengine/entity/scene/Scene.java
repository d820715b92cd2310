/* Stand-in for AndEngine (GLES1 API): layers, update handlers and a background.
 * No drawing: the renderer is not rebuilt. */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene {
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final ILayer[] mLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	/**
	 * Starts as null, so getBackground answers null until setBackground is called; AndEngine's
	 * Scene starts with a black ColorBackground.
	 */
	private ColorBackground mBackground;

	public Scene(int pLayerCount) {
		mLayers = new ILayer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			mLayers[i] = new Layer();
		}
	}

	public ILayer getLayer(int pIndex) {
		return mLayers[pIndex];
	}

	public ILayer getTopLayer() {
		return mLayers[mLayers.length - 1];
	}

	public ColorBackground getBackground() {
		return mBackground;
	}

	public void setBackground(ColorBackground pBackground) {
		mBackground = pBackground;
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		mUpdateHandlers.add(pHandler);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (int i = 0; i < mUpdateHandlers.size(); i++) {
			mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
		}
		for (ILayer layer : mLayers) {
			layer.onUpdate(pSecondsElapsed);
		}
	}

	// top layer first; stops at the first area that takes the touch
	public boolean onSceneTouchEvent(TouchEvent pEvent) {
		for (int i = mLayers.length - 1; i >= 0; i--) {
			if (mLayers[i].onSceneTouchEvent(pEvent)) {
				return true;
			}
		}
		return false;
	}
}
