/*
 * Base class for the SDK tests. Before each test it lets any running engine finish its queue and
 * clears the static instance field of each singleton, so the next getInstance builds a new one. It
 * then resets the shared AdSettings fields, sets up the context holder with fixed app credentials
 * and starts the ad server. After each test it stops the server. drain and count let subclasses
 * wait for the worker and count the calls made to one path.
 */
package cn.pelnemex.engine;

import static org.junit.Assert.assertTrue;

import adserver.AdServer;
import android.app.Application;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the SDK on a fresh app as an app does, with the ad-server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected AdServer server;
	protected Application app;

	@Before
	public void startSdk() throws Exception {
		// Draining first keeps commands left from an earlier test from running against the
		// singletons reset below.
		if (TaskEngine.getInstance().started) {
			drain();
		}
		for (Class<?> singleton : new Class<?>[] { TaskEngine.class, AppContextHolder.class, FormLogCollector.class, DeviceProfile.class }) {
			// Reflection sets each class's static field named instance to null; a class without
			// that field makes setup fail.
			ReflectionHelpers.setStaticField(singleton, "instance", null);
		}
		AdSettings.currencyName = "points";
		AdSettings.pushAdsEnabled = false;
		AdSettings.autoShowOffers = false;
		AdSettings.updateEnabled = false;
		AdSettings.interval = 10;
		app = RuntimeEnvironment.getApplication();
		AppContextHolder holder = AppContextHolder.getInstance();
		holder.init(app);
		holder.appId = "10001";
		holder.appKey = "key";
		holder.appSecret = "secret";
		holder.channelId = "7";
		server = AdServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Waits until the engine's worker has run every command queued so far.
	 */
	protected void drain() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		TaskEngine engine = TaskEngine.getInstance();
		// The marker command goes behind everything already offered, so its onFinish fires only
		// after those commands ran; the await fails the test after 20 seconds.
		engine.commandQueue.offer(new QueuedCommand(engine, "commitLogs", new PointsListener() {
			public void onStart() {
			}

			public void onFinish() {
				done.countDown();
			}
		}, null));
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	protected int count(String path) {
		int n = 0;
		// Iterates over an array copy of the calls, and requires a space after the path so that a
		// longer path with the same start is not counted.
		for (String call : server.calls.toArray(new String[0])) {
			n += call.startsWith("/appscore4/" + path + " ") ? 1 : 0;
		}
		return n;
	}
}
