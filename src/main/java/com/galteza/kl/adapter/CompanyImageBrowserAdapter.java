/*
 * Pager adapter that builds a fresh fit-centered ImageView for each page, asks the shared
 * ImageLoader to fill it from the URL at that position, and removes the view when the pager
 * destroys the page.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One full-screen picture per URL for CompanyImageActivity's pager, loaded by Universal Image Loader.
 */
public class CompanyImageBrowserAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> imageUrls;

	public CompanyImageBrowserAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Views are not cached, so swiping back rebuilds the page and reloads it through
		// ImageLoader.
		container.removeView((View) object);
	}
}
