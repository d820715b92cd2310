package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerShowLogTask extends BaseTask {
   
    private ArrayList banners;
    private Context context;

    public BannerShowLogTask(Context context, ArrayList   banners) {
    	super();
        this.context = context;
        this.banners = banners;
    }
    
    private JSONObject bannerToJson(AdRecord banner){
    	JSONObject jobj = new JSONObject();
    	try{
    		jobj.put("bannerId", banner.id);
    		jobj.put("creator", banner.type);
    		jobj.put("stime", formatTime(banner.startTime));
    		jobj.put("etime", formatTime(banner.endTime));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return jobj;
    }
    
    private JSONArray buildShowLogs(){
    	JSONArray jarr = null;
    	try {
    		if(this.banners != null && this.banners.size() > 0){
    			jarr = new JSONArray();
    			for(Iterator iter = banners.iterator(); iter.hasNext();){
					AdRecord banner = (AdRecord) iter.next();
					jarr.put(bannerToJson(banner));
				}
    		}			
		} catch (Exception e) {
		}
		return jarr;
    }

    @Override
    public AdResult execute() {
        AdResult result = new AdResult(this);
        try {
        	int now_count = banners.size();
        	// build request params
            String encryParam = RequestEncoder.encodeShowLogParams(DeviceProfile.getInstance().imei, AppContextHolder.getInstance().appKey, AppContextHolder.getInstance().appId);
            RequestBuilder requester = new RequestBuilder(context);
            JSONObject jobj = requester.buildJsonParams(encryParam);
            // build banner show logs
            JSONArray jarr = buildShowLogs();
            jobj.put("bannerShowLogs", jarr);
            // send the request and get response
            HttpPoster poster = new HttpPoster();
            JSONObject obj = poster.postJson("http://test.adserver.example:80/appscore4/showlog.bin", jobj);
            if (obj != null && obj.has("code")) {
                result.code = obj.getInt("code");
                if (result.code == 0) {
                	result.data = now_count;
                }
                result.desc = obj.getString("desc");
            }
        } catch (Exception e) {
        }
        return result;
    }
}
