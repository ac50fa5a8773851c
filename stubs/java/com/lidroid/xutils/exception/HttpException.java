// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception), because no registry serves
// xUtils 2. Carries the cause of a failed download to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
