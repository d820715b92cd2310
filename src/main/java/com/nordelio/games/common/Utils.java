package com.nordelio.games.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
	// opens the url in whatever app handles it (browser, market)
	public static void link(Context pContext, String pUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			pContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app for this link on the device
		}
	}
}
