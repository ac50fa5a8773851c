// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), because no registry serves xUtils 2.
// It hands on to Universal Image Loader, with memory and disk caching as BitmapUtils has; a local
// file path is shown through UIL's file:// scheme.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class BitmapUtils {
	private final ImageLoader loader = ImageLoader.getInstance();
	private final DisplayImageOptions options;

	public BitmapUtils(Context context) {
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	/** uri: an http(s) URL or a local file path. */
	public void display(ImageView container, String uri) {
		loader.displayImage(toUri(uri), container, options);
	}

	/** Drops the image from memory and disk caches, so the next display reads it again. */
	public void clearCache(String uri) {
		String u = toUri(uri);
		MemoryCacheUtils.removeFromCache(u, loader.getMemoryCache());
		DiskCacheUtils.removeFromCache(u, loader.getDiskCache());
	}

	private static String toUri(String uri) {
		if (uri != null && uri.startsWith("/")) {
			return Scheme.FILE.wrap(uri);
		}
		return uri;
	}
}
