/*
 * POSTs either a JSON body or form-encoded name/value pairs to a URL and parses the answer as a
 * JSON object. Both public methods feed the private send, which returns null on any network, HTTP
 * or parse failure after logging it.
 */
package cn.pelnemex.engine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * POSTs a request and reads the answer as a JSON object; null on any failure.
 */
public class HttpPoster {

	private static final String TAG = "----->";

	public JSONObject postJson(String url, JSONObject body) {
		return send(url, "application/json", body.toString());
	}

	/**
	 * params holds NameValuePair items; for example [("param","a b"), ("x","1")] becomes
	 * "param=a+b&x=1".
	 */
	public JSONObject postParams(String url, ArrayList params) {
		StringBuilder body = new StringBuilder();
		try {
			for (Object item : params) {
				NameValuePair pair = (NameValuePair) item;
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			// A pair that cannot be encoded makes the whole call return null without any request
			// being sent.
			return null;
		}
		return send(url, "application/x-www-form-urlencoded", body.toString());
	}

	private JSONObject send(String url, String contentType, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			// setDoOutput is needed before getOutputStream can be used to write the body.
			connection.setDoOutput(true);
			// The charset named in the header matches the UTF-8 bytes written below.
			connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// An answer that is not a JSON object throws here and ends up as null.
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			Logger.error(TAG, "[MyHttpPoster] post to " + url + " failed: " + e);
			return null;
		} finally {
			// The connection is released whether the call succeeded or failed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
