/*
 * Sends the encoded device and app ids to the register endpoint and returns the server's optCode
 * code and desc in an AdResult. With no connection it returns code -2 without a request.
 */
package cn.pelnemex.engine;

import android.content.Context;

import org.json.JSONObject;

/**
 * Registers this device and app with the ad server.
 */
public class SessionRefresher extends BaseTask {

	private Context context;
	private RequestBuilder requester;

	public SessionRefresher(Context context) {
		super();
		this.context = context;
		this.requester = new RequestBuilder(context);
	}

	@Override
	public AdResult execute() {
		AdResult result = new AdResult(this);
		if (!new NetworkCheck(context).isConnected()) {
			result.code = -2;
			return result;
		}
		String encryParam = RequestEncoder.encodeParams(requester.deviceId, requester.appKey, AppContextHolder.getInstance().appId);
		JSONObject resp = new HttpPoster().postParams("http://test.adserver.example:80/appscore4/register.bin", requester.buildParams(encryParam));
		JSONObject optCode = resp == null ? null : resp.optJSONObject("optCode");
		// With no answer or no optCode, the result keeps the values it was constructed with.
		if (optCode != null) {
			// An optCode without a code reads as -1.
			result.code = optCode.optInt("code", -1);
			result.desc = optCode.optString("desc");
		}
		return result;
	}
}
