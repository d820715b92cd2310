/*
 * Fetches push ads with PushAdTask on the calling thread and posts a system notification for each
 * one, which opens the ad's clickUrl when tapped. It records in AdSettings that a push ad was
 * shown, and calls the listener's onStart before the work and onFinish after it, even when no ad
 * came back.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class GetPushAdTask extends PointsTask {

	private Context context;

	public GetPushAdTask(Context ctx, Bundle task) {
		super(task);
		this.context = ctx;
	}

	@Override
	public void process() {
		PointsListener listener = getListener();
		if (null != listener) {
			listener.onStart();
		}
		AdResult result = new PushAdTask(context).execute();
		// Only a code 0 result with data is used, and data is taken to be a list of Form.
		if (result != null && result.code == 0 && result.data != null) {
			for (Object item : (ArrayList) result.data) {
				Form ad = (Form) item;
				if (ad == null) {
					continue;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				NotificationHelper.showNotificationWithIntent(context, PersistentCounter.nextValue(),
						context.getApplicationInfo().icon, ad.title, ad.title, ad.text, intent);
				// The flag is set inside the loop, so a result with at least one non-null ad sets
				// it.
				AdSettings.getInstance().setPushAdShown(true);
			}
		}
		if (null != listener) {
			listener.onFinish();
		}
	}
}
