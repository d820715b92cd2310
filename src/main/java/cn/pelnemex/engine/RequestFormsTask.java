/*
 * Fetches a batch of forms of a given count and size and replaces the form cache with them. When
 * they load and an observer was given, it opens a form session for that observer. On failure the
 * observer receives the server's error code and description.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class RequestFormsTask extends PointsTask {

	private static final String LOG_TAG = "----->";
	private Context context;
	private int amount;
	private int width;
	private int height;
	private Callback observer = null;

	public RequestFormsTask(Context ctx, Bundle task) {
		super(task);
		this.context = ctx;
		this.amount = task.getInt("amount");
		this.width = task.getInt("width");
		this.height = task.getInt("height");
		// TaskEngine.requestForms wraps the callback in a one-element list to carry it in the
		// Bundle. Only the first element is read back.
		ArrayList ob = (ArrayList) task.getSerializable("observer");
		if (ob != null && ob.size() > 0) {
			this.observer = (Callback) ob.get(0);
		}
	}

	@Override
	public void process() {
		PointsListener listener = getListener();
		if (null != listener) {
			listener.onStart();
		}

		AdResult result = new FormsListTask(context, amount, width, height).execute();
		boolean isLoaded = false;
		// The cache is cleared before the result is checked, so a failed request leaves it empty.
		AppContextHolder.getInstance().getFormCache().clear();
		if (null != result && result.code == 0) {
			if (result.data != null) {
				ArrayList formList = (ArrayList) result.data;
				if (null != formList && formList.size() > 0) {
					isLoaded = AppContextHolder.getInstance().getFormCache().addForms(formList);
					if (isLoaded && observer != null) {
						FormService.openSession(observer);
					}
				}
			}
		}
		if (!isLoaded) {
			Logger.debug(LOG_TAG, "[MyTaskRequestForms] failed");
			// When the request returns no result at all, the observer is not told of the failure.
			if (this.observer != null && result != null) {
				this.observer.onError(result.code, result.desc);
			}
		}
		if (null != listener) {
			listener.onFinish();
		}

	}
}
