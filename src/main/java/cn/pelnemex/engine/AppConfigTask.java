package cn.pelnemex.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigTask extends BaseTask {
   
    private Context context;
    private RequestBuilder requester;

    public AppConfigTask(Context context) {
    	super();
        this.context = context;
        this.requester = new RequestBuilder(context);
    }

    private JSONArray installedAppsToJson(Context context){
    	JSONArray installedList = new JSONArray();
    	List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
		
		for (PackageInfo p : installedPackages) {	
			// we must judge if this is the user app
			if ((p.applicationInfo.flags &
	                  ApplicationInfo.FLAG_SYSTEM) <= 0) {
				String packageName = p.packageName;
				String versionName = p.versionName;
				if(packageName == null || versionName == null)
					continue;
				try{
					JSONObject item = new JSONObject();
					item.put("appUid", packageName);
					item.put("appVer", versionName);
					installedList.put(item);
				}catch(Exception e){
				}
			}
		}
		return installedList;
    }

    @Override
    public AdResult execute() {
            
            AdResult result = null;
            
            if (!new NetworkCheck(context).isConnected()) {
                result = new AdResult(this);
                result.code = -2;
            } else {
                result = fetchAppConfig(AppContextHolder.getInstance().appId);
            }
            return result;
        
    }

    public AdResult fetchAppConfig(String appId) {
        // build request params
        String encryParam = RequestEncoder.encodeParams(requester.deviceId, requester.appKey, appId);
        AdResult result = new AdResult(this);
        try {
        	// build basic request json object
            JSONObject jobj = requester.buildJsonParams(encryParam);
            // build installed apps list
            JSONArray installList = installedAppsToJson(context);
            jobj.put("installedList", installList);
            // send request and get the response
            HttpPoster poster = new HttpPoster();
            JSONObject obj = poster.postJson("http://test.adserver.example:80/appscore4/getappconf.bin", jobj);


			if((obj != null) && obj.has("optCode") && obj.has("productInfo")){
				result.code = obj.getJSONObject("optCode").getInt("code");
				result.desc = obj.getJSONObject("optCode").getString("desc");
				
				JSONObject productInfo = obj.optJSONObject("productInfo");

				switch(result.code){
				case 0:// success 
					applyProductInfo(context, productInfo);
					break;
				case 20004:
					new SessionRefresher(context).execute();
					break;
				default:
					break;
				}
			}
        } catch (Exception e) {
           e.printStackTrace();
        }
        return result;
    }
}
