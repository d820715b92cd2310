/*
 * Maps a command name to a new task built from the given context and parameters. spendPoints and
 * awardPoints both map to the same points update task. Any unrecognised name yields null, with no
 * exception.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

public final class TaskFactory {

	private static final String TAG = "----->";

	public TaskFactory() {
	}

	public static final PointsTask create(Context ctx, String task, Bundle params) {
		// Names are matched exactly and case-sensitively, since compareTo returns 0 only for
		// identical strings.
		if (task.compareTo("init") == 0) {
			return new InitTask(ctx, params);
		}
		if (task.compareTo("showAppOffers") == 0) {
			return new ShowAppOffersTask(ctx, params);
		}
		if (task.compareTo("getPoints") == 0) {
			return new GetPointsTask(ctx, params);
		}
		if (task.compareTo("spendPoints") == 0) {
			return new PointsUpdateTask(ctx, params);
		}
		if (task.compareTo("awardPoints") == 0) {
			return new PointsUpdateTask(ctx, params);
		}
		if (task.compareTo("getPushAd") == 0) {
			return new GetPushAdTask(ctx, params);
		}
		if (task.compareTo("getForms") == 0) {
			return new RequestFormsTask(ctx, params);
		}
		if (task.compareTo("commitLogs") == 0) {
			return new CommitLogTask(ctx, params);
		}
		if (task.compareTo("showFeedback") == 0) {
			return new FeedbackTask(ctx, params);
		} else {
			return null;
		}
	}
}
