package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

public class PointsUpdateTask extends PointsTask {
    private Context context;

    public PointsUpdateTask(Context context, Bundle data) {
        super(data);
        this.context = context;
    }

    private void notifyPointsUpdate(Context context) {
        int points = calculatePoints(context);

        int savedPoints = AppScoreStore.getPendingPoints(context);
        if (savedPoints == 0) {
            try {
                if (AppContextHolder.getInstance().pointsCallback != null)
                    AppContextHolder.getInstance().pointsCallback.onUpdatePointsCb(AdSettings.currencyName, points);
            } catch (Exception e) {
            }
        } else {
            new ScoreTask(context, savedPoints).execute();

            points = calculatePoints(context);
            try {
                if (AppContextHolder.getInstance().pointsCallback != null)
                    AppContextHolder.getInstance().pointsCallback.onUpdatePointsCb(AdSettings.currencyName, points);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void process() {
        PointsListener listener = getListener();
        if (listener != null)
            listener.onStart();
        notifyPointsUpdate(context);
        if (listener != null)
            listener.onFinish();
    }
}
