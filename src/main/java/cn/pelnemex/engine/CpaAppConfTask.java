package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CpaAppConfTask extends BaseTask {
   
    private Context context;
    private RequestBuilder requester;
    private String appId;

    public CpaAppConfTask(Context context, String appId) {
    	super();
        this.context = context;
        this.requester = new RequestBuilder(context);
        this.appId = appId;
    }

    @Override
    public AdResult execute() {
        AdResult result = new AdResult(this);
        ArrayList params = requester.buildParams("");
    	params.add(new BasicNameValuePair("downAppidEncode", appId));
		HttpPoster poster = new HttpPoster();
		JSONObject resp = poster.postParams("http://test.adserver.example:80/appscore4/cpaappconf.bin", params);
		try {
			result.data = CpaConfig.parse(resp);
			if (result.data != null) {
				result.code = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
}
