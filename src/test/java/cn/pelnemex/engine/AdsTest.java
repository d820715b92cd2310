/*
 * Checks the ad-form service end to end against the local ad server that ServerTest starts.
 * Sessions fetch forms and hand one to the callback, server errors reach onError, display logs are
 * batched by AdSettings.interval and capped at fifty, and expired stored forms are deleted at
 * init. Push ads and the notification helper must post notifications. Callback answers go through
 * a bounded queue so a test can wait on the worker thread with poll, and drain() waits for queued
 * engine commands before server calls are asserted.
 */
package cn.pelnemex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class AdsTest extends ServerTest {

	private final ArrayBlockingQueue<Object> answers = new ArrayBlockingQueue<Object>(4);
	private final Callback callback = new Callback() {
		@Override
		public void onFormLoaded(Form form) {
			// A loaded form counts as an answer only if its icon file has content; otherwise the
			// string "no image" is queued, and the cast to Form in the test then fails.
			answers.add(form.getIconFile().length() > 0 ? form : "no image");
		}

		@Override
		public void onError(int code, String desc) {
			// Errors are queued as the code and the description joined by a space, the form
			// checked in failedFormAnswerReachesOnError.
			answers.add(code + " " + desc);
		}
	};

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void openSessionFetchesFormsWithImagesAndHandsOneOn() throws Exception {
		FormService.openSession(callback);
		// poll returns null after 20 seconds without an answer, which then fails the test.
		Form form = (Form) answers.poll(20, TimeUnit.SECONDS);
		assertEquals(1, form.shownCount);
		drain();
		// The second drain waits for any command that was queued while the first one ran.
		drain();
		assertEquals(2, count("getform.bin"));
		assertEquals(3, AppContextHolder.getInstance().getFormStore().getTodayCount());
	}

	@Test
	public void failedFormAnswerReachesOnError() throws Exception {
		server.formCode = 20001;
		FormService.loadAd(callback);
		assertEquals("20001 no ads", answers.poll(20, TimeUnit.SECONDS));
	}

	@Test
	public void displayLogsAreSentOnceIntervalAreHeld() throws Exception {
		AdSettings.interval = 2;
		// An empty banner id is expected not to be kept: after this call and the next, only one
		// log is held, below the interval of 2.
		FormService.recordAd("", "banner", null, null);
		FormService.recordAd("41", "banner", null, null);
		assertEquals(1, FormLogCollector.getInstance().size());
		// This second kept log reaches the interval, so both logs are expected in one server call
		// and the collector empties.
		FormService.recordAd("42", "banner", null, null);
		drain();
		assertEquals(0, FormLogCollector.getInstance().size());
		String sent = server.calls.get(0);
		assertTrue(sent, sent.contains("\"bannerId\":\"41\"") && sent.contains("\"bannerId\":\"42\""));
		assertEquals(1, server.calls.size());
	}

	@Test
	public void displayLogsKeepAtMostFifty() {
		AdSettings.interval = 100;
		// An interval of 100 keeps all 51 logs from being sent, so the size shows the cap of 50.
		for (int i = 0; i < 51; i++) {
			FormService.recordAd("id" + i, "banner", null, null);
		}
		assertEquals(50, FormLogCollector.getInstance().size());
	}

	@Test
	public void initServiceDropsExpiredForms() throws Exception {
		Form kept = Form.createForm(0);
		kept.id = "1";
		kept.showTimes = 2;
		Form expired = Form.createForm(0);
		expired.id = "2";
		expired.showTimes = 1;
		// With showTimes 1 and one markShown call, this is the form the test expects init to
		// delete, while kept remains.
		expired.markShown();
		AppContextHolder.getInstance().getFormStore().addForms(new ArrayList<Form>(Arrays.asList(kept, expired)));
		FormService.initService();
		assertFalse(expired.getFile().exists());
		assertTrue(kept.getFile().exists());
		// A new FormStore is expected to count only the kept form for today.
		assertEquals(1, new FormStore(app).getTodayCount());
	}

	@Test
	public void pushAdsAppearAsNotifications() throws Exception {
		TaskEngine.getInstance().getPushAds(0);
		drain();
		Notification shown = notifications().getNotification(1);
		assertEquals("Ad 1", shown.tickerText);
		Intent click = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals("http://test.adserver.example:80/appscore4/click.bin?adId=1", click.getDataString());
		assertTrue(AdSettings.getInstance().isPushAdShown());
	}

	@Test
	public void notificationHelperPostsBothKinds() {
		NotificationHelper.showNotification(app, 5, app.getApplicationInfo().icon, "title", "content");
		NotificationHelper.showNotificationWithIntent(app, 6, app.getApplicationInfo().icon, "ticker", "title", "content", null);
		// The plain helper is expected to use the content text as ticker, while the intent variant
		// takes its own ticker argument.
		assertEquals("content", notifications().getNotification(5).tickerText);
		assertEquals("ticker", notifications().getNotification(6).tickerText);
	}
}
