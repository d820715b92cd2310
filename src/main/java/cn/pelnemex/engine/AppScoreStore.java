/*
 * Reads and writes the SDK's points values and flags in the private SharedPreferences file
 * "MyAppScore", through static methods that each take a context. A missing key reads as 0 or
 * false, so a fresh install starts with no points and with every flag off. Each setter commits
 * synchronously before returning, so a read right after a write sees the new value.
 * BaseTask.applyProductInfo sets localMode from the server's answer.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's points state, kept in one SharedPreferences file: points not yet pushed to the
 * server (pending), the last known server total and the sync flags.
 */
public final class AppScoreStore {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("MyAppScore", Context.MODE_PRIVATE);
	}

	/**
	 * Holds points earned locally and not yet sent to the server, kept apart from the server total
	 * in "points".
	 */
	public static int getPendingPoints(Context context) {
		return prefs(context).getInt("pendingPoints", 0);
	}

	public static void setPendingPoints(Context context, int points) {
		prefs(context).edit().putInt("pendingPoints", points).commit();
	}

	public static int getPoints(Context context) {
		return prefs(context).getInt("points", 0);
	}

	public static void setPoints(Context context, int points) {
		prefs(context).edit().putInt("points", points).commit();
	}

	/**
	 * The sync and session flags are plain booleans stored under their own keys and default to
	 * false.
	 */
	public static boolean isPointsSynced(Context context) {
		return prefs(context).getBoolean("pointsSynced", false);
	}

	public static void setPointsSynced(Context context, boolean synced) {
		prefs(context).edit().putBoolean("pointsSynced", synced).commit();
	}

	public static boolean isSessionRegistered(Context context) {
		return prefs(context).getBoolean("sessionRegistered", false);
	}

	public static void setSessionRegistered(Context context, boolean registered) {
		prefs(context).edit().putBoolean("sessionRegistered", registered).commit();
	}

	public static boolean isLocalMode(Context context) {
		return prefs(context).getBoolean("localMode", false);
	}

	public static void setLocalMode(Context context, boolean localMode) {
		prefs(context).edit().putBoolean("localMode", localMode).commit();
	}
}
