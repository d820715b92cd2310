/*
 * Streams a URL into a file over HttpURLConnection and, when given a handler, reports start,
 * progress and completion as messages. It returns false and deletes the partial file on any
 * failure; Form.saveIcon calls it without a handler.
 */
package cn.pelnemex.engine;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader {

	private static final String TAG = "----->";

	/**
	 * GETs url into file. With a handler it sends what=0 before, what=1 with arg1=percent as it
	 * goes and what=2 with obj=file when done.
	 */
	public static boolean download(String url, File file, Handler handler) {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			// getContentLength gives -1 when the server sends no length, which keeps percent at 0
			// below.
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0;
			int lastPercent = -1;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// For example, with total 200000 and done 8192, percent is 819200 / 200000 = 4.
				int percent = total > 0 ? done * 100 / total : 0;
				// A message goes out only when the whole percent changes, so at most about 101
				// progress messages are sent however small the reads are.
				if (handler != null && percent != lastPercent) {
					lastPercent = percent;
					handler.sendMessage(Message.obtain(handler, 1, percent, 0));
				}
			}
			out.close();
			in.close();
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, 2, file));
			}
			return true;
		} catch (Exception e) {
			Logger.error(TAG, "[MyApkDownloader] download " + url + " failed: " + e);
			// Removing the partial file keeps a half-written download from being taken as
			// complete.
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The folder sits in the app's external files area under "download", and mkdirs creates it if
	 * needed.
	 */
	public static File getDownloadDir() {
		File dir = AppContextHolder.getInstance().getContext().getExternalFilesDir("download");
		dir.mkdirs();
		return dir;
	}
}
