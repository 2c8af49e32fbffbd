/*
 * Puts the sixteen request fields into a map under fixed lowercase keys and signs that map with
 * the output key. It then appends every pair to the URL and returns the extended URL.
 */
package app.request;

import java.util.HashMap;

import app.signing.RequestSigner;

public class RequestBuilder {

	public static String buildParams(String url, String method, String appKey, String outputKey, String udid, String appVer,
			String gps, String ver, String text, String history, String city, String time, String voiceId, String scenario,
			String screen, String dpi, String platform, String viewId) {

		HashMap<String, String> params = new HashMap<>();
		params.put("appkey", appKey);
		params.put("method", method);
		params.put("ver", ver);
		params.put("udid", udid);
		params.put("gps", gps);
		params.put("appver", appVer);
		params.put("text", text);
		params.put("history", history);
		params.put("city", city);
		params.put("time", time);
		params.put("voiceid", voiceId);
		params.put("scenario", scenario);
		params.put("screen", screen);
		params.put("dpi", dpi);
		params.put("platform", platform);
		params.put("viewid", viewId);

		// 計算appsig
		String appsig = RequestSigner.computeSignature(params, outputKey);
		// The signature is stored only after it is computed, so it covers the other sixteen fields
		// but never itself.
		params.put("appsig", appsig);

		url = RequestSigner.appendParams(url, params);

		return url;
	}
}
