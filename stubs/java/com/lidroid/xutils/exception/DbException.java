// Stand-in for xUtils 2's DbException (com.lidroid.xutils.exception), because no registry serves
// xUtils 2. The checked exception the app's DownloadManager.addNewDownload declares.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;
}
