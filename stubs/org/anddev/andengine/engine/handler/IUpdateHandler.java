/* Stand-in for AndEngine (GLES1 API): a per-frame callback. */
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
