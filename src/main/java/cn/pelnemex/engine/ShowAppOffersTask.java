/*
 * Opens an ad server page in WebPageActivity, with the encoded device and app ids as the "param"
 * query value. Subclasses change only the page name.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the offer wall.
 */
public class ShowAppOffersTask extends PointsTask {

	private Context context;
	/**
	 * protected so FeedbackTask can point the same flow at another page.
	 */
	protected String page = "offers.bin";

	public ShowAppOffersTask(Context ctx, Bundle task) {
		super(task);
		this.context = ctx;
	}

	@Override
	public void process() {
		PointsListener listener = getListener();
		if (null != listener) {
			listener.onStart();
		}
		RequestBuilder requester = new RequestBuilder(context);
		String encryParam = RequestEncoder.encodeParams(requester.deviceId, requester.appKey, AppContextHolder.getInstance().appId);
		// Base64 output can contain '+', '/' and '=', so Uri.encode escapes them before they go
		// into the query string.
		WebPageActivity.open(context, "http://test.adserver.example:80/appscore4/" + page + "?param=" + Uri.encode(encryParam));
		// onFinish runs as soon as the activity is started, not when the user leaves the page.
		if (null != listener) {
			listener.onFinish();
		}
	}
}
