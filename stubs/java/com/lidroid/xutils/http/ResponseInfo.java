// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http), because no registry serves
// xUtils 2. The result of a finished request, handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

import org.apache.http.HttpResponse;

public final class ResponseInfo<T> {
	public final HttpResponse response;
	public final T result;
	public final boolean resultFormCache;

	public ResponseInfo(HttpResponse response, T result, boolean resultFormCache) {
		this.response = response;
		this.result = result;
		this.resultFormCache = resultFormCache;
	}
}
