/*
 * Hooks that PointsTask subclasses call around their work: onStart before it and onFinish after
 * it.
 */
package cn.pelnemex.engine;

public interface PointsListener {

	void onStart();

	void onFinish();
}
