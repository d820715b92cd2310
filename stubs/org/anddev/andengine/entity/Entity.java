/* Stand-in for AndEngine (GLES1 API): a positioned, showable thing in a layer. No drawing. */
package org.anddev.andengine.entity;

public class Entity {
	protected float mX, mY;
	private boolean mVisible = true;

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	// called once a frame; entities that change over time override it
	public void onUpdate(float pSecondsElapsed) {
	}
}
