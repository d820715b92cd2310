package cn.pelnemex.engine;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

public class UpdateChecker extends BaseTask {
	private PackageInfo info;
	private NotificationManager updateNotificationManager;
	Context context;
	ApplicationInfo appInfo;
	String appName;
	String apkUrl = "http://test.adserver.example/appscore4/adcore.bin?trackInfoStr=YOUR_TRACK_INFO";
	File apkFile;

	final Handler handler = new UpdateHandler(this);

	private Runnable dialogRunnable = new UpdateDialogRunnable(this);
	AsyncTask downloadTask = new ApkDownloadTask(this);

	public UpdateChecker(Context context) {
		super();
		this.context = context;
		try {
			appInfo = context.getApplicationInfo();
			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			appName = context.getResources().getString(appInfo.labelRes);
			updateNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		} catch (Exception e) {
		}
	}

	void showProgress(int percent) {
		int icon = android.R.drawable.stat_sys_download;
		String tickerText = String.format("%s最新版本更新！", appName);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		String title = String.format("%s最新版本更新！", appName);
		String text = "下载进度:" + percent + "%";
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, contentIntent);

		updateNotificationManager.notify(appName.hashCode(), notification);
	}

	void showInstallNotification(File apkFile) {
		int icon = context.getApplicationInfo().icon;
		String tickerText = String.format("%s最新版本更新！", appName);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		String title = String.format("%s最新版本更新！", appName);
		String text = "点击安装最新版本";
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, contentIntent);

		updateNotificationManager.notify(appName.hashCode(), notification);

		context.startActivity(i);
	}

	final void showUpdateNotification() {
		int icon = context.getApplicationInfo().icon;
		String tickerText = String.format("%s最新版本更新！", appName);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;

		String title = appName;
		String text = String.format("%s最新版本更新！", appName);
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				new Intent(), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, text, contentIntent);

		updateNotificationManager.notify(appName.hashCode(), notification);
	}

	final void showUpdateDialog() {
		try {
			((Activity) context).runOnUiThread(this.dialogRunnable);
		} catch (Exception e) {
		}
	}

	@Override
	public AdResult execute() {
		AdResult result = new AdResult(this);
		
		if (!new NetworkCheck(context).isConnected()) {
			result.code = -2;
			return result;
		}
		
		apkUrl = AdSettings.updateUrl;
		try {
			int updateVersionCode = Integer.parseInt(AdSettings.updateVersionCode);
			int localVersionCode = info.versionCode;
			boolean newUpdate = (AdSettings.updateEnabled)
					&& (localVersionCode < updateVersionCode);
			if (newUpdate) {
				this.apkFile = new File(ApkDownloader.getDownloadDir(),
						appName + ".apk");
				handler.sendEmptyMessage(100);
			}

		} catch (Exception e) {
		}
		return result;
	}
}
