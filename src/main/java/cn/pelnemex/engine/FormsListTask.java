package cn.pelnemex.engine;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormsListTask extends BaseTask {
    private static final String TAG = "----->";
    private int adCount;
    private Context context;
    private int height;
    private int width;

    public FormsListTask(Context context, int maxAdsCount, int width, int height) {
    	super();
        this.context = context;
        this.adCount = maxAdsCount;
        this.width = width;
        this.height = height;
    }

    private int parseShowType(String showType) {
        int showTypeFlag = -1;
        if (showType.equals("AD_SHOW_ICON_TXT")) {
            showTypeFlag = 1;
        } else if (showType.equals("AD_SHOW_BANNER")) {
            showTypeFlag = 0;
        } else if (showType.equals("AD_SHOW_WEBVIEW")) {
            showTypeFlag = 2;
        }
        return showTypeFlag;
    }

    private Form parseForm(JSONObject formJsonObj) {
        Form f = null;
        int showType = parseShowType(formJsonObj.optString("showType"));
        if (showType >= 0) {
            f = Form.createForm(showType);
            if (!f.parseJson(formJsonObj)) {
                return null;
            }
        }
        return f;
    }

    private ArrayList parseFormList(JSONArray jsonArrayFormsList) {
        ArrayList<Form> formsList = new ArrayList();
        if (jsonArrayFormsList != null && jsonArrayFormsList.length() > 0) {
            for (int i = 0; i < jsonArrayFormsList.length(); i++) {
                Form form = parseForm(jsonArrayFormsList.optJSONObject(i));
                if ((form != null) && form.saveIcon()) {
                    formsList.add(form);
                } else if (form != null) {
                    Logger.error(TAG, "[MyStackGetForms] parseJSONArray2FormsList() one form failed!" + "formId=" + form.id);
                } else {
                    Logger.error(TAG, "[MyStackGetForms] parseJSONArray2FormsList() one form failed! form == null!");
                }
            }
        }
        return formsList;
    }

    @Override
    public AdResult execute() {
        AdResult result = null;
        if (!new NetworkCheck(context).isConnected()) {
            result = new AdResult(this);
            result.code = -2;
        } else {
            result = requestForms();
        }
        return result;
    }

    public AdResult requestForms() {
        AdResult result = new AdResult(this);
        
            String encodedParam = RequestEncoder.encodeFormParams(DeviceProfile.getInstance().imei, AppContextHolder.getInstance().appKey, AppContextHolder.getInstance().appId, this.adCount, this.width, this.height);
            RequestBuilder requester = new RequestBuilder(context);
            ArrayList params = requester.buildParams(encodedParam);
            params.add(new BasicNameValuePair("adcount", String.valueOf(this.adCount)));
            params.add(new BasicNameValuePair("width", String.valueOf(this.width)));
            params.add(new BasicNameValuePair("height", String.valueOf(this.height)));
            Logger.debug(TAG, "[MyStackGetForms]getFormsList(), params:" + params.toString());
            HttpPoster poster = new HttpPoster();
            JSONObject resp = poster.postParams("http://test.adserver.example:80/appscore4/getform.bin", params);
            if (resp != null) {
                try {
                    result.code = resp.getJSONObject("optCode").getInt("code");
                    result.desc = resp.getJSONObject("optCode").getString("desc");
                    JSONArray jsonArrayFormList = resp.optJSONArray("adList");
                    switch (result.code) {
                        case 0:
                            result.data = parseFormList(jsonArrayFormList);
                            break;
                        default:
                            Logger.error(TAG, "[MyStackGetForms] execute() failed: code = " + result.code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
        return result;
    }
}
