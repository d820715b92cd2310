/* Stand-in for AndEngine (GLES1 API): a sprite stepping through the tiles of its
 * TiledTextureRegion by elapsed time. No drawing. */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private long[] mFrameDurations;
	private int mFirstTile, mFrameCount, mFrame, mLoopsLeft;
	private long mFrameMs;
	private boolean mAnimating;
	private IAnimationListener mListener;

	public AnimatedSprite(float pX, float pY, float pWidth, float pHeight, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) mTextureRegion;
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void animate(long[] pFrameDurations, int pFirstTileIndex, int pLastTileIndex, boolean pLoop) {
		start(pFrameDurations, pFirstTileIndex, pLastTileIndex - pFirstTileIndex + 1, pLoop ? -1 : 0, null);
	}

	// every tile once per loop; pLoopCount 0 plays once, -1 forever
	public void animate(long pFrameDurationEach, int pLoopCount, IAnimationListener pListener) {
		long[] durations = new long[getTextureRegion().getTileCount()];
		Arrays.fill(durations, pFrameDurationEach);
		start(durations, 0, durations.length, pLoopCount, pListener);
	}

	private void start(long[] pDurations, int pFirstTile, int pFrameCount, int pLoops, IAnimationListener pListener) {
		mFrameDurations = pDurations;
		mFirstTile = pFirstTile;
		mFrameCount = pFrameCount;
		mLoopsLeft = pLoops;
		mListener = pListener;
		mFrame = 0;
		mFrameMs = 0;
		mAnimating = true;
		setCurrentTileIndex(pFirstTile);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!mAnimating) {
			return;
		}
		mFrameMs += Math.round(pSecondsElapsed * 1000);
		while (mFrameMs >= mFrameDurations[mFrame]) {
			mFrameMs -= mFrameDurations[mFrame];
			if (++mFrame == mFrameCount) {
				if (mLoopsLeft == 0) {
					mAnimating = false;
					if (mListener != null) {
						mListener.onAnimationEnd(this);
					}
					return;
				}
				if (mLoopsLeft > 0) {
					mLoopsLeft--;
				}
				mFrame = 0;
			}
			setCurrentTileIndex(mFirstTile + mFrame);
		}
	}
}
