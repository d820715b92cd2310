/*
 * A serializable ad record. parseJson fills it from the server's JSON, saveIcon downloads its
 * image and saveToFile writes it to "<id>.form" in the app-private "forms" folder, where FormStore
 * reads it back. Expiry compares shownCount, raised by markShown, against showTimes.
 */
package cn.pelnemex.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * One downloaded ad. showType: 0 banner, 1 icon and text, 2 web view.
 */
public class Form implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved .form files readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private static final String TAG = "----->";

	public String id;
	public String title;
	public String text;
	public String imgUrl;
	public String clickUrl;
	public int showType;
	public int showTimes;
	public int shownCount;

	public static Form createForm(int showType) {
		Form form = new Form();
		form.showType = showType;
		return form;
	}

	/**
	 * The folder in the app's files that holds the forms and their images.
	 */
	static File getDir() {
		return AppContextHolder.getInstance().getContext().getDir("forms", Context.MODE_PRIVATE);
	}

	public File getFile() {
		return new File(getDir(), id + ".form");
	}

	public File getIconFile() {
		return new File(getDir(), id + ".img");
	}

	public boolean parseJson(JSONObject json) {
		// The id is required because both file names derive from it, and a missing or empty adId
		// rejects the whole entry.
		id = json.optString("adId", null);
		if (id == null || id.length() == 0) {
			return false;
		}
		title = json.optString("title");
		text = json.optString("text");
		imgUrl = json.optString("imgUrl", null);
		clickUrl = json.optString("clickUrl", null);
		// A missing showTimes reads as 0, and 0 >= 0 makes such a form expired from the start.
		showTimes = json.optInt("showTimes");
		return true;
	}

	public boolean saveIcon() {
		if (imgUrl == null || imgUrl.length() == 0) {
			// A form with no image counts as saved, so it is not rejected for lacking an icon.
			return true;
		}
		return ApkDownloader.download(imgUrl, getIconFile(), null);
	}

	public void markShown() {
		shownCount++;
	}

	/**
	 * For example, with showTimes 3 the form stays current through two markShown calls and expires
	 * on the third.
	 */
	public boolean isExpired() {
		return shownCount >= showTimes;
	}

	public void saveToFile() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile()));
			out.writeObject(this);
			out.close();
		} catch (Exception e) {
			// The failure is only logged, so the form stays in memory but will not be there after
			// the next load.
			Logger.error(TAG, "[MyForm] save failed, id=" + id, e);
		}
	}
}
