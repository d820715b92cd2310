/*
 * Builds a texture region for every asset listed in TEXTURE and TILEDTURE, sized from each image's
 * header, and stores them all in one map keyed by asset path. Each sound is copied from assets
 * into the cache folder and loaded into a SoundPool, and its pool id is stored at the sound's
 * ordinal. Lookups return null for a key that is not in the map, which includes menu textures
 * after unloadMenuTextures. Calling load() again recreates only the missing regions. A missing
 * asset makes loading throw IllegalStateException.
 */
package com.nordelio.games.res;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

// The game's textures and sounds, keyed by asset path.
public class Resource {
	// assets under this folder belong to the main menu only
	private static final String MENU_DIR = "gfx/menu/";

	public enum TEXTURE {
		MAINMENU_BG("gfx/menu/sky.png"), MAINMENU_BG1("gfx/menu/hills.png"), MAINMENU_BG2("gfx/menu/trees.png"),
		MAINMENU_BG3("gfx/menu/bushes.png"), MAINMENU_GROUND("gfx/menu/ground.png"),
		GAME_MAINMENU_TITLE("gfx/menu/title.png"), GAME_MAINMENU_TITLE2("gfx/menu/title2.png"),
		GAME_MAINMENU_PLAY("gfx/menu/play.png"), GAME_BUY_BTN("gfx/menu/buy.png"),
		GAME_PARTICLE4("gfx/particle4.png"), GAME_PARTICLE5("gfx/particle5.png");

		public final String mKey;

		TEXTURE(String pKey) {
			mKey = pKey;
		}
	}

	public enum TILEDTURE {
		GAME_ROLE("gfx/player.png", 4, 1), GAME_FIRE_EXPLOSION("gfx/explosion.png", 4, 2),
		MAINMENU_SOUND("gfx/menu/sound.png", 2, 1);

		public final String mKey;
		public final int mColumns, mRows;

		TILEDTURE(String pKey, int pColumns, int pRows) {
			mKey = pKey;
			mColumns = pColumns;
			mRows = pRows;
		}
	}

	public enum SOUNDTURE {
		BARRIERBOMB_SOUND("sfx/bomb.wav");

		public final String mKey;

		SOUNDTURE(String pKey) {
			mKey = pKey;
		}
	}

	private final Context mContext;
	public final HashMap<String, TextureRegion> mRegions = new HashMap<String, TextureRegion>();
	public final SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Indexed by SOUNDTURE ordinal, so its length follows the enum and playSound needs no map
	 * lookup.
	 */
	private final int[] mSoundIds = new int[SOUNDTURE.values().length];

	public Resource(Context pContext) {
		mContext = pContext;
		load();
		for (SOUNDTURE sound : SOUNDTURE.values()) {
			// Sounds are loaded once per Resource; load() does not touch them.
			mSoundIds[sound.ordinal()] = mSoundPool.load(copyToCache(sound.mKey), 1);
		}
	}

	// loads every texture not loaded yet, e.g. the menu's after unloadMenuTextures()
	public void load() {
		for (TEXTURE t : TEXTURE.values()) {
			// Existing regions are kept, so callers already holding a region keep the same
			// instance and only removed keys are rebuilt.
			if (!mRegions.containsKey(t.mKey)) {
				BitmapFactory.Options size = readSize(t.mKey);
				mRegions.put(t.mKey, new TextureRegion(size.outWidth, size.outHeight));
			}
		}
		for (TILEDTURE t : TILEDTURE.values()) {
			if (!mRegions.containsKey(t.mKey)) {
				BitmapFactory.Options size = readSize(t.mKey);
				mRegions.put(t.mKey, new TiledTextureRegion(size.outWidth, size.outHeight, t.mColumns, t.mRows));
			}
		}
	}

	private BitmapFactory.Options readSize(String pAsset) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
		// allocates no pixels.
		options.inJustDecodeBounds = true;
		try {
			InputStream in = mContext.getAssets().open(pAsset);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("missing asset " + pAsset, e);
		}
		return options;
	}

	// SoundPool loads from a file path, so the asset is copied into the cache folder first
	private String copyToCache(String pAsset) {
		// Slashes become underscores to flatten the path into one file name, so sfx/bomb.wav
		// becomes sfx_bomb.wav in the cache folder.
		File file = new File(mContext.getCacheDir(), pAsset.replace('/', '_'));
		try {
			InputStream in = mContext.getAssets().open(pAsset);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream; the > 0 test also ends the copy on a zero-length
			// read.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			throw new IllegalStateException("missing asset " + pAsset, e);
		}
		return file.getPath();
	}

	public TextureRegion getTextureRegionByKey(String pKey) {
		return mRegions.get(pKey);
	}

	public TiledTextureRegion getTiledTextureRegionByKey(String pKey) {
		// The cast throws ClassCastException for a key that was loaded as a plain TEXTURE.
		return (TiledTextureRegion) mRegions.get(pKey);
	}

	public void playSound(SOUNDTURE pSound) {
		// Full volume on both channels, priority 1, no loop, normal rate.
		mSoundPool.play(mSoundIds[pSound.ordinal()], 1f, 1f, 1, 0, 1f);
	}

	public void unloadMenuTextures() {
		// Removing through the iterator avoids the ConcurrentModificationException that a
		// map.remove inside the loop would cause.
		Iterator<String> keys = mRegions.keySet().iterator();
		while (keys.hasNext()) {
			if (keys.next().startsWith(MENU_DIR)) {
				keys.remove();
			}
		}
	}
}
