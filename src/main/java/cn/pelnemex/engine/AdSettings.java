/*
 * Holds the ad settings in public static fields, which BaseTask.applyProductInfo overwrites from
 * the server's answer. It also keeps one persisted flag, whether a push ad has been shown, in the
 * private SharedPreferences file "MyAdSettings". The singleton has no fields of its own and only
 * gives access to that flag, which needs AppContextHolder.init to have run first.
 */
package cn.pelnemex.engine;

import android.content.Context;

/**
 * The app's ad settings, as the server's product info last gave them.
 */
public final class AdSettings {

	public static String currencyName = "积分";
	public static boolean pushAdsEnabled = false;
	public static int pushAdsMode = 0;
	public static boolean autoShowOffers = false;
	public static int autoShowOffersMaxPoints = 0;
	public static int interval = 10;
	public static int ratio = 50;
	public static String updateUrl;
	public static String updateVersionCode = "0";
	public static boolean updateEnabled = false;

	private static AdSettings instance = null;

	public synchronized static final AdSettings getInstance() {
		if (instance == null) {
			instance = new AdSettings();
		}
		return instance;
	}

	public boolean isPushAdShown() {
		return AppContextHolder.getInstance().getContext().getSharedPreferences("MyAdSettings", Context.MODE_PRIVATE)
				.getBoolean("pushAdShown", false);
	}

	public void setPushAdShown(boolean shown) {
		// commit writes synchronously, so an isPushAdShown call right after sees the new value.
		AppContextHolder.getInstance().getContext().getSharedPreferences("MyAdSettings", Context.MODE_PRIVATE)
				.edit().putBoolean("pushAdShown", shown).commit();
	}
}
