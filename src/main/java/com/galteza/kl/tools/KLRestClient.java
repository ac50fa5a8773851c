/*
 * Sends asynchronous POST requests through one shared android-async-http client; post2 passes the
 * full URL, params and handler straight to it.
 */
package com.galteza.kl.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/** android-async-http 的封装；post2 使用调用方给出的完整地址 */
public class KLRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public void post2(String absoluteUrl, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(absoluteUrl, params, responseHandler);
	}
}
