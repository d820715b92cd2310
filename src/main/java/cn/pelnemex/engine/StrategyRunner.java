package cn.pelnemex.engine;

public class StrategyRunner {
	/**
	 * Executes the given strategy if it is not null.
	 * @param strategy the strategy to run.
	 */
	public static void execute(Strategy strategy){
		if(strategy != null){
			strategy.execute();
		}
	}
}
