/* Stand-in for the Google Analytics for Android tracker: keeps the page views it is given in a
 * public list and sends nothing. */
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	// each entry: { pageUrl, label }
	public final List<String[]> mPageViews = new ArrayList<String[]>();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackPageView(String pPageUrl, String pLabel) {
		mPageViews.add(new String[] { pPageUrl, pLabel });
	}
}
