/*
 * Sends the user's score to the score service and, on success, stores the server's total locally.
 * execute returns code -2 without making a request when there is no network. Otherwise submitScore
 * signs the request from the imei, key, secret and score, posts the parameters together with the
 * score, and copies the optCode code and desc from the response into the result.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScoreTask extends BaseTask {

	private Context context;
	private int score;
	private RequestBuilder requester;

	public ScoreTask(final Context context, final int score) {
		this.context = context;
		this.score = score;
		this.requester = new RequestBuilder(context);
	}

	@Override
	public AdResult execute() {

		final NetworkCheck networkCheck = new NetworkCheck(context);
		if (!networkCheck.isConnected()) {
			AdResult rst = new AdResult(this);
			// -2 marks no connection, as distinct from the default -1, which is kept when the
			// response is missing or lacks the expected objects.
			rst.code = -2;
			return rst;
		}

		return submitScore(
				"android_v2.1.8",
				DeviceProfile.getInstance().imei,
				AppContextHolder.getInstance().appKey,
				AppContextHolder.getInstance().appSecret,
				this.score,
				Boolean.valueOf(AppContextHolder.getInstance().acceptUpay));
	}

	public AdResult submitScore(final String curVersion, final String imei,
			final String key, final String sec, final int score, final Boolean acceptUpay) {
		final String sign = RequestEncoder.buildSign(imei, key, sec, score);
		AdResult rst = new AdResult(this);
		final ArrayList list = requester.buildParams(sign);
		list.add(new BasicNameValuePair("score", String.valueOf(score)));
		HttpPoster helper = new HttpPoster();
		final JSONObject jsonObject = helper
				.postParams("http://test.adservice.example:80/appscore4/addscore.bin", list);
		if (jsonObject != null) {
			try {
				// Both objects must be present; otherwise the result keeps -1 and no local state
				// changes.
				if (jsonObject.has("optCode") && jsonObject.has("cpaAppScore")) {
					rst.code = jsonObject.getJSONObject("optCode").getInt("code");
					rst.desc = jsonObject.getJSONObject("optCode").getString("desc");
					// Only code 0 updates the store: pending points are set to zero, points are
					// set to the server's total, and the points are marked as synced.
					if (rst.code == 0) {
						final int cpaAppScore = jsonObject.getJSONObject("cpaAppScore").getInt(
								"score");
						AppScoreStore.setPendingPoints(context, 0);
						AppScoreStore.setPoints(context, cpaAppScore);
						AppScoreStore.setPointsSynced(context, true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rst;
	}
}
