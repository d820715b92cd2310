package cn.pelnemex.engine;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A link on the offer wall that carries downAppidEncode fetches that app's config and opens its
 * download; other links load in the page.
 */
public class UrlLoader extends WebViewClient {

	final Context context;

	public UrlLoader(Context context) {
		this.context = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String appId = Uri.parse(url).getQueryParameter("downAppidEncode");
		if (appId == null) {
			return false;
		}
		new CpaConfigAsyncTask(this).execute(new String[] { appId });
		return true;
	}
}
