/*
 * Posts status-bar notifications through NotificationManager, using the older Notification fields
 * and setLatestEventInfo. Both methods wrap an activity intent in a PendingIntent with request
 * code 0 and post it under the caller's id, so posting again with the same id replaces the earlier
 * notification.
 */
package cn.pelnemex.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {
    @SuppressWarnings("unused") private static final String TAG = "----->";

    public static void showNotification(Context context, int id, int iconId, String title, String content) {
		@SuppressWarnings("deprecation") Notification notification = new Notification();
		notification.icon = iconId;
		notification.tickerText = content;
		notification.when = System.currentTimeMillis();
		// Auto-cancel removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		// The intent names no component; the flags start it in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, title, content, contentIntent);
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		mNotificationManager.notify(id, notification);
	}

	public static void showNotificationWithIntent(Context context, int id, int iconId, String ticker, String title,
			String content, Intent intent) {
		Notification notification = new Notification(iconId, ticker, System.currentTimeMillis());
		// A null intent is replaced by an empty one so that PendingIntent.getActivity gets a
		// non-null intent; this method sets no auto-cancel flag, so the notification stays after a
		// tap.
		if (intent == null) intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.setLatestEventInfo(context, title, content, contentIntent);
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		mNotificationManager.notify(id, notification);
	}
}
