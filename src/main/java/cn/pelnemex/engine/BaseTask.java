/*
 * Base class for the SDK's request tasks: subclasses implement execute to do their work and return
 * an AdResult. They share helpers for timestamps and for copying server product info into
 * AdSettings and AppScoreStore.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public abstract class BaseTask {

	public abstract AdResult execute();

	/**
	 * Formats as year-month-day hour:minute:second. A new SimpleDateFormat per call means no
	 * formatter instance is shared between threads.
	 */
	protected String formatTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/**
	 * Copies the server's product settings into AdSettings; a key the server leaves out keeps
	 * the current value.
	 */
	protected void applyProductInfo(Context context, JSONObject info) {
		if (info == null) {
			return;
		}
		// Each opt call falls back to the current value, so an answer of {"interval":30} changes
		// only interval and leaves every other setting as it was.
		AdSettings.currencyName = info.optString("currencyName", AdSettings.currencyName);
		AdSettings.pushAdsEnabled = info.optBoolean("pushAdsEnabled", AdSettings.pushAdsEnabled);
		AdSettings.pushAdsMode = info.optInt("pushAdsMode", AdSettings.pushAdsMode);
		AdSettings.autoShowOffers = info.optBoolean("autoShowOffers", AdSettings.autoShowOffers);
		AdSettings.autoShowOffersMaxPoints = info.optInt("autoShowOffersMaxPoints", AdSettings.autoShowOffersMaxPoints);
		AdSettings.interval = info.optInt("interval", AdSettings.interval);
		AdSettings.ratio = info.optInt("ratio", AdSettings.ratio);
		AdSettings.updateUrl = info.optString("updateUrl", AdSettings.updateUrl);
		AdSettings.updateVersionCode = info.optString("updateVersionCode", AdSettings.updateVersionCode);
		AdSettings.updateEnabled = info.optBoolean("updateEnabled", AdSettings.updateEnabled);
		// localMode is the one setting that is persisted, in AppScoreStore, rather than held in a
		// static field.
		AppScoreStore.setLocalMode(context, info.optBoolean("localMode", AppScoreStore.isLocalMode(context)));
	}
}
