/*
 * Gathers the device id and app key once, from the singletons, and wraps an encoded value as the
 * "param" field that every request sends, either as a form pair or as JSON.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

	public String deviceId;
	public String appKey;

	public RequestBuilder(Context context) {
		// Both values are read at construction, so AppContextHolder must already be initialised
		// and have appKey set.
		this.deviceId = DeviceProfile.getInstance().imei;
		this.appKey = AppContextHolder.getInstance().appKey;
	}

	public ArrayList buildParams(String encoded) {
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("param", encoded));
		return params;
	}

	public JSONObject buildJsonParams(String encoded) throws JSONException {
		return new JSONObject().put("param", encoded);
	}
}
