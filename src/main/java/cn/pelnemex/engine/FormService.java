/*
 * Static entry points that queue strategies on StrategyRunner for the expiry check, the log commit
 * and ad loading. openSession chooses between them depending on whether a current form exists.
 */
package cn.pelnemex.engine;

import java.util.Date;

public final class FormService {

	private static final String TAG = "----->";

	public static void initService() {
		StrategyRunner.execute(new ExpiredStrategy());
	}

	public static void trimLogs(int trimLimit) {
		StrategyRunner.execute(new LogCommitStrategy(trimLimit));
	}

	public static void openSession(Callback callback) {
		Form form = AppContextHolder.getInstance().getFormManager().getCurrentForm();
		// With a current form, the callback gets it at once and loading then runs without a
		// callback; without a form, the callback is passed on to loadAd.
		if (form != null) {
			form.markShown();
			form.saveToFile();// save immediately
			if (callback != null) {
				callback.onFormLoaded(form);
			}

			if (!form.isExpired()) initService();

			// no matter whether the form valid or not, try to acquire some.
			loadAd(null);
		} else {
			loadAd(callback);
		}
	}

	public static void recordAd(String id, String type, Date startTime, Date endTime) {
		// A null or empty id records nothing and queues no commit.
		if (id == null || id.length() == 0) return;

		AdRecord record = new AdRecord(id);
		record.setType(type);
		record.setStartTime(startTime);
		record.setEndTime(endTime);
		record.submit();

		// A log commit is queued after every submission, even when submit returned false.
		trimLogs(ReportSettings.getInterval());
	}

	public static void loadAd(Callback callback) {
		StrategyRunner.execute(new LowWaterStrategy(callback));
	}
}
