/* Stand-in for AndEngine (GLES1 API): the size of an image loaded for drawing.
 * No GL texture is made. */
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	private final int mWidth, mHeight;

	public TextureRegion(int pWidth, int pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
