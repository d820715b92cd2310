package cn.pelnemex.engine;

public class LogCommitStrategy extends Strategy {
    private static final String TAG = "----->";
    private int minCount;

    public LogCommitStrategy(int minCount) {
        super();
        this.minCount = minCount;
    }
    
    @Override
    public void execute() {
        Logger.debug(TAG, "MyStrategyLogCommit start!");
        if(FormLogCollector.getInstance().size() >= minCount)
            TaskEngine.getInstance().requestCommitLogs();
    }
}
