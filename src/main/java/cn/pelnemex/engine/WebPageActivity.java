/*
 * A full-screen WebView that loads the URL passed in the "url" extra. Its UrlLoader catches
 * download links on the page.
 */
package cn.pelnemex.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one of the ad server's pages: the offer wall or the feedback page.
 */
public class WebPageActivity extends Activity {

	static void open(Context context, String url) {
		Intent intent = new Intent(context, WebPageActivity.class);
		intent.putExtra("url", url);
		// NEW_TASK lets open be called with a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// The client is set before loading, so the first page's links already pass through
		// UrlLoader.
		webView.setWebViewClient(new UrlLoader(this));
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
