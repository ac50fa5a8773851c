/*
 * Initialises the ImageLoader singleton with default settings once per process, before any
 * activity starts, so later getInstance calls find it already configured.
 */
package com.galteza.kl.tools;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: sets up Universal Image Loader, which the screens and adapters use.
 */
public class KLApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
