package cn.pelnemex.engine;

public abstract class Strategy {
	
	public Strategy(){}
	
	/**
	 * Executes a strategy.
	 */
	abstract public void execute();

}
