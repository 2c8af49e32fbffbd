/*
 * Static string helpers: width conversion between full-width forms and ASCII, capitalising,
 * pulling link text from an anchor tag, decoding four HTML entities, formatting counts with 万 and
 * 亿, null and emptiness checks, and URL encoding. Most helpers return null or empty input
 * unchanged after an isEmpty check.
 */
package com.obrilor.remotecontrol.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {
	private StringUtils() {
		// Blocks instantiation, even through reflection.
		throw new AssertionError();
	}

	/**
	 * 首字母大写
	 * 
	 * @param str
	 * @return 
	 */
	public static String capitalizeFirstLetter(String str) {
		if (isEmpty(str)) {
			return str;
		}

		char c = str.charAt(0);
		// Returns the same instance when the first char is not a letter or is already upper-case,
		// e.g. "1abc" or "Abc".
		return (!Character.isLetter(c) || Character.isUpperCase(c)) ? str
				: new StringBuilder(str.length())
						.append(Character.toUpperCase(c)).append(str.substring(1))
						.toString();
	}
	/**
	 * 全角转半角
	 *
	 * @param input
	 * @return 半角字符串
	 */
	public static String fullWidthToHalfWidth(String input) {
		if(isEmpty(input)){
			return input;
		}

		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Chars from 65281 to 65374 shift down by 65248, e.g. 65313 becomes 65; 12288 was
			// already turned into a plain space above.
			if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);

	}

	/**
	 * 获取<a></a>标签中的内容
	 * @param input
	 * @return <a></a>标签中的内容
	 */
	public static String getHrefInnerHtml(String input) {
		if(isEmpty(input)){
			return "";
		}
		// The dot does not cross line breaks, so multi-line input never matches and comes back
		// unchanged; x<a href="u">link</a>y gives link.
		String patternNew = ".*<[\\s]*a[\\s]*" + ".*>(.+?)<[\\s]*/a[\\s]*>.*";
		Pattern p = Pattern.compile(patternNew, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(input);
		if (m.matches())
			return m.group(1);
		return input;
	}

	/**
	 * 半角转全角
	 *
	 * @param input
	 * @return 全角字符串
	 */
	public static String halfWidthToFullWidth(String input) {
		if(isEmpty(input)){
			return input;
		}

		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			// Chars from 33 to 126 move up by 65248, e.g. 65 becomes 65313; space was handled
			// above and all other chars are kept.
			if (c[i] > 32 && c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);

	}

	/**
	 * HTML转义字符转String
	 * 
	 * @param s
	 * @return 原字符串
	 */
	public static String htmlEscapeCharsToString(String s) {
		// &amp; is decoded after &lt; and &gt;, so "&amp;lt;" yields "&lt;" rather than "<".
		return !isEmpty(s) ? s.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("&amp;", "&").replaceAll("&quot;", "\"") : s;
	}

	/**
	 * int转化万，亿中文 
	 * 10000 -> 1万
	 * 11000 -> 1.1万
	 * 1000000 -> 100万
	 * 100000000 -> 1亿
	 * 
	 * @param n
	 * @return 
	 */
	public static String intToChineseString(int n) {
		// Works on the decimal digits. More than 8 digits keeps the leading length−8 digits plus
		// 亿, and 5 to 8 digits keeps the leading length−4 digits plus 万. One decimal digit is
		// added only for exactly 9 or 5 digits, and not when the first two digits are 1 and 0. So
		// 11000 gives 1.1万, 10000 gives 1万, 20000 gives 2.0万 and 123456 gives 12万. A minus sign
		// counts as a digit.
		String sn = String.valueOf(n);
		char[] ssn = sn.toCharArray();
		int length = ssn.length;
		StringBuffer sb = new StringBuffer();
		if (length > 8) {
			sb.append(ssn, 0, length - 8);
			if (length == 9 && !(ssn[0] == '1' && ssn[1] == '0')) {
				sb.append('.');
				sb.append(ssn[1]);
			}
			sb.append('亿');
		} else if (length > 4) {
			sb.append(ssn, 0, length - 4);
			if (length == 5 && !(ssn[0] == '1' && ssn[1] == '0')) {
				sb.append('.');
				sb.append(ssn[1]);
			}
			sb.append('万');
		} else {
			sb.append(sn);
		}

		return sb.toString();
	}

	/**
	 * 判断字符串是否是一个空白字符串
	 * 
	 * @param s
	 * @return 
	 */
	public static boolean isBlank(String s) {
		// trim drops leading and trailing chars up to the space code, so "  \t" counts as blank
		// where isEmpty would say false.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 判断文本是否为空
	 * 
	 * @param s
	 * @return 判断结果
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null转为""
	 * 
	 * @param s
	 * @return 
	 */
	public static String nullStrToEmpty(Object s) {
		// Non-string objects go through toString.
		return s == null ? "" : (s instanceof String ? (String) s : s
				.toString());
	}

	/**
	 * utf8编码
	 * 
	 * @param s
	 * @return 
	 */
	public static String utf8Encode(String s) {
		String result = s;
		if (!isEmpty(s)) {// 不为空
			try {
				// Form-style encoding: spaces become + and non-ASCII chars become %XX escapes of
				// their UTF-8 bytes.
				result = URLEncoder.encode(s, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * utf8编码
	 * 
	 * @param s
	 * @param defaultReturn
	 * @return 
	 */
	public static String utf8Encode(String s, String defaultReturn) {
		// Null or empty input comes back as is, not as defaultReturn, which is used only when the
		// encoding throws.
		if (isEmpty(s)) {
			return s;
		}
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return defaultReturn;
		}
	}
}
