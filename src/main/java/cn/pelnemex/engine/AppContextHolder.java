/*
 * A process-wide singleton that holds the application context, the ids and callbacks the host app
 * sets, a main-thread handler and a lazily built FormStore. init must run before getContext, post
 * or getFormStore, because all three use what it stores. DeviceProfile, RequestBuilder and the
 * stores all read their context and keys from here.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the app's context, its ids and callbacks for the whole SDK.
 */
public final class AppContextHolder {

	private static AppContextHolder instance = null;

	public String appId;
	public String appKey;
	public String appSecret;
	public String channelId;
	public boolean acceptUpay;
	public PointsCallback pointsCallback;
	public SdkCallback sdkCallback;

	private Context context;
	private Handler handler;
	private FormStore formStore;

	public synchronized static final AppContextHolder getInstance() {
		if (instance == null) {
			instance = new AppContextHolder();
		}
		return instance;
	}

	public void init(Context ctx) {
		// Keeping the application context rather than the caller's activity means the singleton
		// never holds an activity alive.
		this.context = ctx.getApplicationContext();
		// Because the handler is bound to the main looper, post delivers every callback on the UI
		// thread whatever thread calls it.
		this.handler = new Handler(Looper.getMainLooper());
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Runs cb.onResult(result) on the main thread.
	 */
	public void post(final Callback cb, final Object result) {
		handler.post(new Runnable() {
			public void run() {
				cb.onResult(result);
			}
		});
	}

	/**
	 * synchronized so only one FormStore is ever built, even with concurrent callers; building one
	 * reads every saved form from disk.
	 */
	public synchronized FormStore getFormStore() {
		if (formStore == null) {
			formStore = new FormStore(context);
		}
		return formStore;
	}

	/**
	 * Both getFormManager and getFormCache are aliases that return the same single store.
	 */
	public FormStore getFormManager() {
		return getFormStore();
	}

	public FormStore getFormCache() {
		return getFormStore();
	}

	public FormLogCollector getDataCollector() {
		return FormLogCollector.getInstance();
	}
}
