/*
 * Treats each result it receives as a task and processes it. A null result is ignored.
 */
package cn.pelnemex.engine;

class TaskResultCallback extends Callback {
	
	final TaskEngine engine;

	TaskResultCallback(final TaskEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onResult(Object result) {
		PointsTask task = (PointsTask) result;
		if (task != null) {
			task.process();
		}
	}
}
