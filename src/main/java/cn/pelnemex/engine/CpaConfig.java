package cn.pelnemex.engine;

import org.json.JSONObject;

/**
 * Where to get an app offered on the wall.
 */
public class CpaConfig {

	public String appId;
	public String packageName;
	public String downloadUrl;

	/**
	 * null for a missing answer or one whose optCode is not 0.
	 */
	public static CpaConfig parse(JSONObject resp) {
		JSONObject optCode = resp == null ? null : resp.optJSONObject("optCode");
		if (optCode == null || optCode.optInt("code", -1) != 0) {
			return null;
		}
		CpaConfig config = new CpaConfig();
		config.appId = resp.optString("appId");
		config.packageName = resp.optString("packageName");
		config.downloadUrl = resp.optString("downloadUrl");
		return config;
	}
}
