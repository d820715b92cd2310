/*
 * Stand-in for the ad server that the SDK (cn.pelnemex.engine) talks to at
 * http://test.adserver.example:80/appscore4/*.bin and http://test.adservice.example:80/appscore4/addscore.bin.
 * A small com.sun.net.httpserver program on loopback: start() points the JVM's http.proxyHost and
 * http.proxyPort at it, so the app's URLs stay as they are. It keeps one points total, registers
 * devices, hands out forms with fresh ids and their image, push ads, CPA configs, the product
 * settings, the offer wall and feedback pages and the update file.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class AdServer implements HttpHandler {

	private static final String BASE = "http://test.adserver.example:80/appscore4/";
	private static final String OK = "\"optCode\":{\"code\":0,\"desc\":\"ok\"}";

	/** The one points total: addscore adds to it, getscore answers it. */
	public int points;
	/** The optCode getform answers; anything but 0 makes it a failed answer. */
	public int formCode = 0;
	/** The settings getappconf answers as productInfo. */
	public final Map<String, Object> productInfo = new LinkedHashMap<String, Object>();
	/** Every request as "path body", in order. */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private int nextId = 1;
	private final HttpServer server;

	private AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public static AdServer start() throws IOException {
		AdServer adServer = new AdServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.server.getAddress().getPort()));
		return adServer;
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		String query = exchange.getRequestURI().getRawQuery();
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		calls.add(path + " " + (body.length() > 0 ? body : query == null ? "" : query));
		Map<String, String> params = parse(body.length() > 0 ? body : query);
		byte[] answer;
		String type = "application/json";
		synchronized (this) {
			if (name.equals("register.bin") || name.equals("showlog.bin")) {
				answer = json(name.equals("showlog.bin") ? "\"code\":0,\"desc\":\"ok\"" : OK);
			} else if (name.equals("addscore.bin")) {
				points += Integer.parseInt(params.get("score"));
				answer = json(OK + ",\"cpaAppScore\":{\"score\":" + points + "}");
			} else if (name.equals("getscore.bin")) {
				answer = json("\"score\":" + points);
			} else if (name.equals("getappconf.bin")) {
				answer = json(OK + ",\"productInfo\":" + object(productInfo));
			} else if (name.equals("getform.bin")) {
				StringBuilder list = new StringBuilder();
				for (int i = Integer.parseInt(params.get("adcount")); formCode == 0 && i > 0; i--) {
					list.append(list.length() > 0 ? "," : "").append(ad("AD_SHOW_BANNER", 3));
				}
				answer = json("\"optCode\":{\"code\":" + formCode + ",\"desc\":\"" + (formCode == 0 ? "ok" : "no ads") + "\"},\"adList\":[" + list + "]");
			} else if (name.equals("getpushadv20.bin")) {
				answer = json(OK + ",\"pushAd\":[" + ad("AD_SHOW_ICON_TXT", 1) + "]");
			} else if (name.equals("cpaappconf.bin") || name.equals("mopenappconf.bin")) {
				String id = params.get("downAppidEncode");
				answer = json(OK + ",\"appId\":\"" + id + "\",\"packageName\":\"com.example.offer" + id + "\",\"downloadUrl\":\"" + BASE + "app" + id + ".apk\"");
			} else if (name.equals("offers.bin") || name.equals("feedback.bin")) {
				type = "text/html";
				answer = (name.equals("offers.bin")
						? "<html><body><a href=\"" + BASE + "offers.bin?downAppidEncode=7\">App 7</a></body></html>"
						: "<html><body><form method=\"post\"><textarea name=\"text\"></textarea><input type=\"submit\"></form></body></html>").getBytes("UTF-8");
			} else if (name.endsWith(".png")) {
				type = "image/png";
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
				answer = png.toByteArray();
			} else if (name.endsWith(".apk")) {
				type = "application/vnd.android.package-archive";
				ByteArrayOutputStream apk = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(apk);
				zip.putNextEntry(new ZipEntry("classes.dex"));
				zip.write(new byte[64 * 1024]);
				zip.close();
				answer = apk.toByteArray();
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private String ad(String showType, int showTimes) {
		int id = nextId++;
		return "{\"adId\":\"" + id + "\",\"showType\":\"" + showType + "\",\"title\":\"Ad " + id + "\",\"text\":\"Ad text " + id
				+ "\",\"imgUrl\":\"" + BASE + "ad" + id + ".png\",\"clickUrl\":\"" + BASE + "click.bin?adId=" + id + "\",\"showTimes\":" + showTimes + "}";
	}

	private static byte[] json(String members) throws IOException {
		return ("{" + members + "}").getBytes("UTF-8");
	}

	private static String object(Map<String, Object> values) {
		StringBuilder out = new StringBuilder("{");
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			Object value = entry.getValue();
			out.append(out.length() > 1 ? "," : "").append('"').append(entry.getKey()).append("\":")
					.append(value instanceof String ? "\"" + value + "\"" : String.valueOf(value));
		}
		return out.append('}').toString();
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.startsWith("{")) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}
}
