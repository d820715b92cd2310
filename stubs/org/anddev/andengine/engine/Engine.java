/* Stand-in for AndEngine (GLES1 API): runs the scene's updates every ~16 ms on the
 * main looper and hands the view's touches to the scene. No drawing: the renderer is not rebuilt. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Engine implements Runnable, View.OnTouchListener {
	private static final long FRAME_MS = 16;
	private final Camera mCamera;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastFrame;

	public Engine(Camera pCamera) {
		mCamera = pCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(Scene pScene) {
		mScene = pScene;
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastFrame = SystemClock.uptimeMillis();
			mHandler.postDelayed(this, FRAME_MS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(this);
	}

	// one frame
	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		float elapsed = (now - mLastFrame) / 1000f;
		mLastFrame = now;
		if (mScene != null) {
			mScene.onUpdate(elapsed);
		}
		if (mRunning) {
			mHandler.postDelayed(this, FRAME_MS);
		}
	}

	// view pixels are scaled to camera units
	@Override
	public boolean onTouch(View pView, MotionEvent pEvent) {
		if (mScene == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
			return false;
		}
		float x = mCamera.getMinX() + pEvent.getX() * mCamera.getWidth() / pView.getWidth();
		float y = mCamera.getMinY() + pEvent.getY() * mCamera.getHeight() / pView.getHeight();
		mScene.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
		return true;
	}
}
