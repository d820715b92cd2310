/*
 * Screen-size helpers derived from DeviceProfile.
 */
package cn.pelnemex.engine;

public final class ScreenUtils {
	public static int getMinScreenSide() {
		return Math.min(DeviceProfile.getInstance().screenWidth, DeviceProfile.getInstance().screenHeight);
	}

	public static int getBannerHeight() {
		// Density bands: below 1.0 gives 36, 1.0 up to 1.5 gives 50, 1.5 up to 2.0 gives 72, and
		// 2.0 or more gives 100; for example, 1.5 gives 72.
		if (DeviceProfile.getInstance().density < 1.0) return 36;
		else if (DeviceProfile.getInstance().density >= 1.0 && DeviceProfile.getInstance().density < 1.5) return 50;
		else if (DeviceProfile.getInstance().density >= 1.5 && DeviceProfile.getInstance().density < 2.0f) return 72;
		return 100;
	}
}
