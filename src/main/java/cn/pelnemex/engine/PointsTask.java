package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

public abstract class PointsTask {
    protected Bundle bundle;
    protected volatile boolean running;

    protected int taskId;

    protected PointsListener listener;

    public PointsTask(Bundle data) {
        this.bundle = data;
        this.running = false;
    }

    public abstract void process();

    public final PointsListener getListener() {
        return listener;
    }

    public static int calculatePoints(Context context) {
    	int points = 0;

        points = AppScoreStore.getPendingPoints(context);
        AdResult result = null;

        if (AppScoreStore.isLocalMode(context) || !(new NetworkCheck(context)).isConnected()) {
            points += AppScoreStore.getPoints(context);
            if (points < 0)
                points = 0;
            return points;
        }

        if (points != 0) {
            result = new ScoreTask(context, points).execute();
            if (result != null && result.code == 0)
                AppScoreStore.setPendingPoints(context, 0);
        }

        if (AppScoreStore.isLocalMode(context)) {

            points = points + AppScoreStore.getPoints(context);
            if (points < 0)
                points = 0;

            AppScoreStore.setPoints(context, points);
            return points;
        } else {
            result = new GetScoreTask(context).execute();
            if (result == null || result.code != 0) {
                points = points + AppScoreStore.getPoints(context);
                if (points < 0)
                    points = 0;
            } else {
                points = ((Integer)(result.data)).intValue();

                AppScoreStore.setPoints(context, points);
                AppScoreStore.setPointsSynced(context, true);
            }
        }

        if (points < 0)
            points = 0;

        return points;
    }

    public final void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public final void setListener(PointsListener listener) {
        this.listener = listener;
    }
}
