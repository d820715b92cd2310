/*
 * Opens the configured download URL with an ACTION_VIEW intent, which lets whichever app handles
 * the link take over.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CpaConfigApplier {

	/**
	 * Opens the app's download.
	 */
	public static void apply(Context context, CpaConfig config, boolean silent) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.downloadUrl));
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
