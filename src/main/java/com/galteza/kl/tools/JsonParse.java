/*
 * Decodes the body returned by Tools.sendHttpGet as UTF-8; any exception, including one from a
 * null body, is logged and yields "".
 */
package com.galteza.kl.tools;

/** 取 url 的响应文本（UTF-8）；失败返回 "" */
public class JsonParse {

	public String connServerForResult(String url) {
		try {
			return new String(Tools.sendHttpGet(url, null), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
