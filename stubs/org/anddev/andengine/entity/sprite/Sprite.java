/* Stand-in for AndEngine (GLES1 API): a textured rectangle that can be touched. No drawing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity implements Scene.ITouchArea {
	protected final TextureRegion mTextureRegion;
	private final float mWidth, mHeight;

	public Sprite(float pX, float pY, TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mTextureRegion = pTextureRegion;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public TextureRegion getTextureRegion() {
		return mTextureRegion;
	}

	@Override
	public boolean contains(float pX, float pY) {
		// Plain axis-aligned box test on position and size; AndEngine's sprite also takes its
		// rotation and scale into account here.
		return pX >= mX && pX < mX + mWidth && pY >= mY && pY < mY + mHeight;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return new float[] { pX - mX, pY - mY };
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
