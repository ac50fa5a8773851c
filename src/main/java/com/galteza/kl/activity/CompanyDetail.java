/*
 * Shows one company's details. onCreate reads the company id and display flags from the launching
 * intent, and init binds the views, hiding the all-jobs row when mark is 2 or is_daizhao is
 * "99999". thread then fetches the company record on a worker thread. The worker stores the parsed
 * reply in jsonObject and posts an empty message, so handler runs detail on the main thread;
 * detail either fills the views or offers a retry that calls thread again. Later clicks open a map
 * search for the address, open the company's job list, or place a phone call, using company_id,
 * company_name and city_cn kept from the reply.
 */
package com.galteza.kl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.JsonParse;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDetail extends BaseActivity implements View.OnClickListener {
    private RelativeLayout layout_alljob, layout_location, name_getin, phone_getin;
    private TextView nature, scale, industry, name, location, phone, contents, top_title;
    private Button top_back, top_btn;
    private String is_daizhao;

    private String uid = "";
    /**
     * Shared intent reused for every map launch; each launch overwrites its extras before starting
     * the activity.
     */
    private Intent intent = new Intent();

    /**
     * company_name is set only once detail parses a reply, so the job list receives null if opened
     * before that.
     */
    private String company_id, company_name;

    /**
     * city_cn starts as the intent extra and is replaced by the reply's district when the reply
     * has one.
     */
    private String uniqueid, urlPath, city_cn;

    /**
     * Written by the worker thread in thread and read on the main thread in detail; null means
     * there is no usable reply yet.
     */
    private JSONObject jsonObject;
    String[] relax;

    String lat = "", lon = "";

    String fllags;
    int mark = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.company_detail);
        uid = getUid();
        Bundle bundle = getIntent().getExtras();
        company_id = bundle.getString("company_id");
        // mark defaults to 0 when the extra is absent, which leaves the all-jobs row visible.
        mark = getIntent().getIntExtra("mark", mark);

        city_cn = bundle.getString("city_cn");
        is_daizhao = bundle.getString("is_daizhao");
        // init must run before thread: it sets urlPath, which the request uses, and binds the
        // views that detail fills.
        init();
        thread();
    }

    private void init() {
        name_getin = (RelativeLayout) findViewById(R.id.name_getin);
        phone_getin = (RelativeLayout) findViewById(R.id.phone_getin);

        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        uniqueid = TelephonyMgr.getDeviceId();
        // thread appends company_id, uid and a sign value to this base.
        urlPath = Constant.URL.HOST1 + "company/get-Info?cid=";

        top_title = (TextView) findViewById(R.id.top_title);
        name = (TextView) findViewById(R.id.company_detail_name);
        nature = (TextView) findViewById(R.id.detail_nature);
        scale = (TextView) findViewById(R.id.detail_scale);
        industry = (TextView) findViewById(R.id.detail_industry);
        contents = (TextView) findViewById(R.id.company_detail_contents);
        location = (TextView) findViewById(R.id.detail_location1);
        phone = (TextView) findViewById(R.id.detail_phone);
        top_back = (Button) findViewById(R.id.top_back);
        top_btn = (Button) findViewById(R.id.done);
        top_btn.setVisibility(View.GONE);
        layout_alljob = (RelativeLayout) findViewById(R.id.company_detail_alljob);


        if (mark == 2) {
            layout_alljob.setVisibility(View.GONE);
        } else {
            layout_alljob.setVisibility(View.VISIBLE);
        }

        // is_daizhao must be present in the extras, or this call throws.
        if (is_daizhao.equals("99999")) {
            layout_alljob.setVisibility(View.GONE);
        }

        layout_location = (RelativeLayout) findViewById(R.id.company_detail_location);

        top_title.setText("公司详情");

        top_back.setOnClickListener(this);
        layout_alljob.setOnClickListener(this);
        layout_location.setOnClickListener(this);
        phone_getin.setOnClickListener(this);

    }

    /**
     * 加载公司详情页面内容
     */
    public void detail() {
        try {
            // jsonObject is null when the request or its parsing failed, or the answer lacked a
            // field below. Retry starts a new request, and the result comes back through the handler.
            if (jsonObject == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CompanyDetail.this);
                builder.setMessage("获取数据失败，请重试\n请在良好的网络状况下操作");
                builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thread();
                    }
                });
                builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CompanyDetail.this.finish();
                    }
                });
                builder.create().show();

            } else {

                // company_name is read and shown first, so it stays on screen even when a later
                // field throws.
                JSONObject json = jsonObject.getJSONObject("data");
                company_name = json.getString("company_name");

                name.setText(company_name);
                // A JSON null comes back from getString as the text "null", so that value is
                // skipped and the layout's default text stays. A key missing from data throws
                // JSONException: every later field is then left unset and the retry dialog shows.
                if (json.getString("contents") != null && !json.getString("contents").equals("null")) {
                    contents.setText(json.getString("contents"));
                }
                if (json.getString("nature_cn") != null && !json.getString("nature_cn").equals("null")) {
                    nature.setText(json.getString("nature_cn"));
                }
                if (json.getString("address") != null && !json.getString("address").equals("null")) {
                    location.setText(json.getString("address"));
                }
                if (json.getString("scale_cn") != null && !json.getString("scale_cn").equals("null")) {
                    scale.setText(json.getString("scale_cn"));
                }
                if (json.getString("trade_cn") != null && !json.getString("trade_cn").equals("null")) {
                    industry.setText(json.getString("trade_cn"));
                }

                // Only the text before the first slash is kept, e.g. "A/B" becomes "A"; this
                // becomes the city passed to the map search.
                if (json.getString("district_cn") != null && !json.getString("district_cn").equals("null")) {
                    city_cn = json.getString("district_cn");
                    if (city_cn.indexOf("/") >= 0) {
                        city_cn = city_cn.substring(0, city_cn.indexOf("/"));//截取/
                    }
                }

                // phone has no "null" check, so a JSON null is shown as the text "null", and that
                // is what the call row dials.
                phone.setText(json.getString("phone"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
            detail();
        }

    }

    /**
     * 初始化显示控件的Handler
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            detail();
        }
    };

    private void thread() {
        //请求接口数据
        new Thread() {
            @Override
            public void run() {
                JsonParse parser = new JsonParse();
                String strResult = null;
                try {
                    // The sign value is md5 of "cid=...|uid=..." followed by a fixed key, built
                    // from the same cid and uid sent in the query.
                    strResult = parser.connServerForResult(urlPath + company_id + "&uid=" + uid + "&sign=" + md5("cid=" + company_id + "|uid=" + uid + "|YOUR_SIGN_KEY"));
                    jsonObject = new JSONObject(strResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(0);
            }

        }.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;

            case R.id.company_detail_location:


                // show() comes before setContentView, so the custom layout replaces the content of
                // a dialog window that already exists.
                final AlertDialog dlg = new AlertDialog.Builder(CompanyDetail.this).create();
                dlg.show();
                Window window = dlg.getWindow();
                window.setContentView(R.layout.two_buttons_dialogs);
                TextView message = (TextView) window.findViewById(R.id.message);
                Button dialog_button_cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
                Button dialog_button_ok = (Button) window.findViewById(R.id.dialog_button_ok);
                message.setText("该操作可能会消耗较多流量，请确定您已连接到wifi网络。");
                dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });

                dialog_button_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The address sent is the text currently on screen, so the layout's
                        // default text is sent when the reply had no address.
                        intent.setClass(CompanyDetail.this, PoiSearchDemo.class);
                        intent.putExtra("city_cn", city_cn);

                        intent.putExtra("addr", location.getText().toString());

                        startActivity(intent);
                        dlg.cancel();

                    }
                });

                break;

            case R.id.company_detail_alljob:

                // This local intent shadows the field. The query asks for this company's jobs,
                // with every other filter set to zero or left empty.
                Intent intent = new Intent();
                intent.setClass(this, CompanyAllJob.class);
                intent.putExtra("urlPath", Constant.URL.HOST1 + "job/get?" + "city_id=" + 0 + "&salary=" + 0 + "&food_lodge=" + 0 + "&jobtype=" + 0 + "&keyword=" + "&company_id=" + company_id + "&flag=1" + "&sortfield=" + "&sortorder=");
                intent.putExtra("company_id", company_id);
                intent.putExtra("company_name", company_name);

                startActivity(intent);
                break;

            case R.id.phone_getin:
                // ACTION_CALL places the call at once with whatever text the phone view shows.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText())));
                break;
        }
    }


}
