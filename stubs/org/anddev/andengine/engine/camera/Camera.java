/* Stand-in for AndEngine (GLES1 API): the camera, here only the scene area shown on screen. No drawing. */
package org.anddev.andengine.engine.camera;

public class Camera {
	private final float mMinX, mMinY, mWidth, mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mMinX = pX;
		mMinY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getMinX() {
		return mMinX;
	}

	public float getMinY() {
		return mMinY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}
}
