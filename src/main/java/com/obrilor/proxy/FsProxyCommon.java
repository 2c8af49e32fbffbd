/*
 * Holds the status JSON strings that the proxy classes report in place of a server reply, plus
 * static helpers. readBody drains an HTTP body, parseParam splits form text into pairs, and
 * urlDecode pulls out the resp value and percent-decodes it in place inside the given builder.
 */
package com.obrilor.proxy;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FsProxyCommon {
	/**
	 * Status codes: 1 means the connection failed, 2 a reply that was not 200, 3 a malformed reply
	 * and 4 an uninitialised proxy.
	 */
	public static final String requestInvalid  = "{\"status\": 2}";
	public static final String responseInvalid = "{\"status\": 3}";
	public static final String connectFail     = "{\"status\": 1}";
	public static final String proxyUninitial  = "{\"status\": 4}";

	private FsProxyCommon() {}

	/**
	 * Reads the whole body as UTF-8 text, line breaks kept, and closes the stream.
	 */
	public static String readBody(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder builder = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) != -1) {
			builder.append(buf, 0, n);
		}
		reader.close();
		return builder.toString();
	}
	
	public static Map<String, String> parseParam(String params) {
		Map<String, String> map = new HashMap<String, String>();
		String[] pairs = params.split("[&]");
		for(String param : pairs) {
			// A piece is kept only if it splits into exactly two parts. From "a=1&b&c=x=y" only a
			// is kept, "k=" is dropped because split discards trailing empties, and a later
			// duplicate key overwrites an earlier one.
			String[] pair = param.split("[=]");
			if(pair.length == 2) 
				map.put(pair[0], pair[1]);
		}
		return map;
	}
	
	public static String urlDecode(StringBuilder requestString) {
		int begin, end;
		begin = requestString.indexOf("resp=");
		if(begin == -1) return responseInvalid;
				
		end = requestString.indexOf("&", begin);
		if(end == -1)
			end = requestString.length();
		
		// This search runs to the end of the builder, not just to end. A '%' in a later field
		// therefore also sends the value through the loop, which returns the same text.
		int ret = requestString.indexOf("%", begin);
		if(ret == -1) {
		    ret = requestString.indexOf("+", begin);

		    if(ret == -1) 
		    	return requestString.substring(begin + 5, end);
		}
		
		ByteArrayOutputStream byteArrayOs = new ByteArrayOutputStream();

		// A run of %XX escapes becomes one UTF-8 decode, so %E4%B8%AD turns into a single
		// character. Decoding "%41%42" shrinks six characters to "AB", so end drops by 4 and i
		// moves on by 2.
		for(int i=begin + 5; i < end; ) {
			char ch = requestString.charAt(i);
			if(ch == '%') {
				int k = i;
				do {
				    // Each escape needs two hex digits before end, so a truncated "%4" at the end
				    // returns responseInvalid.
				    if(k + 2 >= end) return responseInvalid;
				    int left = hexToInt(requestString.charAt(k + 1));
				    if(left == -1) return responseInvalid;
				    int right = hexToInt(requestString.charAt(k + 2));
				    if(right == -1) return responseInvalid;
				    byteArrayOs.write((byte) ((left << 4) + right));
				    k += 3;
			    } while (k < end && requestString.charAt(k) == '%');
			    
			    String newResp;
				try {
					newResp = new String(byteArrayOs.toByteArray(), "UTF-8");
				} catch (Exception e) {
					return responseInvalid;
				}
				
			    requestString.replace(i, k, newResp);
			    
			    end += newResp.length() - (k - i);
			    i   += newResp.length();
			    byteArrayOs.reset();
			} else {
				if(ch == '+') {
					requestString.replace(i, i + 1, " ");
				}
				++i;
			}
		}
        return requestString.substring(begin + 5, end);
 	}
	
	private static int hexToInt(char ch) {
		if('0' <= ch && ch <= '9') return ch - '0';
		if('a' <= ch && ch <= 'f') return ch - 'a' + 10;
		if('A' <= ch && ch <= 'F') return ch - 'A' + 10;
		return -1;
	}
}
