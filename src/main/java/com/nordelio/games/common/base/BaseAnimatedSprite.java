/*
 * An animated sprite whose width and height are one tile of its region times pScale.
 */
package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// An animated sprite sized as one tile times pScale.
public class BaseAnimatedSprite extends AnimatedSprite {
	public BaseAnimatedSprite(float pX, float pY, float pScale, TiledTextureRegion pRegion,
			boolean pFlippedHorizontal) {
		// For example, a 64x32 tile at scale 1.5 makes a 96x48 sprite.
		super(pX, pY, pRegion.getTileWidth() * pScale, pRegion.getTileHeight() * pScale, pRegion);
	}
}
