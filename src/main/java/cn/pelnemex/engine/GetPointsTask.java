/*
 * Works out the user's point balance and reports it to the app's points callback. With a network
 * it syncs with the server; offline it adds the stored balance and the pending change without
 * writing anything back.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

public class GetPointsTask extends PointsTask {

	private Context context;

	public GetPointsTask(Context ctx, Bundle task) {
		super(task);
		this.context = ctx;
	}

	/**
	 * First pushes any pending change and clears it only if that succeeds, then fetches the server
	 * balance. The server value is stored before clamping, so a negative balance is kept as is
	 * while 0 is returned. If the fetch fails, stored plus pending becomes the new stored balance
	 * and pending resets to 0. For example, stored 100 and pending -30 gives 70.
	 */
	public int computePoints(Context context) {
		int cachePoints = AppScoreStore.getPendingPoints(context);
		if (cachePoints != 0) {
			AdResult changeResult = new ScoreTask(context, cachePoints).execute();
			if (changeResult != null && changeResult.code == 0) {
				AppScoreStore.setPendingPoints(context, 0);
			}
		}
		int credits = 0;
		// 取得服务端积分
		AdResult result = new GetScoreTask(context).execute();
		if (result != null && result.code == 0) {
			// 服务端积分获取成功
			credits = (Integer) result.data;
			// 保存服务端积分
			AppScoreStore.setPoints(context, credits);
			// 服务端返回积分标志
			AppScoreStore.setPointsSynced(context, true);
			if (credits < 0) {
				credits = 0;
			}
		} else {
			// 服务端积分获取失败
			credits = AppScoreStore.getPoints(context);
			credits = credits + cachePoints;
			if (credits < 0) {
				credits = 0;
			}
			// 将新积分保存至本地存储
			AppScoreStore.setPoints(context, credits);
			// 本地积分恢复0
			AppScoreStore.setPendingPoints(context, 0);
		}
		return credits;
	}

	@Override
	public void process() {
		PointsListener listener = getListener();
		if (null != listener) {
			// 开始同步
			listener.onStart();
		}
		int creditsQuery = 0;
		if (!(new NetworkCheck(context)).isAvailable()) {
			// For example, stored 20 and pending -50 gives -30, which is clamped to 0.
			creditsQuery = AppScoreStore.getPoints(context) + AppScoreStore.getPendingPoints(context);
			if (creditsQuery < 0) {
				creditsQuery = 0;
			}
		} else {
			// network ok
			creditsQuery = computePoints(context);
		}
		if (null != listener) {
			// 同步完成
			listener.onFinish();
		}
		// Exceptions thrown by the app's callback are swallowed so they do not reach the worker
		// loop.
		try {
			if (AppContextHolder.getInstance().pointsCallback != null) {
				AppContextHolder.getInstance().pointsCallback.onUpdatePointsCb(AdSettings.currencyName, creditsQuery);
			}
		} catch (Exception ex) {

		}
	}
}
