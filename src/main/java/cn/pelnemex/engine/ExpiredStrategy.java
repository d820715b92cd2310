package cn.pelnemex.engine;

public class ExpiredStrategy extends Strategy {
    private static final String TAG = "----->";
    
    public ExpiredStrategy() {
    	super();
    }

    @Override
    public void execute() {
        Logger.debug(TAG, "MyStrategyExpired start!");
        AppContextHolder.getInstance().getFormStore().removeExpired();
    }
}
