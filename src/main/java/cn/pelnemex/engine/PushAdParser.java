package cn.pelnemex.engine;

import org.json.JSONObject;

public final class PushAdParser {

	/**
	 * A push ad is shown as icon and text; null when the entry is missing or has no id.
	 */
	public static Form parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		Form form = Form.createForm(1);
		return form.parseJson(json) ? form : null;
	}
}
