/*
 * Takes a snapshot of the active network when constructed; later calls answer from that snapshot
 * and do not query again.
 */
package cn.pelnemex.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkCheck {

	private NetworkInfo info;

	public NetworkCheck(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When there is no connectivity service or no active network, info is null and both checks
		// return false.
		info = manager == null ? null : manager.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		return info != null && info.isConnected();
	}

	public boolean isAvailable() {
		return info != null && info.isAvailable();
	}
}
