/*
 * Checks the offer wall, feedback, update and app-config parts of the SDK against the local ad
 * server. Pages open in WebPageActivity with a url extra that starts with BASE, and an app link
 * inside the wall starts a download view intent. A newer version code leads through a dialog to an
 * install intent. The conf tasks return data, or code -1 once the server stops. Started activities
 * are read from the Robolectric shadows after the main looper is idled, so that posted work has
 * run.
 */
package cn.pelnemex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class OffersTest extends ServerTest {

	/**
	 * Every URL asserted here is built from this prefix.
	 */
	private static final String BASE = "http://test.adserver.example:80/appscore4/";

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void offerWallOpensAndAnAppLinkOpensItsDownload() throws Exception {
		TaskEngine.getInstance().showAppOffers();
		shadowOf(Looper.getMainLooper()).idle();
		Intent wall = nextStarted();
		assertTrue(wall.getStringExtra("url").startsWith(BASE + "offers.bin?param="));

		WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, wall).setup().get();
		// The page's web view is taken as the first child of the content view, and its client is
		// expected to be a UrlLoader.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		UrlLoader loader = (UrlLoader) shadowOf(view).getWebViewClient();
		// false leaves an ordinary page for the web view to load itself; true means the loader has
		// taken over the app download link.
		assertFalse(loader.shouldOverrideUrlLoading(null, BASE + "help.html"));
		assertTrue(loader.shouldOverrideUrlLoading(null, BASE + "offers.bin?downAppidEncode=7"));
		Intent download = null;
		// The download intent arrives from background work, so the loop sleeps and idles the
		// looper up to 200 times, about 10 seconds, before giving up.
		for (int i = 0; i < 200 && download == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			download = nextStarted();
		}
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(BASE + "app7.apk", download.getDataString());
	}

	@Test
	public void feedbackPageOpens() {
		TaskEngine.getInstance().showFeedback();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(nextStarted().getStringExtra("url").startsWith(BASE + "feedback.bin?param="));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdSettings.updateEnabled = true;
		AdSettings.updateUrl = BASE + "update.apk";
		// Version code 2 is expected to count as newer, while sameVersionOffersNoUpdate uses 1 and
		// expects no dialog.
		AdSettings.updateVersionCode = "2";
		UpdateChecker checker = new UpdateChecker(activity);
		checker.showUpdateNotification();
		assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).icon != 0);
		checker.execute();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking the positive button starts downloadTask, and get then waits up to 20 seconds
		// for its Boolean result.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((Boolean) checker.downloadTask.get(20, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The install intent's type marks an Android package, and its data path must point to a
		// non-empty downloaded file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void sameVersionOffersNoUpdate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdSettings.updateEnabled = true;
		AdSettings.updateVersionCode = "1";
		new UpdateChecker(activity).execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void confTasksAnswerTheAskedApp() {
		CpaConfig cpa = (CpaConfig) new CpaAppConfTask(app, "9").execute().data;
		CpaConfig mopen = (CpaConfig) new MopenAppConfTask(app, "8").execute().data;
		assertEquals(BASE + "app9.apk", cpa.downloadUrl);
		assertEquals("8", mopen.appId);
		// With the server stopped, both tasks are expected to return code -1 in place of data.
		server.stop();
		assertEquals(-1, new CpaAppConfTask(app, "9").execute().code);
		assertEquals(-1, new MopenAppConfTask(app, "8").execute().code);
	}

	@Test
	public void imageListIsReadFromImagesBesideTheClass() throws Exception {
		// The list file is read from resources beside ImageListLoader, one entry per line.
		assertEquals("[banner1.png, banner2.png]", new ImageListLoader().readLines("list.txt").toString());
	}
}
