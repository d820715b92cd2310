package cn.pelnemex.engine;

public class LowWaterStrategy extends Strategy {
    private static final String TAG = "----->";

    private Callback callback;

    public LowWaterStrategy(Callback callback) {
    	super();

        this.callback = callback;
    }

    private boolean isBelowLowWaterMark() {
        int todayCount = AppContextHolder.getInstance().getFormStore().getTodayCount();

        int lowWaterMark = ReportSettings.getTimeout();
        boolean isBelow = todayCount < lowWaterMark;
        Logger.debug(TAG, "[MyStrategyLowerWater] checkLowWaterMark(), todayCount = " + todayCount + " lowWaterMark=" + lowWaterMark);
        return isBelow;
    }


    @Override
    public void execute() {
        Logger.debug(TAG, "MyStrategyLowerWater start: ");
        if(isBelowLowWaterMark()){
            int maxCount = ReportSettings.getRetryCount();
            int width = ScreenUtils.getMinScreenSide();
            int height = ScreenUtils.getBannerHeight();
            Logger.debug(TAG, "[MyStrategyLowerWater]startRequestForms: amount=" + maxCount + " width=" + width + " height=" + height);
            TaskEngine.getInstance().requestForms(maxCount, width, height, callback);
        }
    }
}
