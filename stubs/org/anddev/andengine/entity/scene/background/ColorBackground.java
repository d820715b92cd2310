/* Stand-in for AndEngine (GLES1 API): a plain colour behind the scene. No drawing. */
package org.anddev.andengine.entity.scene.background;

public class ColorBackground {
	private final float mRed, mGreen, mBlue;

	public ColorBackground(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}
}
