/*
 * Runs as a scene update handler that spawns and ages short-lived particle sprites for up to two
 * systems: the base one set by the constructor and an optional moving one set by iniMoveParticle1.
 * Each frame, onUpdate first ages and moves the live particles, removing those that reach LIFE
 * seconds. It then adds one particle per emitter centre for each shown system that has a layer,
 * until the shared cap mMax is reached. Nothing is emitted until showMovePariticleSystem switches
 * a system on and setMovingEmitterCenter supplies a non-empty list of centres.
 */
package com.nordelio.games.entity;

import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.layer.ILayer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

// Two particle systems (base, moving) that emit from the emitter centres every frame while shown.
public class ParticleEntity implements IUpdateHandler {
	private static final float LIFE = 0.4f;
	private static final int BASE = 0, MOVE = 1;

	private final int mMax;
	private final ILayer[] mLayers = new ILayer[2];
	private final TextureRegion[] mRegions = new TextureRegion[2];
	private final boolean[] mShown = new boolean[2];
	/**
	 * Parallel arrays read by the same index; the emit loop is bounded by mCentreX's length only,
	 * so mCentreY must be at least as long.
	 */
	private float[] mCentreX = {}, mCentreY = {};
	private final ArrayList<Particle> mAlive = new ArrayList<Particle>();
	private final Random mRandom = new Random();

	private static class Particle extends Sprite {
		final ILayer mLayer;
		final float mVX, mVY;
		float mAge;

		Particle(float pX, float pY, TextureRegion pRegion, ILayer pLayer, float pVX, float pVY) {
			super(pX, pY, pRegion);
			mLayer = pLayer;
			mVX = pVX;
			mVY = pVY;
		}
	}

	public ParticleEntity(Scene pScene, TextureRegion pRegion, int pLayer, int pMax) {
		mMax = pMax;
		mLayers[BASE] = pScene.getLayer(pLayer);
		mRegions[BASE] = pRegion;
		pScene.registerUpdateHandler(this);
	}

	public void iniMoveParticle1(Scene pScene, TextureRegion pRegion, int pLayer) {
		mLayers[MOVE] = pScene.getLayer(pLayer);
		mRegions[MOVE] = pRegion;
	}

	public void showMovePariticleSystem(boolean pMove, boolean pBase) {
		mShown[MOVE] = pMove;
		mShown[BASE] = pBase;
	}

	public void setMovingEmitterCenter(float[] pXs, float[] pYs) {
		mCentreX = pXs;
		mCentreY = pYs;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Walks backwards so that remove(i) does not shift the entries still to be visited.
		for (int i = mAlive.size() - 1; i >= 0; i--) {
			Particle p = mAlive.get(i);
			p.mAge += pSecondsElapsed;
			if (p.mAge >= LIFE) {
				p.mLayer.removeEntity(p);
				mAlive.remove(i);
			} else {
				p.setPosition(p.getX() + p.mVX * pSecondsElapsed, p.getY() + p.mVY * pSecondsElapsed);
			}
		}
		for (int s = BASE; s <= MOVE; s++) {
			// mMax caps live particles across both systems together, and the base system runs
			// first, so it can fill the cap before the moving one emits; with mMax 10 and two
			// centres, each shown system adds at most 2 per frame until 10 are alive.
			for (int i = 0; mShown[s] && mLayers[s] != null && i < mCentreX.length && mAlive.size() < mMax; i++) {
				// The new particle is centred on the emitter, so its top-left is the centre minus
				// half the region size; its X speed is -40 to -99 and its Y speed -10 to -39 per
				// second.
				TextureRegion r = mRegions[s];
				// thrown back and up from the wheel
				Particle p = new Particle(mCentreX[i] - r.getWidth() / 2f, mCentreY[i] - r.getHeight() / 2f,
						r, mLayers[s], -40 - mRandom.nextInt(60), -10 - mRandom.nextInt(30));
				mLayers[s].addEntity(p);
				mAlive.add(p);
			}
		}
	}

	@Override
	public void reset() {
		// Each particle remembers its own layer because the two systems may draw on different
		// layers.
		for (Particle p : mAlive) {
			p.mLayer.removeEntity(p);
		}
		mAlive.clear();
	}
}
