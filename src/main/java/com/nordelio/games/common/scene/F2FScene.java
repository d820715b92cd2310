/*
 * Base scene for the game: it takes the layer count and the activity, which subclasses use through
 * mContext, and each subclass must implement loadScene.
 */
package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;

import org.anddev.andengine.entity.scene.Scene;

public abstract class F2FScene extends Scene {
	protected F2FGameActivity mContext;

	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		super(pLayerCount);
		mContext = pContext;
	}

	public abstract void loadScene();
}
