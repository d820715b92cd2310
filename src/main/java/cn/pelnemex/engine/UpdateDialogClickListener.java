package cn.pelnemex.engine;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable dialogRunnable;

	UpdateDialogClickListener(UpdateDialogRunnable dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialogRunnable.updater.downloadTask.execute(new Object[] {
				this.dialogRunnable.updater.apkUrl, this.dialogRunnable.updater.apkFile,
				this.dialogRunnable.updater.handler });
	}
}
