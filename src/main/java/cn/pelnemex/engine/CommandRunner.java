/*
 * Drains the engine's command queue on the worker thread, one command at a time in queue order.
 * Each command is built into a task under the engine lock, processed synchronously, then cleared.
 */
package cn.pelnemex.engine;

class CommandRunner implements Runnable {

	final TaskEngine engine;

	CommandRunner(final TaskEngine engine) {
		this.engine = engine;
	}

	public void run() {
		do {
			try {
				// take blocks until a command arrives, so the thread waits idle instead of
				// polling.
				engine.currentCommand = (QueuedCommand) engine.commandQueue.take();
				if (engine.currentCommand != null) {
					synchronized (engine.lock) {
						engine.currentTask = engine.createTask(engine.currentCommand.id, engine.currentCommand.callback, engine.currentCommand.command, engine.currentCommand.params);
					}
					Logger.debug(TaskEngine.LOG_TAG, "[MyTaskEngine]Runnable() command=" + engine.currentCommand.command + " running start");
					engine.currentTask.process();
					Logger.debug(TaskEngine.LOG_TAG, "[MyTaskEngine]Runnable() command=" + engine.currentCommand.command + " running end");
					synchronized (engine.lock) {
						engine.currentTask = null;
					}
					continue;
				} else {
					// Clearing started lets a later startWorker call spawn a fresh worker after
					// this one exits.
					engine.started = false;
					break;
				}
			} catch (Exception exception) {
				// A failure while building or processing a task is logged, and the loop moves on
				// to the next command.
				Logger.error(TaskEngine.LOG_TAG, "[MyTaskEngine] Error running command.", exception);
				continue;
			}
		} while (true);
	}
}
