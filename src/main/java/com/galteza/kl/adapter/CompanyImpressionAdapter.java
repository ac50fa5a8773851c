/*
 * Shows a list of company impressions, each a message with an optional praise count, and lets the
 * user praise one by tapping its row. getView binds each Impression to a recycled row and attaches
 * a click listener that starts an AsyncTask. The task sends a signed GET request built from uid,
 * companyId and the impression id. On a successful JSON reply it hands the new count back through
 * the backTask callback, while the adapter itself never changes the list.
 */
package com.galteza.kl.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.domain.Impression;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyImpressionAdapter extends BaseAdapter {

    private Context mContext;
    private List<Impression> list = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Receives the row position and its new praise count; it must be set through setTask before
     * any praise request succeeds, because onPostExecute calls it directly.
     */
    private backTask task;
    private String uid;
    private String companyId;
    public CompanyImpressionAdapter(Context mContext, List<Impression> list,String uid,String companyId) {
        this.mContext = mContext;
        this.list = list;
        this.uid = uid;
        this.companyId = companyId;
    }
    public interface backTask{
        void callback(int position, int count);
    }
    public void setTask(backTask task){
        this.task = task;
    }
    /**
     * Keeps the passed list itself as the backing list and redraws every row.
     */
    public void updateListView(List<Impression> list) {
        this.list = list;
        notifyDataSetChanged();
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

    @SuppressLint("NewApi")
	@Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh;
        final Impression impression = list.get(position);
        if(view == null){
        	vh = new ViewHolder();
        	view = LayoutInflater.from(mContext).inflate(R.layout.impression, null);
        	vh.impression = (TextView) view.findViewById(R.id.impression);
        	vh.impressionItem = (LinearLayout) view.findViewById(R.id.impressionItem);
        	vh.praise_num = (TextView) view.findViewById(R.id.praise_num);
        	vh.praiseLabel = (TextView) view.findViewById(R.id.a);
        	vh.praiseTag = (TextView) view.findViewById(R.id.b);
        	view.setTag(vh);
        }else{
        	vh = (ViewHolder)view.getTag();
        }
        // A praise count of exactly "0" hides the count and its two labels; any other string shows
        // them, so the count must be a numeric string for the later Integer.valueOf.
        if(impression.getPraise().equals("0")){
	        vh.impression.setText(impression.getMessage());
	        vh.praise_num.setText(impression.getPraise());
	        vh.praiseLabel.setVisibility(View.GONE);
	        vh.praiseTag.setVisibility(View.GONE);
	        vh.praise_num.setVisibility(View.GONE);
        }else{
            vh.impression.setText(impression.getMessage());
            vh.praise_num.setText(impression.getPraise());
	        vh.praiseLabel.setVisibility(View.VISIBLE);
	        vh.praiseTag.setVisibility(View.VISIBLE);
	        vh.praise_num.setVisibility(View.VISIBLE);
        }
		// Every position hits exactly one branch below, so a recycled row always gets its
		// background reset: 0 uses bk_6, 1 to 5 use bk_1 to bk_5, and 6 or more share bk_7, e.g.
		// position 9 gets bk_7.
		if(position == 1)  {
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_1);
		}
		if(position == 2) {
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_2);
		}
		if(position == 3) {
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_3);
		}
		if(position == 4) {
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_4);
		}
		if(position == 5) {
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_5);
		}
		if(position == 0){
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_6);
		}
		if(position >= 6) {
			vh.impressionItem.setBackgroundResource(R.drawable.impression_bk_7);			
		}

		
        // A new listener replaces the one from the row's previous position on each bind, so a tap
        // always praises the impression now shown; each tap starts its own request.
        vh.impressionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new add_praise().execute();
			}
			class add_praise extends AsyncTask<Void, Void, byte[]> {
				@Override
				protected byte[] doInBackground(Void... params) {
					byte[] body = null;
					// The sign is the MD5 hex of the three parameters in alphabetical key order,
					// joined by "|" and followed by a fixed key segment, while the same values
					// also travel as query parameters.
					String url = Constant.URL.HOST1+"company/add-praise?"+"uid="+uid+"&company_id="+companyId+"&impression_id="+impression.getId()+"&sign="+md5("company_id="+companyId+"|impression_id="+impression.getId()+"|uid="+uid+"|SIGN_KEY_PLACEHOLDER");
					// A network failure is only logged and leaves body null, and onPostExecute
					// then does nothing.
					try {
						body = Tools.sendHttpGet(url, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return body;
				}

				@Override
				protected void onPostExecute(byte[] result) {
					super.onPostExecute(result);
					if (result != null) {
						try {
							String string_res = new String(result,"UTF-8");
							JSONObject dataObject = new JSONObject(string_res);
							if(dataObject.getString("success").equals("true")){
		        	            Toast.makeText(mContext, dataObject.getString("info"), Toast.LENGTH_SHORT).show();
		        	            // The new count is the current count plus one, e.g. "4" gives 5;
		        	            // the Impression is not changed here, so the callback's receiver
		        	            // must update the data.
		        	            int praise = Integer.valueOf(impression.getPraise())+1;
		        	            task.callback(position, praise);
							}else{
			        	        Toast.makeText(mContext, dataObject.getString("info"), Toast.LENGTH_SHORT).show();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
        return view;
    }
    static final class ViewHolder{
    	TextView impression, praise_num,praiseLabel,praiseTag;
    	LinearLayout impressionItem;
    }
    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters; both checked
     * exceptions are rethrown unchecked because every Java platform must support MD5 and UTF-8.
     */
    protected String md5(String input) {
		byte[] bytes;
		try {
			bytes = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
		StringBuilder hash = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Bytes below 0x10 get a leading zero to keep two digits each, e.g. 0x0a becomes "0a";
			// masking with 0xFF turns a negative byte such as -1 into 255, giving "ff".
			if ((b & 0xFF) < 0x10) {
				hash.append("0");
			}
			hash.append(Integer.toHexString(b & 0xFF));
		}
		return hash.toString();
	}
   DisplayImageOptions options;
}
