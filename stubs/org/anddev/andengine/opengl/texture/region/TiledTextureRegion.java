/* Stand-in for AndEngine (GLES1 API): an image cut into a grid of equal tiles,
 * with the tile currently shown. No GL texture is made. */
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private final int mColumns, mRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(int pWidth, int pHeight, int pColumns, int pRows) {
		super(pWidth, pHeight);
		mColumns = pColumns;
		mRows = pRows;
	}

	public int getTileWidth() {
		return getWidth() / mColumns;
	}

	public int getTileHeight() {
		return getHeight() / mRows;
	}

	public int getTileCount() {
		return mColumns * mRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	// same image, own current tile
	@Override
	public TiledTextureRegion clone() {
		return new TiledTextureRegion(getWidth(), getHeight(), mColumns, mRows);
	}
}
