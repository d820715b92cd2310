/*
 * Checks the points flow of the SDK. init must register once and apply product settings from the
 * server, and getPoints must push pending points before reading the total. Offline reads fall back
 * to stored plus pending points, never below zero, and award and spend calls send the change and
 * report the new total. The before-method installs a pointsCallback that collects every report as
 * currency name and value, and the listener records start and finish calls, so assertions can
 * compare whole sequences.
 */
package cn.pelnemex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class PointsTest extends ServerTest {

	private final ArrayList<String> reports = new ArrayList<String>();
	private final ArrayList<String> steps = new ArrayList<String>();
	private final PointsListener listener = new PointsListener() {
		public void onStart() {
			steps.add("start");
		}

		public void onFinish() {
			steps.add("finish");
		}
	};

	@Before
	public void listen() {
		AppContextHolder.getInstance().pointsCallback = new PointsCallback() {
			public void onUpdatePointsCb(String currencyName, int points) {
				reports.add(currencyName + " " + points);
			}
		};
	}

	@Test
	public void initRegistersOnceAppliesSettingsAndReports() throws Exception {
		// Server-side values for init: the points total, the currency name, and the flags that
		// enable push ads and auto-shown offers.
		server.points = 20;
		server.productInfo.put("currencyName", "coins");
		server.productInfo.put("pushAdsEnabled", true);
		server.productInfo.put("autoShowOffers", true);
		server.productInfo.put("autoShowOffersMaxPoints", 50);
		// One held display log, expected to go out as a single showlog call during init and leave
		// the collector empty.
		FormService.recordAd("3", "banner", null, null);
		final ArrayList<String> sdk = new ArrayList<String>();
		AppContextHolder.getInstance().sdkCallback = new SdkCallback() {
			public void onChannelIdCb(String channelId) {
				sdk.add(channelId);
			}

			public void onSdkVersionCb(String version) {
				sdk.add(version);
			}
		};

		TaskEngine.getInstance().init();
		drain();
		drain();

		assertEquals("coins", AdSettings.currencyName);
		// The SDK callback gets the channel id set in ServerTest first, then the version string.
		assertEquals("[7, android_v2.1.8]", sdk.toString());
		assertEquals("coins 20", reports.get(reports.size() - 1));
		assertEquals(1, count("showlog.bin"));
		assertEquals(0, FormLogCollector.getInstance().size());
		// Exactly one notification, from the push ads enabled above; the auto-shown offer wall
		// opens only once the main looper idles.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").contains("/appscore4/offers.bin?param="));

		// A second init must not register again but still fetches the app config, giving one
		// register call and two getappconf calls.
		TaskEngine.getInstance().init();
		drain();
		assertEquals(1, count("register.bin"));
		assertEquals(2, count("getappconf.bin"));
	}

	@Test
	public void getPointsPushesPendingThenReadsTheServerTotal() throws Exception {
		server.points = 15;
		// 15 on the server plus 5 pending gives the expected 20, and pending is then cleared.
		AppScoreStore.setPendingPoints(app, 5);
		TaskEngine.getInstance().getPoints();
		drain();
		assertEquals("[points 20]", reports.toString());
		assertEquals(0, AppScoreStore.getPendingPoints(app));
	}

	@Test
	public void offlinePointsAreStoredPlusPendingNeverBelowZero() throws Exception {
		// A null active network makes the engine work offline, so the test expects no server calls
		// at all.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppScoreStore.setPoints(app, 3);
		AppScoreStore.setPendingPoints(app, 2);
		TaskEngine.getInstance().getPoints();
		drain();
		// Against the stored 5, pending -10 would give -5; the reported total is held at 0.
		AppScoreStore.setPendingPoints(app, -10);
		// This task runs here through process() instead of through drain, and the listener sees
		// start and then finish.
		TaskEngine.getInstance().createTask(0, listener, "getPoints", null).process();
		assertEquals("[points 5, points 0]", reports.toString());
		assertEquals("[start, finish]", steps.toString());
		assertEquals(0, server.calls.size());
	}

	@Test
	public void failedServerReadKeepsPendingAdded() {
		server.stop();
		AppScoreStore.setPoints(app, 10);
		AppScoreStore.setPendingPoints(app, -3);
		// 10 stored plus -3 pending gives 7, which becomes the stored total while pending resets
		// to 0.
		assertEquals(7, new GetPointsTask(app, null).computePoints(app));
		assertEquals(7, AppScoreStore.getPoints(app));
		assertEquals(0, AppScoreStore.getPendingPoints(app));
	}

	@Test
	public void awardAndSpendPushTheChangeAndReportTheNewTotal() throws Exception {
		// A positive return means the request was accepted; awarding 10 and then spending 4 leaves
		// 6 on the server.
		assertTrue(TaskEngine.getInstance().awardPoints(listener, 10) > 0);
		drain();
		assertTrue(TaskEngine.getInstance().spendPoints(listener, 4) > 0);
		drain();
		assertEquals(6, server.points);
		assertEquals("[points 10, points 6]", reports.toString());
		assertEquals("[start, finish, start, finish]", steps.toString());
		assertEquals(0, AppScoreStore.getPendingPoints(app));
	}

	@Test
	public void spendAboveHeldAndZeroNetChangeAreRejected() {
		AppScoreStore.setPoints(app, 5);
		// Spending 6 with only 5 held is refused with -1, and so is awarding 2 while -2 is
		// pending, a net change of zero; neither reaches the server.
		assertEquals(-1, TaskEngine.getInstance().spendPoints(null, 6));
		AppScoreStore.setPendingPoints(app, -2);
		assertEquals(-1, TaskEngine.getInstance().awardPoints(null, 2));
		assertEquals(0, server.calls.size());
	}

	@Test
	public void counterCountsOnAcrossRuns() {
		// The counter is expected to start at 1 in this test and rise by one per call.
		assertEquals(1, PersistentCounter.nextValue());
		assertEquals(2, PersistentCounter.nextValue());
		assertEquals(3, PersistentCounter.nextValue());
	}
}
