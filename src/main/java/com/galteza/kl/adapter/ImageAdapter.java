/*
 * Feeds a Gallery with an endless loop of four banner images. Every position is folded onto one of
 * four slots with position % 4. Each slot's image comes from a local file under the 51klpic folder
 * when external storage is mounted, then from the picture URL in the cached "alldata" JSON, both
 * shown through BitmapUtils. Each bind also passes the slot index to the hosting activity's
 * changePointView.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.job_search_scd.R;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.activity.CompanyActivity;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAdapter extends BaseAdapter {
	
    ImageView imageView;
    private List<String> imageUrls ;
    private Context context;
    private ImageAdapter self;
    private BitmapUtils bitmapUtils;
    private SharedPreferences sharedstart;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageAdapter(List<String> imageUrls,Context context,BitmapUtils bitmapUtils,SharedPreferences sharedstart) {
		this.imageUrls = imageUrls;
		this.context = context;
		self = this;
		this.bitmapUtils = bitmapUtils;
		this.sharedstart = sharedstart;
	}
	@Override
	public int getCount() {
		// Reports Integer.MAX_VALUE items so the gallery can keep scrolling in one direction while
		// the data has only four slots.
		return Integer.MAX_VALUE;
	}
	@Override
	public Object getItem(int position) {
		// Position 9 maps to slot 1; imageUrls needs at least four entries.
		return imageUrls.get(position%4);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.items, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT
				, Gallery.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			vh.imageView = (ImageView) view.findViewById(R.id.gallery_image);
		}else {
			vh = (ViewHolder)view.getTag();
		}
		
		 options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.banner_default)
		.showImageForEmptyUri(R.drawable.banner_default)
		.showImageOnFail(R.drawable.banner_default)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		
		// E.g. position 6 gives slot 2, local file .../51klpic/bnt2 and JSON entry bnt[2].
		final int pos = position%4;
		if (hasSDCard()) {
			File sdcardDir =Environment.getExternalStorageDirectory();
			String sdPath = sdcardDir.getPath() + "/51klpic";
			File path=new File(sdPath+"/bnt"+pos);
			// A stored "true" under the file's path clears that image's cache once; writing
			// "false" back stops the clear from repeating on every later bind.
			if(sharedstart.getString(sdPath+"/bnt"+pos,"").equals("true")){
				Log.i("URL", "清楚了图片缓存bnt"+pos);
				bitmapUtils.clearCache(sdPath+"/bnt"+pos);
				sharedstart.edit().putString(sdPath+"/bnt"+pos, "false").commit();
			}
			bitmapUtils.display(vh.imageView,sdPath+"/bnt"+pos);//加载广告位
			// The remote picture at data.ad.bnt[pos].pic is shown into the same view after the
			// local file; malformed alldata, including the empty default, only logs the
			// JSONException.
			try {
				String alldata = sharedstart.getString("alldata","");
				  JSONObject jsonObject = new JSONObject(alldata);
			bitmapUtils.display(vh.imageView,jsonObject.getJSONObject("data").getJSONObject("ad").getJSONArray("bnt").getJSONObject(pos).getString("pic"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			
			try {
				String alldata = sharedstart.getString("alldata","");
				  JSONObject jsonObject = new JSONObject(alldata);
			bitmapUtils.display(vh.imageView,jsonObject.getJSONObject("data").getJSONObject("ad").getJSONArray("bnt").getJSONObject(pos).getString("pic"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// The context must be a CompanyActivity, since it is cast to one to receive the slot
		// index.
		vh.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		((CompanyActivity) context).changePointView(position%4);
		return view;
	}
	/**
	 * True only when external storage is mounted read-write; a read-only mount counts as absent.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	class ViewHolder {
		ImageView imageView;
    }
	Intent intent;
	int total = 0;
	DisplayImageOptions options;
	Uri uri;

    private String[] myuri ={
    		"http://www.jobsite.example/",
    		"http://www.jobsite.example/",
    		"http://www.jobsite.example/",
    		"http://www.jobsite.example/",

    };
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
	    		switch (msg.what) {
	    		case 0:
	    			self.notifyDataSetChanged();
	    			break;
				}
	    		super.handleMessage(msg);
	    	}catch(Exception e) {
	    		
	    	}
		}
    };
}
