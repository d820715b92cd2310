/*
 * Builds the main menu's sound toggle as an animated sprite on one layer of the given scene. Each
 * touch-down flips CommonConst.GAME_MUSIC_ON and shows the tile that matches it. createButtons
 * must run after the activity's Resource is loaded, because it takes the sprite's region from
 * there.
 */
package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// The main menu's sound on/off button (tile 0 = on, tile 1 = off), top right.
public class MainMenuButtons {
	private final F2FGameActivity mContext;
	private final Scene mScene;
	private final int mLayer;
	public BaseAnimatedSprite mSoundButton;

	public MainMenuButtons(F2FGameActivity pContext, Scene pScene, int pLayer) {
		mContext = pContext;
		mScene = pScene;
		mLayer = pLayer;
	}

	public void createButtons() {
		// The region is cloned so that changing this sprite's tile does not change other sprites
		// that share the region.
		TiledTextureRegion region = mContext.mResource
				.getTiledTextureRegionByKey(Resource.TILEDTURE.MAINMENU_SOUND.mKey).clone();
		float scale = CommonConst.RALE_SAMALL_VALUE;
		// The button sits 20 px in from the top right. For a tile 64 px wide at scale 1, x = 800 -
		// (64 + 20) = 716 and y = 20.
		mSoundButton = new BaseAnimatedSprite(CommonConst.CAMERA_WIDTH - (region.getTileWidth() + 20) * scale,
				20 * scale, scale, region, false) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Reacting only to ACTION_DOWN gives one toggle per touch, not one per move or up
				// event.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					CommonConst.GAME_MUSIC_ON = !CommonConst.GAME_MUSIC_ON;
					setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
				}
				// Returning true consumes every touch on the button, including moves and ups.
				return true;
			}
		};
		// The starting tile follows the current flag, so a rebuilt menu shows the state the user
		// last chose.
		mSoundButton.setCurrentTileIndex(CommonConst.GAME_MUSIC_ON ? 0 : 1);
		ILayer layer = mScene.getLayer(mLayer);
		layer.addEntity(mSoundButton);
		// Without registering the touch area, onAreaTouched is never called.
		layer.registerTouchArea(mSoundButton);
	}
}
