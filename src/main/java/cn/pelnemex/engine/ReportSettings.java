/*
 * Fixed report limits; the interval and the ratio come from AdSettings.
 */
package cn.pelnemex.engine;

public final class ReportSettings {

	public static int getInterval() {
		return AdSettings.interval;
	}

	public static int getLimit() {
		// The cap that addRecord uses on stored records.
		return 50;
	}

	public static int getRetryCount() {
		return 3;
	}

	public static int getTimeout() {
		return 8;
	}

	/**
	 * Clamped to the range 20..80.
	 */
	public static int getRatio() {
		// For example, 10 becomes 20, 95 becomes 80, and 50 stays 50.
		int retval = AdSettings.ratio;
		if (retval < 20) retval = 20;
		else if (retval > 80) retval = 80;
		return retval;
	}

}
