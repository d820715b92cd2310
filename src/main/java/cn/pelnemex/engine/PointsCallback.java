/*
 * Callback that receives a currency name and a points total in one call.
 */
package cn.pelnemex.engine;

public interface PointsCallback {

	void onUpdatePointsCb(String currencyName, int points);
}
