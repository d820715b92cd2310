/*
 * Builds the main menu screen: a scrolling multi-layer parallax background, a running player on
 * the ground strip, the title, a play button, optional buy button, menu buttons and wheel
 * particles. The constructor runs loadScene, whose init steps must stay in order because later
 * steps read sprites made by earlier ones. An update handler pushes the parallax offset every
 * frame. Tapping play hides the button and plays an explosion once; when that ends, menu textures
 * may be unloaded and the activity status moves to level or sublevel selection.
 */
package com.nordelio.games.scene;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.GoogleAnalyticsUtils;
import com.nordelio.games.common.MainMenuButtons;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseAnimatedSprite;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.entity.ParallaxBackground2d;
import com.nordelio.games.entity.ParticleEntity;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Main menu scene of the game.
 */
public class MainMenuScene extends F2FScene {
	Sprite startGame;
	BaseAnimatedSprite player;
	ParallaxBackground2d parallaxBackground;
	private MainMenuButtons mMainMenuButtons;

	// wheel particle
	private ParticleEntity mParicle;

	public MainMenuScene(F2FGameActivity pContext) {
		super(3, pContext);
		// Building happens in the constructor, so every resource looked up below must already be
		// loaded when the scene is created.
		loadScene();
	}

	@Override
	public void loadScene() {
		// initBackgroudScene must run before initializeParticle, which reads the player's position
		// and size; reversing them would dereference a null player.
		initBackgroudScene(this);
		initPlayButton(this, 1);
		initMenuSprites(this, 1);

		initializeParticle();

		this.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Update the background into a direction, for a
				// scrolling-effect.
				if (parallaxBackground != null) {
					// The offset grows by one unit per frame, not per elapsed second, so the
					// scroll speed follows the frame rate.
					parallaxBackground.setParallaxValue(
							parallaxBackground.mParallaxValueX + 1, 0);
				}
			}

			@Override
			public void reset() {

			}
		});
	}

	BaseAnimatedSprite explosion;

	private void initBackgroudScene(Scene pScene) {
		parallaxBackground = new ParallaxBackground2d(0, 0, 0);
		TextureRegion textureRegion = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG.mKey);
		TextureRegion textureRegion1 = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG1.mKey);
		TextureRegion textureRegion2 = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG2.mKey);
		TextureRegion textureRegion3 = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_BG3.mKey);
		TextureRegion textureGrounpRegion = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.MAINMENU_GROUND.mKey);

		// The sky layer has a factor of zero and stays still; later layers use factors -2, -4, -4
		// and -7 times the scale, so nearer layers scroll faster and the ground fastest.
		parallaxBackground
				.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(
						Const.RALE_SAMALL_VALUE * 0, 0.0f, new Sprite(0, 0,
								CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, textureRegion),
						false, false, true));

		// Each layer's top is set so its bottom meets the top of the ground strip: camera height
		// minus scaled ground height minus scaled layer height. For example, height 480, ground
		// 60, layer 100 and scale 1 give y = 320, so the bottom is at 420.
		parallaxBackground
				.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(
						Const.RALE_SAMALL_VALUE * -2.0f, 0.0f, new Sprite(0,
								CommonConst.CAMERA_HEIGHT
										- textureGrounpRegion.getHeight()
										* Const.RALE_SAMALL_VALUE
										- textureRegion1.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureRegion1.getWidth()
										* Const.RALE_SAMALL_VALUE,
								textureRegion1.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureRegion1), true, false, true));

		parallaxBackground
				.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(
						Const.RALE_SAMALL_VALUE * -4.0f, 0.0f, new Sprite(0,
								CommonConst.CAMERA_HEIGHT
										- textureGrounpRegion.getHeight()
										* Const.RALE_SAMALL_VALUE
										- textureRegion2.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureRegion2.getWidth()
										* Const.RALE_SAMALL_VALUE,
								textureRegion2.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureRegion2), true, false, true));

		// Only half of this layer's height is subtracted, so its lower half overlaps the ground
		// strip's area.
		parallaxBackground
				.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(
						Const.RALE_SAMALL_VALUE * -4.0f, 0.0f, new Sprite(0,
								CommonConst.CAMERA_HEIGHT
										- textureGrounpRegion.getHeight()
										* Const.RALE_SAMALL_VALUE
										- textureRegion3.getHeight()
										* Const.RALE_SAMALL_VALUE / 2,
								textureRegion3.getWidth()
										* Const.RALE_SAMALL_VALUE,
								textureRegion3.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureRegion3), true, false, true));

		parallaxBackground
				.addParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(
						Const.RALE_SAMALL_VALUE * -7.0f, 0.0f, new Sprite(0,
								CommonConst.CAMERA_HEIGHT
										- textureGrounpRegion.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureGrounpRegion.getWidth()
										* Const.RALE_SAMALL_VALUE,
								textureGrounpRegion.getHeight()
										* Const.RALE_SAMALL_VALUE,
								textureGrounpRegion), true, false, true));

		// The offset is reset to zero before the background is installed, so scrolling starts from
		// the origin.
		parallaxBackground.setParallaxValue(0, 0);
		setBackground(parallaxBackground);

		TiledTextureRegion playerTextureRegion = mContext.mResource
				.getTiledTextureRegionByKey(Resource.TILEDTURE.GAME_ROLE.mKey);
		float playerX = CommonConst.RALE_SAMALL_VALUE * 80;
		// The player's feet rest on the ground strip, using the same stacking formula with one
		// tile's height.
		float playerY = CommonConst.CAMERA_HEIGHT - textureGrounpRegion.getHeight()
				* Const.RALE_SAMALL_VALUE
				- playerTextureRegion.getTileHeight()
				* Const.RALE_SAMALL_VALUE;
		player = new BaseAnimatedSprite(playerX, playerY,
				CommonConst.RALE_SAMALL_VALUE,
				playerTextureRegion, false);
		// Four frames, tiles 0 to 3, at 40 ms each loop every 160 ms for the running look.
		player.animate(new long[] { 40, 40, 40, 40 }, 0, 3, true);

		// 角色添加到最上面一层
		pScene.getTopLayer().addEntity(player);
	}

	private void initMenuSprites(Scene pScene, int pLayerIndex) {
		mMainMenuButtons = new MainMenuButtons(mContext, this, 2);
		mMainMenuButtons.createButtons();
	}

	private void initPlayButton(Scene pScene, int pLayerIndex) {
		TextureRegion gameTitleRegion = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_TITLE.mKey);
		float titleWidth = gameTitleRegion.getWidth()
				* CommonConst.RALE_SAMALL_VALUE;
		float titleHeight = gameTitleRegion.getHeight()
				* CommonConst.RALE_SAMALL_VALUE;
		// The title is centred horizontally; vertically it is centred and then raised by 160
		// scaled units. With height 480, a title 100 high and scale 1, y = (480 - 100) / 2 - 160 =
		// 30.
		float titlePX = (CommonConst.CAMERA_WIDTH - titleWidth) / 2.0f;
		float titlePY = (CommonConst.CAMERA_HEIGHT - titleHeight) / 2.0f
				- 160 * CommonConst.RALE_SAMALL_VALUE;

		Sprite titleSpr = new Sprite(titlePX, titlePY, titleWidth, titleHeight,
				gameTitleRegion);
		pScene.getLayer(pLayerIndex).addEntity(titleSpr);

		TextureRegion gameTitleRegion2 = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_TITLE2.mKey);
		float titleWidth2 = gameTitleRegion2.getWidth()
				* CommonConst.RALE_SAMALL_VALUE;
		float titleHeight2 = gameTitleRegion2.getHeight()
				* CommonConst.RALE_SAMALL_VALUE;
		// The second title's right edge lines up with the first title's right edge and is then
		// shifted 55 scaled units further right.
		float titlePX2 = titlePX + titleWidth - titleWidth2 + 55
				* CommonConst.RALE_SAMALL_VALUE;
		// Its top is placed 40% of its own height above the first title's bottom, so the two
		// images overlap.
		float titlePY2 = titlePY + titleHeight - titleHeight2 * 0.4f;
		Sprite titleSpr2 = new Sprite(titlePX2, titlePY2, titleWidth2,
				titleHeight2, gameTitleRegion2);
		pScene.getLayer(pLayerIndex).addEntity(titleSpr2);

		TextureRegion startGameRegion = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_MAINMENU_PLAY.mKey);
		float bntPlayWidth = startGameRegion.getWidth()
				* CommonConst.RALE_SAMALL_VALUE;
		float bntPlayHeight = startGameRegion.getHeight()
				* CommonConst.RALE_SAMALL_VALUE;

		float bntPlayPX = (CommonConst.CAMERA_WIDTH - bntPlayWidth) / 2.0f;
		// The button's y uses the first title's height added to the second title's y, then moves
		// up by 60 scaled units.
		float bntPlayPY = titlePY2 + titleHeight - 60
				* CommonConst.RALE_SAMALL_VALUE;

		// The tiled region is cloned, so animating the explosion keeps its own current tile
		// instead of moving the shared region's.
		explosion = new BaseAnimatedSprite(0, 0, 2.8f,
				mContext.mResource.getTiledTextureRegionByKey(
						Resource.TILEDTURE.GAME_FIRE_EXPLOSION.mKey).clone(), false);
		explosion.setVisible(false);

		startGame = new Sprite(bntPlayPX, bntPlayPY, bntPlayWidth,
				bntPlayHeight, startGameRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Only a finger-down event starts the sequence, and every touch returns true, so
				// the event is always consumed.
				if (mContext != null
						&& mContext.mResource != null
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					// The explosion's visibility acts as a guard: while it is showing, further
					// taps do not restart the animation or replay the sound.
					if (!explosion.isVisible()) {
						this.setVisible(false);
						explosion.setVisible(true);

						if (CommonConst.GAME_MUSIC_ON) {
							if (mContext.mResource == null) {
								return true;
							}
							mContext.mResource
									.playSound(Resource.SOUNDTURE.BARRIERBOMB_SOUND);
						}

						// Frames run once at 40 ms each with no looping, so onAnimationEnd fires
						// and drives the scene change.
						explosion.animate(40, 0,
								new AnimatedSprite.IAnimationListener() {

									@Override
									public void onAnimationEnd(
											AnimatedSprite pAnimatedSprite) {

										pAnimatedSprite.setVisible(false);

										// when not preloaded, free the menu textures
										if (!Const.ONCE_LOAD_ALL_RESOURES) {
											mContext.mResource
													.unloadMenuTextures();
										}
										// enableLevelOption chooses between the level selection
										// screen and the sublevel selection screen.
										if (PortConst.enableLevelOption) {
											mContext.setStatus(F2FGameActivity.Status.LEVEL_OPTION);
										} else {
											mContext.setStatus(F2FGameActivity.Status.SUBLEVEL_OPTION);
										}
									}
								});
					}
				}
				return true;
			}

		};
		// The explosion is centred on the button. For a button at x = 100 and 200 wide with an
		// explosion 100 wide, x = 100 + (200 - 100) * 0.5 = 150. This must follow the creation of
		// startGame because it reads the button's bounds.
		explosion
				.setPosition(
						startGame.getX()
								+ (startGame.getWidth() - explosion.getWidth())
								* 0.5f,
						startGame.getY()
								+ (startGame.getHeight() - explosion.getHeight())
								* 0.5f);

		pScene.getLayer(pLayerIndex).addEntity(startGame);
		// Registering the touch area is what routes touches to onAreaTouched; the explosion is
		// added afterwards, so it draws above the button.
		pScene.getLayer(pLayerIndex).registerTouchArea(startGame);
		pScene.getLayer(pLayerIndex).addEntity(explosion);

		iniBuyFullGame();
	}

	public MainMenuButtons getMainMenuButtons() {
		return mMainMenuButtons;
	}

	public void iniBuyFullGame() {
		if (PortConst.enableShowFull) {
			TextureRegion btnGameRegion = mContext.mResource
					.getTextureRegionByKey(Resource.TEXTURE.GAME_BUY_BTN.mKey);

			// The starting position is only a placeholder; setPosition below moves the button so
			// it sits flush with the bottom-left corner, 30 units in.
			Sprite buyGame = new Sprite(30, 290, btnGameRegion) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					if (mContext != null
							&& mContext.mResource != null
							&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						buyGame();
					}
					return true;
				}
			};

			buyGame.setPosition(30, CommonConst.CAMERA_HEIGHT - buyGame.getHeight());
			this.getTopLayer().addEntity(buyGame);
			this.getTopLayer().registerTouchArea(buyGame);
		}
	}

	public void buyGame() {
		// Opens the full-game address through Utils.link, then records an analytics page view
		// "/ClickBuyGame/" labelled with the game name.
		Utils.link(mContext, PortConst.AM_FULL_URL);
		GoogleAnalyticsUtils.setTracker(mContext, // Context
				"/ClickBuyGame/", // String pageUrl
				"/From/" + Const.GAME_NAME + "/" + "Buy Full Game");
	}

	private void initializeParticle() {
		// init pariticle
		TextureRegion pParticleRegion = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE4.mKey);
		TextureRegion pMoveRegion = mContext.mResource
				.getTextureRegionByKey(Resource.TEXTURE.GAME_PARTICLE5.mKey);
		// The particle system is attached to this scene and then switched to its moving emitter,
		// which is repositioned below.
		mParicle = new ParticleEntity(this, pParticleRegion, 1, 155);
		mParicle.iniMoveParticle1(this, pMoveRegion, 1);
		mParicle.showMovePariticleSystem(true, false);

		// There are two emitters, one per wheel, both at three quarters of the player's height
		// plus 5. With the player at (80, 300), 100 wide and 80 high, x = {105, 175} and y = {365,
		// 365}. They are computed once, at setup.
		float[] wheelPX = { player.getX() + 25,
				player.getX() + player.getWidth() * 3 / 4 + 20 };
		float[] wheelPY = {
				player.getY() + player.getHeight() * 3 / 4 + 5,
				player.getY() + player.getHeight() * 3 / 4
						+ 5
		};
		mParicle.setMovingEmitterCenter(wheelPX, wheelPY);
	}
}
