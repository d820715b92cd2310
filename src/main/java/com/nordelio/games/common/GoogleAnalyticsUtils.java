/*
 * Sends a page view with the given URL and label to the GoogleAnalyticsTracker singleton.
 */
package com.nordelio.games.common;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAnalyticsUtils {
	public static void setTracker(Context pContext, String pPageUrl, String pLabel) {
		GoogleAnalyticsTracker.getInstance().trackPageView(pPageUrl, pLabel);
	}
}
