// Stand-in for xUtils 2's RequestCallBack (com.lidroid.xutils.http.callback), because no registry
// serves xUtils 2. The type of DownloadManager.addNewDownload's callback, which every caller
// passes as null.
package com.lidroid.xutils.http.callback;

/**
 * Declares no onSuccess or onFailure, unlike xUtils's RequestCallBack, which requires both.
 */
public abstract class RequestCallBack<T> {
}
