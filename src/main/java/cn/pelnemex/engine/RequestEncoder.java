/*
 * Encodes request parameters by joining them with '|' and Base64-encoding the UTF-8 bytes, and
 * builds the score signature as a lowercase MD5 hex string. Either encoder returns "" when
 * encoding fails.
 */
package cn.pelnemex.engine;

import android.util.Base64;

import java.security.MessageDigest;

/**
 * The request protocol's encoding of the "param" value and of the score signature.
 */
public final class RequestEncoder {

	/**
	 * For example, encode("a", "b") joins to "a|b" and encodes to "YXxi"; a null value is appended
	 * as the text "null".
	 */
	private static String encode(Object... values) {
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				joined.append('|');
			}
			joined.append(values[i]);
		}
		try {
			// NO_WRAP keeps the output on one line, with no newline inside the parameter.
			return Base64.encodeToString(joined.toString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String encodeParams(String deviceId, String appKey, String appId) {
		return encode(deviceId, appKey, appId);
	}

	public static String encodeShowLogParams(String imei, String appKey, String appId) {
		return encode(imei, appKey, appId);
	}

	public static String encodePushParams(String deviceId, String appKey, String appId) {
		return encode(deviceId, appKey, appId);
	}

	public static String encodeFormParams(String imei, String appKey, String appId, int adCount, int width, int height) {
		return encode(imei, appKey, appId, adCount, width, height);
	}

	/**
	 * Signs the concatenation imei + key + secret + score, giving 32 hex characters.
	 */
	public static String buildSign(String imei, String key, String secret, int score) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((imei + key + secret + score).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0 to 255, so each byte prints as
				// exactly two hex digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
