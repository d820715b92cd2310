package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushAdTask extends BaseTask {
    private Context context;
    private RequestBuilder requester;
	
	public PushAdTask(Context context){
		this.context = context;
		this.requester = new RequestBuilder(context);
	}
	
	private ArrayList parsePushAds(JSONArray pushAdsJsonArr){
		ArrayList ads = new ArrayList(); 
		if(pushAdsJsonArr != null && pushAdsJsonArr.length() > 0){
			for(int i=0;i<pushAdsJsonArr.length();++i){
				ads.add(PushAdParser.parse(pushAdsJsonArr.optJSONObject(i)));
			}
		}
		return ads;
	}
	
	private AdResult requestPushAds(){
    	AdResult result = new AdResult(this);
        // build request params
        String encryParam = RequestEncoder.encodePushParams(requester.deviceId, requester.appKey, AppContextHolder.getInstance().appId);
        ArrayList params = requester.buildParams(encryParam);
        HttpPoster poster = new HttpPoster();
        JSONObject resp = poster.postParams("http://test.adserver.example:80/appscore4/getpushadv20.bin", params);
        if(resp == null){
			return result;
		}
		try {
			if (resp == null || !resp.has("optCode") || !resp.has("pushAd")) {
				return result;
			}
			result.code = resp.getJSONObject("optCode").getInt("code");
			result.desc = resp.getJSONObject("optCode").getString("desc");
			JSONArray pushAdsJsonArr = resp.optJSONArray("pushAd");
			switch (result.code) {

			case 0: // success
				result.data = parsePushAds(pushAdsJsonArr);
				break;
			case 20004:
				new SessionRefresher(context).execute();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

	@Override
	public AdResult execute() {
		
			AdResult result = null;
			
			if (!new NetworkCheck(context).isConnected()) {
	            result = new AdResult(this);
	            result.code = -2;
	        } else {
	            result = requestPushAds();
	        }
			return result;
	}

}
