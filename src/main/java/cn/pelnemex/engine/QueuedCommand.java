/*
 * Carries one queued command name with its listener and parameters. Each instance takes the next
 * id from the engine's shared counter when built.
 */
package cn.pelnemex.engine;

import android.os.Bundle;

final class QueuedCommand {
	public int id;
	public String command;
	public PointsListener callback;
	public Bundle params;
	final TaskEngine engine;

	public QueuedCommand(final TaskEngine engine, String command, PointsListener callback, Bundle params) {
		this.engine = engine;
		id = engine.idCounter.getAndIncrement();
		this.command = command;
		this.callback = callback;
		this.params = params;
	}
}
