/*
 * Runs the startup sequence. It registers a session once, sends device configuration and starts
 * the data collector. Then it may request push ads, syncs points if they were never synced and may
 * open the offer wall. Last it reports the channel, SDK version and current points to the app
 * callbacks.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

public class InitTask extends PointsTask {

	private static final String LOG_TAG = "----->";
	private Context context;

	public InitTask(Context ctx, Bundle task) {
		super(task);
		Logger.debug(LOG_TAG, "[MyTaskInit] contruct");
		this.context = ctx;
	}

	/**
	 * The registered flag is set only when the refresh returns code 0, so a failed attempt is
	 * retried on the next init.
	 */
	private void checkFirstRun() {
		if (AppScoreStore.isSessionRegistered(context)) {
			return;
		}
		AdResult result = new SessionRefresher(context).execute();
		if (result.code == 0) {
			AppScoreStore.setSessionRegistered(context, true);
		}
	}

	private void reportDevice() {
		new AppConfigTask(context).execute();
	}

	private void runStartupActions() {
		// 执行推送展示广告
		if (AdSettings.pushAdsEnabled) {
			// Mode 0 requests push ads on every init, and mode 1 only until a push ad has been
			// shown. Other modes do nothing.
			switch (AdSettings.pushAdsMode) {
				case 0:
					requestPushAds();
					break;

				case 1:
					if (!AdSettings.getInstance().isPushAdShown()) {
						requestPushAds();
					}
					break;
			}
		}

		// 同步积分
		if (!AppScoreStore.isPointsSynced(context)) {
			PointsTask.calculatePoints(context);
		}

		showOffersIfEligible();

		try {
			if (AppContextHolder.getInstance().sdkCallback != null) {
				AppContextHolder.getInstance().sdkCallback.onChannelIdCb(AppContextHolder.getInstance().channelId);
				AppContextHolder.getInstance().sdkCallback.onSdkVersionCb("android_v2.1.8");
			}
			// 显示当前积分
			if (AppContextHolder.getInstance().pointsCallback != null) {
				int showPoints = PointsTask.calculatePoints(context);
				AppContextHolder.getInstance().pointsCallback.onUpdatePointsCb(AdSettings.currencyName, showPoints);
			}
		} catch (Exception ex) {

		}
	}

	private void requestPushAds() {
		Logger.debug(LOG_TAG, "[MyTaskInit]doPushAds() enter !");
		if ((new NetworkCheck(context)).isAvailable()) {
			// This only queues a getPushAd command. Because the worker runs one command at a time,
			// it runs after this init task finishes.
			TaskEngine.getInstance().getPushAds(1);
		}
	}

	private void showOffersIfEligible() {
		// Offers open automatically only when enabled and the computed balance is at or below the
		// configured maximum.
		if (AdSettings.autoShowOffers && PointsTask.calculatePoints(context) <= AdSettings.autoShowOffersMaxPoints) {
			try {
				// showAppOffers posts its task directly instead of queuing it, so it does not wait
				// behind this task.
				TaskEngine.getInstance().showAppOffers();
			} catch (Exception ex) {

			}
		}
	}

	private void initDataCollector() {
		AppContextHolder.getInstance().getDataCollector().start();
	}

	@Override
	public void process() {
		PointsListener listener = getListener();
		if (listener != null) {
			listener.onStart();
		}
		checkFirstRun();
		reportDevice();
		initDataCollector();
		runStartupActions();
		if (null != listener) {
			listener.onFinish();
		}
	}
}
