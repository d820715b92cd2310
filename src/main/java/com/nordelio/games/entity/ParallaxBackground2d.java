/*
 * Holds a plain colour background plus a list of layer entities, each wrapping a sprite.
 * setParallaxValue stores the new X and Y offset and moves every entity added so far. Each entity
 * places its sprite at its starting position plus the offset times its own factors, wrapped to the
 * sprite's size on a repeating axis.
 */
package com.nordelio.games.entity;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;

// Background of sprite layers, each moved by the parallax value times its own factor.
public class ParallaxBackground2d extends ColorBackground {
	public float mParallaxValueX, mParallaxValueY;
	public final ArrayList<ParallaxBackground2dEntity> mEntities = new ArrayList<ParallaxBackground2dEntity>();

	public ParallaxBackground2d(float pRed, float pGreen, float pBlue) {
		super(pRed, pGreen, pBlue);
	}

	public void addParallaxEntity(ParallaxBackground2dEntity pEntity) {
		mEntities.add(pEntity);
	}

	public void setParallaxValue(float pValueX, float pValueY) {
		mParallaxValueX = pValueX;
		mParallaxValueY = pValueY;
		for (ParallaxBackground2dEntity entity : mEntities) {
			entity.move(pValueX, pValueY);
		}
	}

	public static class ParallaxBackground2dEntity {
		public final float mFactorX, mFactorY;
		public final Sprite mSprite;
		/**
		 * Origin read from the sprite when the entity is built; every move is measured from it, so
		 * repeated moves do not accumulate.
		 */
		private final float mX, mY;
		private final boolean mRepeatX, mRepeatY;

		public ParallaxBackground2dEntity(float pFactorX, float pFactorY, Sprite pSprite,
				boolean pRepeatX, boolean pRepeatY, boolean pVisible) {
			mFactorX = pFactorX;
			mFactorY = pFactorY;
			mSprite = pSprite;
			mX = pSprite.getX();
			mY = pSprite.getY();
			mRepeatX = pRepeatX;
			mRepeatY = pRepeatY;
			pSprite.setVisible(pVisible);
		}

		// a repeating layer is tiled, so its offset wraps at its own size
		void move(float pValueX, float pValueY) {
			float dx = pValueX * mFactorX;
			float dy = pValueY * mFactorY;
			if (mRepeatX) {
				// Java's % keeps the sign of dx, so with a width of 800 and dx of -1000 the offset
				// becomes -200, always within one width of the origin.
				dx %= mSprite.getWidth();
			}
			if (mRepeatY) {
				dy %= mSprite.getHeight();
			}
			mSprite.setPosition(mX + dx, mY + dy);
		}
	}
}
