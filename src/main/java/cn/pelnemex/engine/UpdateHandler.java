package cn.pelnemex.engine;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class UpdateHandler extends Handler {
	final UpdateChecker updater;

	UpdateHandler(UpdateChecker updateChecker) {
		this.updater = updateChecker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			this.updater.showUpdateDialog();
			break;
		case 0:
			this.updater.showUpdateNotification();
			break;
		case 1:
			this.updater.showProgress(msg.arg1);
			break;
		case 2:
			this.updater.showInstallNotification((File) msg.obj);
			break;
		}
	}
}
