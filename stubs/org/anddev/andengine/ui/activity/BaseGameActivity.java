/* Stand-in for AndEngine (GLES1 API): the game activity: builds the engine,
 * resources and first scene, and feeds a plain content View's touches to the engine.
 * No drawing: the renderer is not rebuilt. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	public Engine getEngine() {
		return mEngine;
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		onLoadResources();
		mEngine.setScene(onLoadScene());
		View view = new View(this);
		view.setOnTouchListener(mEngine);
		setContentView(view);
		onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		mEngine.stop();
		super.onPause();
	}
}
