package cn.pelnemex.engine;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable dialog;

	UpdateDialogClickListener(UpdateDialogRunnable dialogRunnable) {
		this.dialog = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.updater.downloadTask.execute(new Object[] {
				this.dialog.updater.apkUrl, this.dialog.updater.apkFile,
				this.dialog.updater.handler });
	}
}
