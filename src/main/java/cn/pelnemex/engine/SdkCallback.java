/*
 * Callback for the SDK to report a channel id and a version string.
 */
package cn.pelnemex.engine;

public interface SdkCallback {

	void onChannelIdCb(String channelId);

	void onSdkVersionCb(String version);
}
