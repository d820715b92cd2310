/*
 * Asks the ad server for this device's score and returns it in an AdResult. With no connection it
 * returns code -2 without a request. Otherwise code 0 and the score as an Integer come back only
 * when the answer has a "score" key.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetScoreTask extends BaseTask {
    private static final String TAG = "----->";
    private Context context;
    private RequestBuilder requester;

    public GetScoreTask(Context context) {
    	super();
        this.context = context;
        this.requester = new RequestBuilder(context);
    }

    @Override
    public AdResult execute() {
        AdResult result = null;
        if (!new NetworkCheck(context).isConnected()) {
            result = new AdResult(this);
            result.code = -2;
        } else {
            result = requestScore();
        }
        return result;
    }

    public AdResult requestScore() {
    	AdResult result = new AdResult(this);
        // build request params
        String encryParam = RequestEncoder.encodeParams(requester.deviceId, requester.appKey, AppContextHolder.getInstance().appId);
        ArrayList params = requester.buildParams(encryParam);
        HttpPoster poster = new HttpPoster();
        JSONObject resp = poster.postParams("http://test.adserver.example:80/appscore4/getscore.bin", params);
        // With no answer, the result goes back as constructed, with code and data not set here.
        if (resp == null) {
            return result;
        }
        try {
            // The key's presence alone decides success. {"score":120} gives data 120, while
            // {"score":"x"} still gives code 0 but data -1, the optInt fallback.
            if (resp.has("score")) {
                	result.code = 0;
                	result.data = Integer.valueOf(resp.optInt("score", -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "[MyStackGetScore] getScore() failed! " + e);
        }
        return result;
    }
    
}
