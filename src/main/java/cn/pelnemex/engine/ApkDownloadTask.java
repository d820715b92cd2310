package cn.pelnemex.engine;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;

class ApkDownloadTask extends AsyncTask {
	final UpdateChecker updater;

	ApkDownloadTask(UpdateChecker updateChecker) {
		this.updater = updateChecker;
	}

	protected Boolean downloadApk(Object[] urlFileHandler) {
		boolean done = ApkDownloader.download(urlFileHandler[0].toString(),
				(File) urlFileHandler[1], (Handler) urlFileHandler[2]);
		return Boolean.valueOf(done);
	}

	protected void onDownloaded(Boolean result) {
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return downloadApk(args);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDownloaded((Boolean) result);
	}
}
