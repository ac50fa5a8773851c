/*
 * Shows System_Notice entries as reply threads with a title, nickname and time, the message, a new
 * badge, an HR-replied label, a follow-up count and an avatar. getView inflates or reuses a row
 * and fills it from the entry at that position. The avatar comes from a local image file named
 * after the stored uid for one fixed company id. All other entries load their icon URL through the
 * shared ImageLoader, fading in only on each URL's first load.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.galteza.kl.tools.domain.System_Notice;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Company_Reply_adapter extends BaseAdapter{
	private Context context;
	private List<System_Notice> list;
	private LayoutInflater inflater;
	AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
	ImageLoader imageLoader;
    public class ViewHolder{
    	TextView is_reply;//是否回复
    	TextView is_new;//是否新增
    	ImageView head_pic;//企业logo
    	TextView company_title;
    	TextView name_time;//昵称 时间
    	TextView reply_detail;//回复详情
    	TextView reply_num;//几条跟帖
    	TextView total;
    }
    
    public Company_Reply_adapter(Context context, List<System_Notice> list){
		this.list = list;
		
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is only stored as the tag here; its fields are looked up again with
        // findViewById on every call below, so nothing depends on cached views.
        if(convertView == null) {
        	ViewHolder holder = new ViewHolder();
			inflater = (LayoutInflater)context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.upper_company_reply,null);
			convertView.setTag(holder);
		}
	    ViewHolder holder = (ViewHolder) convertView.getTag();
	    holder.is_reply = (TextView)convertView.findViewById(R.id.is_reply);
	    holder.is_new = (TextView)convertView.findViewById(R.id.is_new);
	    
		// An is_new value of "1" hides the badge, any other value shows it, and null hides it.
		if(list.get(position).getIs_new()!=null){
		if(list.get(position).getIs_new().equals("1")){
		      holder.is_new.setVisibility(View.GONE);
		      }else {
		    holder.is_new.setVisibility(View.VISIBLE);}
	    }else{
	    	holder.is_new.setVisibility(View.GONE);
	    }
		holder.company_title = (TextView)convertView.findViewById(R.id.company_title);
		holder.head_pic= (ImageView)convertView.findViewById(R.id.head_pic);
		holder.name_time= (TextView)convertView.findViewById(R.id.name_time);
		holder.reply_num= (TextView)convertView.findViewById(R.id.reply_num);
		holder.reply_detail= (TextView)convertView.findViewById(R.id.reply_detail);
		holder.total= (TextView)convertView.findViewById(R.id.total);
		holder.company_title.setText(list.get(position).getJob_name());
		holder.name_time.setText(list.get(position).getNickname()+"\t\t\t"+list.get(position).getCtime());
		holder.reply_detail.setText(list.get(position).getmessage());
		
		//是否有回复
		if(list.get(position).getIs_reply()!=null){ 
		// Only "1" shows the HR-replied text; null or any other value clears it, so a recycled row
		// never keeps an old label.
		if(list.get(position).getIs_reply().equals("1")){
			 holder.is_reply.setText("HR已回复");
		}else{
			 holder.is_reply.setText("");
		   }
		}else{
		     holder.is_reply.setText("");
		}
		//回复的条数
		if(list.get(position).getReply_num().equals("0")){
			holder.reply_num.setVisibility(View.GONE);
		}
		else{
		    holder.reply_num.setVisibility(View.VISIBLE);
		    holder.reply_num.setText(list.get(position).getReply_num()+"条跟帖");
	    }
		//加载企业头像
		String path = Environment.getExternalStorageDirectory()+"/"+getUid()+"2"+".jpg";
		// The local file is the external storage root plus the uid, "2" and ".jpg"; inSampleSize 2
		// decodes it at half width and half height, a quarter of the pixels, and decodeFile gives
		// null if the file is absent.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize=2;
		final Bitmap bm = BitmapFactory.decodeFile(path, option);
		// Only entries whose company id equals this fixed value use the local file; all others
		// load their icon URL.
		if(list.get(position).getCompany_id().equals("999999999999999")){
			holder.head_pic.setImageBitmap(bm);

		}else{
		imageLoader = ImageLoader.getInstance();
		// Stub, empty and failure images are all myphoto; loaded images are cached in memory and
		// on disk and drawn with corners rounded by 20 pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.myphoto)
		.showImageForEmptyUri(R.drawable.myphoto)
		.showImageOnFail(R.drawable.myphoto)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
		imageLoader.displayImage(list.get(position).getIcon(),holder.head_pic,options,animateFirstListener);
		}

		return convertView;
	}
	/**
	 * The static list is shared by every adapter, so each URL fades in over 500 ms only the first
	 * time any row shows it and appears at once afterwards; entries are only added, never removed.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Reads uid from the "isfist" preferences, or an empty string when none is stored.
	 */
	protected String getUid() {
		SharedPreferences sharedstart = context.getSharedPreferences("isfist",Context.MODE_PRIVATE);
		return sharedstart.getString("uid", "");
	}
}
