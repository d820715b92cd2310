package cn.pelnemex.engine;

/**
 * Receives results of the SDK's work; callers override what they need.
 */
public abstract class Callback {

	public void onResult(Object result) {
	}

	public void onFormLoaded(Form form) {
	}

	public void onError(int code, String desc) {
	}
}
