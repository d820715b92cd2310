/*
 * Drives the game activity under Robolectric to check the main menu scene. It covers the layout of
 * the parallax layers and sprites, per-frame scrolling, animation and particle emission, and the
 * play button's explosion with the status change that follows. It also checks the buy button's
 * store intent with its analytics page view, and the sound toggle. Each test starts the local ad
 * server and resets shared static flags, since statics keep their values from test to test. The
 * helpers find sprites on a layer by texture, compare position and size, turn camera-unit touches
 * into view pixels, and idle the main looper so frames run.
 */
package com.nordelio.games.scene;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.activity.F2FGameActivity.Status;
import com.nordelio.games.entity.ParallaxBackground2d;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.res.Resource.TEXTURE;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuSceneTest {
	private F2FGameActivity a;
	private Resource r;
	private String bomb;
	private AdServer server;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		CommonConst.GAME_MUSIC_ON = true;
		Const.ONCE_LOAD_ALL_RESOURES = false;
		PortConst.enableLevelOption = true;
		GoogleAnalyticsTracker.getInstance().mPageViews.clear();
		a = Robolectric.buildActivity(F2FGameActivity.class).setup().get();
		r = a.mResource;
		// Resource copies sfx/bomb.wav to this cache file, and the sound pool shadow records
		// playbacks under that path.
		bomb = new File(a.getCacheDir(), "sfx_bomb.wav").getPath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainMenuScene s() {
		return (MainMenuScene) a.getEngine().getScene();
	}

	// sprites on a layer drawn with the texture
	private List<Sprite> on(int layer, TEXTURE t) {
		List<Sprite> l = new ArrayList<Sprite>();
		ILayer ly = s().getLayer(layer);
		for (int i = 0; i < ly.getEntityCount(); i++) {
			// Regions are compared by identity against the map's current entry, so after
			// unloadMenuTextures no sprite matches a menu texture.
			if (((Sprite) ly.getEntity(i)).getTextureRegion() == r.getTextureRegionByKey(t.mKey)) {
				l.add((Sprite) ly.getEntity(i));
			}
		}
		return l;
	}

	private static void at(Sprite sp, double x, double y, double w, double h) {
		// A tolerance of 0.01 absorbs float rounding in values such as the explosion's 310.4 and
		// 179.2.
		assertArrayEquals(new float[] { (float) x, (float) y, (float) w, (float) h },
				new float[] { sp.getX(), sp.getY(), sp.getWidth(), sp.getHeight() }, 0.01f);
	}

	// a touch given in camera units (800x480)
	private void touch(int action, float x, float y) {
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// Scales x by view width over 800 and y by view height over 480; on a view 1600 pixels
		// wide, x 400 becomes 800 pixels.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth() / 800, y * v.getHeight() / 480, 0));
	}

	private static void frames(long ms) {
		// Idling the main looper for the given time runs the work posted to it within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startShowsMainMenu() throws Exception {
		// the SDK starts with the game and registers with the ad server
		for (int i = 0; i < 200 && server.calls.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(server.calls.get(0).startsWith("/appscore4/register.bin "));
		ParallaxBackground2d bg = (ParallaxBackground2d) s().getBackground();
		// Each pair is a layer's y and height; all five layers are 800 wide at x 0, from sky down
		// to ground.
		int[][] layers = { { 0, 480 }, { 300, 120 }, { 330, 90 }, { 390, 60 }, { 420, 60 } };
		for (int i = 0; i < 5; i++) {
			at(bg.mEntities.get(i).mSprite, 0, layers[i][0], 800, layers[i][1]);
		}
		at(on(1, TEXTURE.GAME_MAINMENU_TITLE).get(0), 200, 30, 400, 100);
		at(on(1, TEXTURE.GAME_MAINMENU_TITLE2).get(0), 455, 106, 200, 60);
		assertSame(s().startGame, on(1, TEXTURE.GAME_MAINMENU_PLAY).get(0));
		at(s().startGame, 300, 146, 200, 80);
		// The 179.2-square explosion is centred on the play button: 300 + (200 - 179.2) / 2 =
		// 310.4 and 146 + (80 - 179.2) / 2 = 96.4.
		at(s().explosion, 310.4, 96.4, 179.2, 179.2);
		assertFalse(s().explosion.isVisible());
		at(s().getMainMenuButtons().mSoundButton, 700, 20, 80, 60);
		assertEquals(0, s().getMainMenuButtons().mSoundButton.getCurrentTileIndex());
		at(on(2, TEXTURE.GAME_BUY_BTN).get(0), 30, 420, 120, 60);
		at(s().player, 80, 356, 96, 64);
		assertSame(s().player, s().getTopLayer().getEntity(0));
	}

	@Test
	public void framesScrollAnimateAndEmit() {
		ParallaxBackground2d bg = s().parallaxBackground;
		HashSet<Integer> tiles = new HashSet<Integer>();
		for (int i = 0; i < 20; i++) {
			// Twenty frames of 16 ms cover 320 ms, enough for the player's animation to show all
			// four tiles.
			frames(16);
			tiles.add(s().player.getCurrentTileIndex());
		}
		assertEquals(4, tiles.size());
		float v = bg.mParallaxValueX;
		// The parallax value is expected to be 20 here, so each layer sits at its factor times 20;
		// the ground, for example, is at -7 * 20 = -140, still inside one width.
		assertEquals(20, v, 0);
		float[] factors = { 0, -2, -4, -4, -7 };
		for (int i = 0; i < 5; i++) {
			assertEquals(factors[i] * v, bg.mEntities.get(i).mSprite.getX(), 0);
		}
		// the newest two sit on the wheels (8x8 around (105, 409) and (172, 409))
		List<Sprite> p = on(1, TEXTURE.GAME_PARTICLE5);
		Sprite last = p.get(p.size() - 1), first = p.get(0);
		// Centre (105, 409) minus half of 8 gives the top-left (101, 405), matching
		// ParticleEntity's centring.
		at(p.get(p.size() - 2), 101, 405, 8, 8);
		at(last, 168, 405, 8, 8);
		// The oldest particle has moved left and up, because emitted speeds are negative on both
		// axes.
		assertTrue(first.getX() < 101 && first.getY() < 405);
		frames(2000);
		// 2000 ms is far past the particle life, so that particle is gone, while continued
		// emission keeps newer ones on the layer.
		assertFalse(on(1, TEXTURE.GAME_PARTICLE5).contains(last));
		assertTrue(on(1, TEXTURE.GAME_PARTICLE5).size() > 2);
		// the ground wraps at its width
		v = bg.mParallaxValueX;
		// Java's % keeps the sign, so the ground stays between -800 and 0; the next line checks
		// that the raw offset really passed one width.
		assertEquals((-7 * v) % 800, bg.mEntities.get(4).mSprite.getX(), 0);
		assertTrue(-7 * v < -800);
	}

	@Test
	public void playExplodesThenLeavesMenu() {
		MainMenuScene menu = s();
		// (400, 186) lies inside the play button, which spans 300 to 500 across and 146 to 226
		// down.
		touch(MotionEvent.ACTION_DOWN, 400, 186);
		assertFalse(menu.startGame.isVisible());
		assertTrue(menu.explosion.isVisible());
		assertEquals(1, shadowOf(r.mSoundPool).getPathPlaybacks(bomb).size());
		frames(100);
		int tile = menu.explosion.getCurrentTileIndex();
		assertTrue(tile > 0);
		// A second press during the explosion must neither replay the sound nor restart the
		// animation, and the status stays MAINMENU.
		touch(MotionEvent.ACTION_DOWN, 400, 186);
		assertEquals(1, shadowOf(r.mSoundPool).getPathPlaybacks(bomb).size());
		assertEquals(tile, menu.explosion.getCurrentTileIndex());
		assertEquals(Status.MAINMENU, a.mStatus);
		// After 300 more ms the explosion has ended; with level options enabled the status is
		// LEVEL_OPTION, menu textures are unloaded and non-menu ones such as the particles stay.
		frames(300);
		assertFalse(menu.explosion.isVisible());
		assertEquals(Status.LEVEL_OPTION, a.mStatus);
		assertNull(r.getTextureRegionByKey(TEXTURE.GAME_MAINMENU_PLAY.mKey));
		assertNotNull(r.getTextureRegionByKey(TEXTURE.GAME_PARTICLE5.mKey));
		// a new menu, all textures kept, no level option
		a.setStatus(Status.MAINMENU);
		assertNotSame(menu, s());
		Const.ONCE_LOAD_ALL_RESOURES = true;
		PortConst.enableLevelOption = false;
		touch(MotionEvent.ACTION_DOWN, 400, 186);
		frames(400);
		assertEquals(Status.SUBLEVEL_OPTION, a.mStatus);
		assertNotNull(r.getTextureRegionByKey(TEXTURE.GAME_MAINMENU_PLAY.mKey));
	}

	@Test
	public void buyOpensFullGameAndTracks() {
		// (90, 450) lies in the buy button at 30 to 150 across and 420 to 480 down; nothing starts
		// until the touch is released.
		touch(MotionEvent.ACTION_DOWN, 90, 450);
		assertNull(shadowOf(a).getNextStartedActivity());
		touch(MotionEvent.ACTION_UP, 90, 450);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(PortConst.AM_FULL_URL, i.getDataString());
		// The first recorded page view holds the page path and a label that names the game.
		assertArrayEquals(new String[] { "/ClickBuyGame/", "/From/" + Const.GAME_NAME + "/Buy Full Game" },
				GoogleAnalyticsTracker.getInstance().mPageViews.get(0));
	}

	@Test
	public void soundButtonTogglesMusic() {
		AnimatedSprite b = s().getMainMenuButtons().mSoundButton;
		// (740, 50) hits the sound button at 700 to 780 across and 20 to 80 down; after this first
		// press music is off and the tile is 1, and after the next press it is on and 0.
		touch(MotionEvent.ACTION_DOWN, 740, 50);
		touch(MotionEvent.ACTION_UP, 740, 50);
		assertFalse(CommonConst.GAME_MUSIC_ON);
		assertEquals(1, b.getCurrentTileIndex());
		touch(MotionEvent.ACTION_DOWN, 740, 50);
		assertTrue(CommonConst.GAME_MUSIC_ON);
		assertEquals(0, b.getCurrentTileIndex());
		// A third press turns music off again, so the play press that follows shows the explosion
		// without playing the bomb sound.
		touch(MotionEvent.ACTION_DOWN, 740, 50);
		touch(MotionEvent.ACTION_DOWN, 400, 186);
		assertTrue(s().explosion.isVisible());
		assertTrue(shadowOf(r.mSoundPool).getPathPlaybacks(bomb).isEmpty());
	}
}
