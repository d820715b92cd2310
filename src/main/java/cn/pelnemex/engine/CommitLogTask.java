/*
 * Uploads the collected form show records when the network is up. On a successful reply it removes
 * as many records as the server reports accepted. Listeners get onStart and onFinish around the
 * work, including the early return when offline.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class CommitLogTask extends PointsTask {

	private static final String LOG_TAG = "----->";
	private Context context;

	public CommitLogTask(Context ctx, Bundle task) {
		super(task);
		this.context = ctx;
	}

	@Override
	public void process() {
		PointsListener listener = getListener();
		if (null != listener) {
			listener.onStart();
		}
		if (!(new NetworkCheck(context)).isAvailable()) {
			//network error
			if (null != listener) {
				listener.onFinish();
			}
			return;
		}
		Logger.debug(LOG_TAG, "[MyTaskCommitLog] run(),enter");
		ArrayList records = FormLogCollector.getInstance().getRecords();
		if (records.size() > 0) {
			AdResult result = new BannerShowLogTask(context, records).execute();
			if (null != result && result.code == 0) {
				int amount = 0;
				if (null != result.data) {
					// The reply data is the number of records accepted. Only that many are
					// removed, so the rest stay for the next upload.
					amount = (Integer) result.data;
					if (amount > 0) {
						Logger.debug(LOG_TAG, "[MyTaskCommitLog] run(),commitAmount success : " + amount);
						FormLogCollector.getInstance().removeRecords(amount);
					}
				}
			} else {
				Logger.error(LOG_TAG, "[MyTaskCommitLog] run(),failed");
			}

		}
		if (null != listener) {
			listener.onFinish();
		}
	}
}
