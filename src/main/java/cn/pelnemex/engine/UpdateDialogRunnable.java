package cn.pelnemex.engine;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

class UpdateDialogRunnable implements Runnable {

	final UpdateChecker updater;

	UpdateDialogRunnable(UpdateChecker updateChecker) {
		this.updater = updateChecker;
	}

	@Override
	public void run() {
		Bitmap iconBitmap = BitmapFactory.decodeResource(
				updater.context.getResources(), updater.appInfo.icon);
		Bitmap newBitmap = Bitmap.createScaledBitmap(iconBitmap, 50, 50, false);
		BitmapDrawable iconBmpDrawble = new BitmapDrawable(newBitmap);
		AlertDialog.Builder builder = new AlertDialog.Builder(updater.context)
				.setTitle("更新提示")
				.setIcon(iconBmpDrawble)
				.setMessage(
						new StringBuilder().append(updater.appName)
								.append("已经发布最新版本，是否下载安装最新版本?").toString())
				.setPositiveButton("现在安装",
						new UpdateDialogClickListener(this))
				.setNegativeButton("下次再说", null).setCancelable(true);
		builder.show();
	}
}
