/*
 * Holds the context, launch configuration and enabled flag for a launcher, along with the launcher
 * that owns them.
 */
package cn.pelnemex.engine;

import android.content.Context;

public class LaunchParams {

	final Launcher owner;
	public boolean enabled;
	public Context context;
	public LaunchConfig config;

	public LaunchParams(final Launcher owner, Context ctx, LaunchConfig c, boolean enabled) {
		this.owner = owner;
		this.context = ctx;
		config = c;
		this.enabled = enabled;
	}
}
