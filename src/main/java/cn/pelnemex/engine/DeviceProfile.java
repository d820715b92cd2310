/*
 * Builds, once per process, a profile of the device id and screen metrics from the holder's
 * context. The values are read in the constructor and never refreshed.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public final class DeviceProfile {

	private static DeviceProfile instance = null;

	public String imei;
	public int screenWidth;
	public int screenHeight;
	public float density;

	private DeviceProfile(Context context) {
		// getDeviceId can throw without the phone-state permission, so the exception is swallowed
		// and the fallback below takes over.
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			// the device id is not readable for this app
		}
		// A null or empty device id is replaced by the ANDROID_ID setting.
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	/**
	 * The first call fixes the values, and it needs AppContextHolder.init to have run.
	 */
	public synchronized static final DeviceProfile getInstance() {
		if (instance == null) {
			instance = new DeviceProfile(AppContextHolder.getInstance().getContext());
		}
		return instance;
	}
}
