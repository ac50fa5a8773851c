/*
 * Hosts the app's own server pages in a WebView and serves as their native bridge: page scripts
 * call the ContactsPlugin methods to open native pickers for a date, a job category, province,
 * city and area, or to upload a company picture. Each picker stores its choice in activity fields
 * and then posts a numbered message to mHandler, which pushes the stored values back into the page
 * by calling a named JavaScript function. Back navigation and the top-bar button are chosen by the
 * current page title. Server URLs come from shared preferences and are signed with an MD5 of the
 * user id followed by SIGN_KEY. Links to other hosts leave the WebView for an external viewer.
 */
package com.galteza.kl.activity.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galteza.kl.activity.TabHome;
import com.galteza.kl.activity.mydate.GifDialog;
import com.galteza.kl.activity.mydate.JobTypeDialog;
import com.galteza.kl.adapter.JobTypeDetailAdapter;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.KLRestClient;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.expression.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class VideoWebViewThree extends BaseActivity {
    // Key appended to the signed values before hashing
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private Boolean islandport = true;
    private xWebChromeClient xwebchromeclient;
    private FrameLayout videoview;
    /**
     * Listener for year taps in the date dialog, static and so shared by every instance; it must
     * be set through setTimeback before a year label is tapped, because the click handlers call it
     * without a null check.
     */
    public static timeback timeback;
    private Button top_back;
    private TextView top_title;
    private Button done;
    private RelativeLayout msg_top_bar;
    private SharedPreferences shared;
    private String img;

    /**
     * Result of the date dialog, "year-wheelTime"; it is written before message 1 is sent and read
     * when that message is handled.
     */
    String time;
    /**
     * Both are sent to the page by getContacts and start as empty strings, so the script receives
     * '' rather than the text null.
     */
    private String sendToServer_time = "";
    private String sendToServer_job = "";
    public WebView videowebview;
    /**
     * Local city database, opened in onCreate and closed in onDestroy; getProvinces and
     * getProvinces_City query its province_city table.
     */
    private SQLiteDatabase database_city = null;
    /**
     * Ids and names chosen in the area dialogs: provinceId filters the city query and cityId is
     * sent to the area request, so each stays null until its dialog has a pick.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String provinceNmae;
    private String cityName;
    private String areaName;
    /**
     * The "data" value of a successful upload reply; it is read by whichever of messages 6 to 10
     * is sent next.
     */
    private String picDate;
    private GifDialog dialog;
    /**
     * Job category choices, each held as "id|name".
     */
    String sendToServer_job1;
    String sendToServer_job2;
    /**
     * Loading indicator, shown when a page starts loading and cancelled when it finishes.
     */
    private GifDialog gifDialog;
    Uri cameraUri;
    /**
     * Path the camera is told to write to; afterOpenCamera reads the same path when the capture
     * returns.
     */
    String imagePaths;
    ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Order matters: showDialog maps index 0 to the gallery and index 1 to the camera.
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};
    /**
     * Request codes that onActivityResult uses to route results back to afterOpenCamera or
     * afterChosePic.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    /**
     * Created on the main thread, so every message is handled there, which WebView calls require.
     * Bridge methods run on a WebView background thread and therefore post here. Each case reads
     * its fields when the message is handled, not when it is sent, and splices them into
     * single-quoted JavaScript string arguments.
     */
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    videowebview.loadUrl("javascript:getDatetime('" + time + "')");
                    break;
                case 2:
                    videowebview.loadUrl("javascript:getCategory('" + sendToServer_job1 + "','" + sendToServer_job2 + "')");
                    break;
                case 3:
                    videowebview.loadUrl("javascript:getProvince('" + provinceId + "','" + provinceNmae + "')");
                    break;
                case 4:
                    videowebview.loadUrl("javascript:getProvinceCity('" + cityId + "','" + cityName + "')");
                    break;
                case 5:
                    videowebview.loadUrl("javascript:getProvinceArea('" + areaId + "','" + areaName + "')");
                    break;
                case 6:
                    videowebview.loadUrl("javascript:getCompanyLicence('" + picDate + "')");
                    break;
                case 7:
                    videowebview.loadUrl("javascript:getCompanyLogo('" + picDate + "')");
                    break;
                case 8:
                    videowebview.loadUrl("javascript:getCompanyPhoto('" + picDate + "')");
                    break;
                case 9:
                    videowebview.loadUrl("javascript:getThirdCompanyLogo('" + picDate + "')");
                    break;
                case 10:
                    videowebview.loadUrl("javascript:getThirdCompanyPhoto('" + picDate + "')");
                    break;
            }
        }
    };
    /**
     * Picture code sent by the page to uploadCompanyPicture; after an upload, "1" to "5" choose
     * messages 6 to 10.
     */
    private String fromser;
    private int num = 0;

    /**
     * gifDialog has to exist before the first loadUrl, because xWebViewClient shows it in
     * onPageStarted. initwidget has to run before any loadUrl, because it assigns videowebview.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView((R.layout.webview));
        gifDialog = new GifDialog(VideoWebViewThree.this, R.style.dialog2);
        Window window = gifDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 1 keeps the loading dialog fully opaque.
        lp.alpha = 1f;

        window.setAttributes(lp);

        initwidget();
        top_back = (Button) findViewById(R.id.top_back);
        done = (Button) findViewById(R.id.done);
        top_title = (TextView) findViewById(R.id.top_title);
        msg_top_bar = (RelativeLayout) findViewById(R.id.msg_top_bar);
        database_city = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db",
                null);

        // Holds the server URLs under the keys account, my_job_tpl, today_recommend and
        // upload_picture. A missing key yields "", which leaves a URL starting with "?uid=".
        shared = getSharedPreferences("isfist", Context.MODE_PRIVATE);


        if (getIntent().getStringExtra("title") != null) {
            top_title.setText(getIntent().getStringExtra("title"));
        }
        // No url extra loads a default page. A url on another host opens in an external viewer and
        // this screen closes. Only own-host urls load here.
        if (getIntent().getStringExtra("url") == null) {
            videowebview.loadUrl("http://192.168.0.64/index/index");
        } else if (!isOwnPage(getIntent().getStringExtra("url"))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("url"))));
            finish();
        } else {
            Log.i("URL", getIntent().getStringExtra("url"));


            videowebview.loadUrl(getIntent().getStringExtra("url"));
        }
        // Same rules as onKeyDown. Titles in the first list are top-level pages, so back closes
        // the screen. The three upload-related titles reload the signed account page instead of
        // stepping back through the upload flow. Any other title, or a null title, goes one step
        // back in history.
        top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videowebview.canGoBack()) {
                    Log.i("URL", videowebview.getUrl());
                    if (videowebview.getTitle() != null) {
                        // Top-level pages close the screen; upload pages return to the account page
                        if (videowebview.getTitle().equals("收到的求职申请")
                                || videowebview.getTitle().equals("发出的面试邀请")
                                || videowebview.getTitle().equals("入职人员管理")
                                || videowebview.getTitle().equals("我的招聘信息")
                                || videowebview.getTitle().equals("账户管理")
                                || videowebview.getTitle().equals("系统消息")
                                || videowebview.getTitle().equals("求职咨询")
                                || videowebview.getTitle().equals("发布招聘信息")
                                || videowebview.getTitle().equals("简历搜索")
                                || videowebview.getTitle().equals("用工单位管理")
                                || videowebview.getTitle().equals("注册成功")
                                || videowebview.getTitle().equals("信息已完善")) {
                            finish();
                        } else if (videowebview.getTitle().equals("营业执照上传") || videowebview.getTitle().equals("企业资料")
                                || videowebview.getTitle().equals("相册和LOGO上传")) {
                            // The sign is the MD5 of the uid followed by SIGN_KEY; for a uid of
                            // "42" it is md5("42" + SIGN_KEY). The server can check it against the
                            // uid in the same query.
                            videowebview.loadUrl(shared.getString("account", "") + "?uid="
                                    + getHRUid()
                                    + "&sign="
                                    + md5(getHRUid() + SIGN_KEY));
                        } else {
                            videowebview.goBack();
                        }
                    } else {
                        videowebview.goBack();
                    }
                } else {
                    finish();
                }
            }
        });
        // The button acts on the current title, matching the label that onReceivedTitle gives it
        // for the same two titles.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (top_title.getText().toString().equals("发布招聘信息")) {
                    Log.i("URL", shared.getString("my_job_tpl", "") + "?uid="
                            + getHRUid()
                            + "&sign="
                            + md5(getHRUid() + SIGN_KEY));
                    videowebview.loadUrl(shared.getString("my_job_tpl", "") + "?uid="
                            + getHRUid()
                            + "&sign="
                            + md5(getHRUid() + SIGN_KEY));
                } else if (top_title.getText().toString().equals("简历搜索")) {
                    Log.i("URL", shared.getString("today_recommend", "") + "?uid="
                            + getHRUid()
                            + "&sign="
                            + md5(getHRUid() + SIGN_KEY));
                    videowebview.loadUrl(shared.getString("today_recommend", "") + "?uid="
                            + getHRUid()
                            + "&sign="
                            + md5(getHRUid() + SIGN_KEY));
                }
            }
        });
    }

    /**
     * Applies the WebView settings, installs the bridge and the two clients. It must run before
     * any page loads so that the first page already has the bridge and the host check.
     */
    private void initwidget() {

        videowebview = (WebView) findViewById(R.id.webview);
        WebSettings ws = videowebview.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(false);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);

        // No cache, so every load fetches from the server and pages always show current data.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        ws.setDomStorageEnabled(true);
        // Exposes ContactsPlugin to page scripts as window.contactsAction; on newer Android
        // versions only its @JavascriptInterface methods can be called.
        videowebview.addJavascriptInterface(new ContactsPlugin(), "contactsAction");

        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);

        // This client decides which links stay in the WebView and drives the loading dialog.
        videowebview.setWebViewClient(new xWebViewClient());
    }

    /**
     * Consumes Back by returning true, so the default finish never runs on its own. The same title
     * rules as the top back button decide between closing, reloading the account page and stepping
     * back. Other keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videowebview.canGoBack()) {

                if (videowebview.getTitle() != null) {
                    if (videowebview.getTitle().equals("收到的求职申请")
                            || videowebview.getTitle().equals("发出的面试邀请")
                            || videowebview.getTitle().equals("入职人员管理")
                            || videowebview.getTitle().equals("我的招聘信息")
                            || videowebview.getTitle().equals("账户管理")
                            || videowebview.getTitle().equals("系统消息")
                            || videowebview.getTitle().equals("求职咨询")
                            || videowebview.getTitle().equals("发布招聘信息")
                            || videowebview.getTitle().equals("简历搜索")
                            || videowebview.getTitle().equals("用工单位管理")
                            || videowebview.getTitle().equals("注册成功")
                            || videowebview.getTitle().equals("信息已完善")) {
                        finish();
                    } else if (videowebview.getTitle().equals("营业执照上传") || videowebview.getTitle().equals("企业资料")
                            || videowebview.getTitle().equals("相册和LOGO上传")) {
                        videowebview.loadUrl(shared.getString("account", "") + "?uid="
                                + getHRUid()
                                + "&sign="
                                + md5(getHRUid() + SIGN_KEY));
                    } else {
                        videowebview.goBack();
                    }
                } else {
                    videowebview.goBack();
                }


            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only title handling is active: custom-view show and hide do nothing.
     */
    public class xWebChromeClient extends WebChromeClient {
        private Bitmap xdefaltvideo;
        private View xprogressvideo;

        @Override
        public void onHideCustomView() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            VideoWebViewThree.this.setTitle(title);
            Log.i("URL", title);
            top_title.setText(title);
            // Only two titles show the top-right button, each with its own label; every other
            // title hides it, so the button never lingers from the previous page.
            if (title.equals("简历搜索")) {
                done.setBackgroundResource(R.drawable.btn_selected);
                done.setText("今日记录");
                done.setVisibility(View.VISIBLE);
            } else if (title.equals("发布招聘信息")) {
                done.setBackgroundResource(R.drawable.btn_selected);
                done.setText("我的模板");
                done.setVisibility(View.VISIBLE);
            } else {
                done.setVisibility(View.GONE);
            }
        }

        @Override
        public void onShowCustomView(View view,
                                     WebChromeClient.CustomViewCallback callback) {

        }


    }


    /**
     * Builds a fresh output path named after the current milliseconds. It creates the parent
     * folders if the file is absent and deletes an existing file at that path. It then asks the
     * camera to write there; the result comes back under REQ_CAMERA.
     */
    private void openCarcme() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";

        File vFile = new File(imagePaths);
        if (!vFile.exists()) {

            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        cameraUri = Uri.fromFile(vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    String compressPath = "";

    /**
     * Compresses the captured file into one fixed target, deleting any earlier file there first,
     * and uploads the result. Every upload therefore reuses the same compressed file name.
     */
    private void afterOpenCamera() {
        File f = new File(imagePaths);

        File sdcardDir = Environment.getExternalStorageDirectory();

        String target = sdcardDir.getPath() + "/51klpic/logo2.jpg";
        Random random = new Random();
        random.nextInt();
        File file = new File(target);
        if (file.exists()) {
            file.delete();
        }
        File newFile = FileUtils.compressFile(f.getPath(), target);
        sendtoserver(newFile);
    }


    /**
     * Registers the file in the shared media store as a JPEG so gallery apps can list it.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * Wrapping the GET_CONTENT request in a chooser lets the user pick which app supplies the
     * image; the result comes back under REQ_CHOOSE.
     */
    private void chosePic() {
        FileUtils.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setType(IMAGE_UNSPECIFIED);
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * A null intent, as on cancel, does nothing. The content Uri is resolved to a file path
     * through the DATA column. Only paths ending in .png, .PNG, .jpg or .JPG pass, so
     * "/sdcard/a.PNG" is compressed and uploaded, while "/sdcard/a.jpeg" or a null path only shows
     * the format toast.
     */
    private void afterChosePic(Intent data) {
        if (data != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
            if (cursor == null) {
                Toast.makeText(VideoWebViewThree.this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
                return;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            cursor.moveToFirst();

            String path = cursor.getString(column_index);
            if (path != null && (path.endsWith(".png") || path.endsWith(".PNG")
                    || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
                File sdcardDir = Environment.getExternalStorageDirectory();

                String target = sdcardDir.getPath() + "/51klpic/logo2.jpg";
                File file = new File(target);
                if (file.exists()) {
                    file.delete();
                }
                File newFile = FileUtils.compressFile(path, target);
                sendtoserver(newFile);
            } else {
                Toast.makeText(VideoWebViewThree.this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Camera results count only with RESULT_OK. Gallery results pass through for any result code
     * and rely on afterChosePic ignoring a null intent.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            afterOpenCamera();
        } else if (requestCode == REQ_CHOOSE) {
            afterChosePic(intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        database_city.close();
    }


    /**
     * Its methods are called by page scripts on a WebView background thread, which is why page
     * updates go through runOnUiThread or mHandler.
     */
    private class ContactsPlugin {
        @JavascriptInterface
        public void getContacts() {
            // loadUrl must run on the UI thread, so both script calls are queued there in order.
            runOnUiThread(new Runnable() {
                public void run() {
                    videowebview.loadUrl("javascript:show('" + sendToServer_job + "')");
                    videowebview.loadUrl("javascript:getDatetime('" + sendToServer_time + "')");
                }
            });
        }

        /**
         * The page's time argument is logged and passed on; the dialog sets its own start values
         * from the current clock.
         */
        @JavascriptInterface
        public void datetime(String time) {

            Log.i("URL", time);
            choose_xingz_age(time);
        }

        /**
         * Opens the category dialog preset to the page's two type ids. Dismissing resets the
         * dialog's static list_pos to 999. The static type callback is replaced on every call, so
         * only the latest registration receives picks. For i="3" and b="Sales" the first value
         * becomes "3|Sales" before message 2 sends both values to getCategory.
         */
        @JavascriptInterface
        public void category(int big_type, int smail_type) {
            Log.i("URL", big_type + "***" + smail_type);

            JobTypeDialog selectDialog = new JobTypeDialog(VideoWebViewThree.this, R.style.dialog, big_type, smail_type);
            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.show();
            selectDialog.findViewById(R.id.listView1);
            selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    JobTypeDialog.list_pos = 999;
                }
            });

            JobTypeDialog.setTypeBack(new JobTypeDialog.jobTypeBack() {

                @Override
                public void callback(String i, String b, String job_smail_id, String job_smail_name) {
                    sendToServer_job1 = i + "|" + b;
                    sendToServer_job2 = job_smail_id + "|" + job_smail_name;
                    mHandler.sendEmptyMessage(2);
                }
            });

        }

        /**
         * A valid mobile number starts a call and anything else triggers the page's phoneError.
         * The check for "0" is separate from that branch, so it runs after either outcome and
         * opens TabHome on the message tab, clearing activities above it.
         */
        @JavascriptInterface
        public void call(String data) {

            if (isMobile(data)) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data));
                startActivity(intent);
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        videowebview.loadUrl("javascript:phoneError()");
                    }
                });
            }
            if(data.equals("0")){
                Intent intent = new Intent(VideoWebViewThree.this, TabHome.class);
                intent.putExtra("tag", "message_daizhao");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }


        /**
         * Lists top-level rows (parentid 0). A pick stores the id and name, closes the dialog and
         * sends message 3 to fill the page.
         */
        @JavascriptInterface
        public void getProvince() {



            Dialog dialog = new Dialog(VideoWebViewThree.this, R.style.MyDialog);

            dialog.setContentView(R.layout.layout_area_choose_view_test2);
            dialog.show();
            ListView Province = (ListView) dialog
                    .findViewById(R.id.listView1);
            final ArrayList<CityModel> provinces = getProvinces();
            JobTypeDetailAdapter adapter = new JobTypeDetailAdapter(
                    VideoWebViewThree.this, provinces, 0);
            Province.setAdapter(adapter);

            Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int position, long the_id) {
                    CityModel cityModel = provinces.get(position);
                    provinceId = cityModel.getCityNum();
                    provinceNmae = cityModel.getCityName();
                    dialog.dismiss();
                    mHandler.sendEmptyMessage(3);
                }
            });
        }

        /**
         * Lists rows whose parentid is provinceId. If no province was picked the query reads
         * "parentid=null", which SQL never matches, so the list is empty and only the "choose
         * province" toast appears.
         */
        @JavascriptInterface
        public void getProvinceCity() {
            Dialog dialog = new Dialog(VideoWebViewThree.this, R.style.MyDialog);

            dialog.setContentView(R.layout.layout_area_choose_view_test2);

            ListView Province = (ListView) dialog
                    .findViewById(R.id.listView1);
            final ArrayList<CityModel> cities = getProvinces_City();
            if (cities.size() != 0) {
                dialog.show();
                JobTypeDetailAdapter adapter = new JobTypeDetailAdapter(
                        VideoWebViewThree.this, cities, 0);
                Province.setAdapter(adapter);
                Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view,
                                            int position, long the_id) {
                        CityModel cityModel = cities.get(position);
                        cityId = cityModel.getCityNum();
                        cityName = cityModel.getCityName();
                        dialog.dismiss();
                        mHandler.sendEmptyMessage(4);
                    }
                });
            } else {
                Toast.makeText(VideoWebViewThree.this, "请选择省份", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Areas come from the server, not the local database, so a picked city is required first;
         * the task shows its own dialog when the reply arrives.
         */
        @JavascriptInterface
        public void getProvinceArea() {
            if (cityId != null) {
                City_Area_Task city_Area_Task = new City_Area_Task();
                city_Area_Task.execute();
            } else {
                Toast.makeText(VideoWebViewThree.this, "请选择省份和城市", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Starts the upload chain: the stored code selects the page callback, showDialog picks a
         * source, onActivityResult routes the result, and the file is compressed and passed to
         * sendtoserver.
         */
        @JavascriptInterface
        public void uploadCompanyPicture(String code) {
            Log.i("URL", code + "");
            fromser = code;
            showDialog();
        }

    }

    /**
     * The wheel starts at the current month, day, hour and minute; Calendar months count from 0,
     * so March reads as 2 and is shown as 3. Confirming joins the static year and the wheel time
     * into time, then sends message 1.
     */
    public void choose_xingz_age(String fromServertime) {
        final Dialog dialog = new Dialog(VideoWebViewThree.this, R.style.MyDialog);
        dialog.setContentView(R.layout.orders_selecttimedialog3);
        dialog.show();

        Button buttonsure = (Button) dialog.findViewById(R.id.done);
        final TextView yaer1 = (TextView) dialog.findViewById(R.id.year1);
        final TextView yaer2 = (TextView) dialog.findViewById(R.id.year2);
        View timePicker1 = dialog.findViewById(R.id.timePicker2);
        final TimeWheel wheelMain = new TimeWheel(timePicker1);
        Calendar calendar = Calendar.getInstance();
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(curMonth, curDay, curHour, curMinute);
        buttonsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // year is static, so a year chosen in an earlier dialog, even by another instance,
                // carries over until a label is tapped again.
                time = year + "-" + wheelMain.getTime();
                dialog.dismiss();
                mHandler.sendEmptyMessage(1);
            }
        });

        yaer1.setTextColor(Color.RED);
        yaer1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yaer1.setTextColor(Color.RED);
                yaer2.setTextColor(Color.BLACK);
                // Each label sets one fixed year and reports it through timeback, and the colours
                // show which one is current.
                year = 2015;
                timeback.timeCallback(year);
            }

        });

        yaer2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                yaer1.setTextColor(Color.BLACK);
                yaer2.setTextColor(Color.RED);
                year = 2016;
                timeback.timeCallback(year);
            }

        });

    }

    public interface timeback {
        void timeCallback(int year);
    }

    public static void setTimeback(timeback timeback) {
        VideoWebViewThree.timeback = timeback;
    }

    /**
     * Year used by the date dialog, shared by all instances and changed only by the year labels.
     */
    public static int year = 2015;


    /**
     * Walks the cursor by position and maps the name, parentid and id columns into CityModel
     * entries, closing the cursor before returning.
     */
    private ArrayList<CityModel> getProvinces() {
        ArrayList<CityModel> names = new ArrayList<CityModel>();
        Cursor cursor = database_city.rawQuery(
                "SELECT * FROM province_city WHERE parentid=0", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityModel cityModel = new CityModel();
            cityModel.setCityName(cursor.getString(cursor
                    .getColumnIndex("name")));
            cityModel.setCItyProNum(cursor.getString(cursor
                    .getColumnIndex("parentid")));
            cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
            names.add(cityModel);
        }
        cursor.close();
        return names;
    }

    /**
     * Same mapping as getProvinces but filtered on the chosen province; for provinceId "11" the
     * condition is "parentid=11".
     */
    private ArrayList<CityModel> getProvinces_City() {
        ArrayList<CityModel> names = new ArrayList<CityModel>();
        Cursor cursor = database_city.rawQuery(
                "SELECT * FROM province_city WHERE parentid=" + provinceId, null);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            CityModel cityModel = new CityModel();
            cityModel.setCityName(cursor.getString(cursor
                    .getColumnIndex("name")));
            cityModel.setCItyProNum(cursor.getString(cursor
                    .getColumnIndex("parentid")));
            cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
            names.add(cityModel);
        }
        cursor.close();
        return names;
    }


    /**
     * Offers the two upload sources in the order of items. Cancel only closes the dialog, so
     * fromser keeps its code until the next upload request.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("上传图片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                chosePic();
                                break;
                            case 1:
                                openCarcme();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Requests a square 1:1 crop scaled to 320 by 320 with the bitmap returned in the result. The
     * result comes back under REQ_CAMERA, so onActivityResult handles it like a camera capture and
     * compresses the file at imagePaths.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);

        intent.putExtra("return-data", true);

        startActivityForResult(intent, REQ_CAMERA);

    }


    /**
     * Posts the file as the multipart field "photo" to the signed upload_picture URL. If the file
     * is missing, params.put throws FileNotFoundException, which is only logged, so no request is
     * sent.
     */
    private void sendtoserver(File file) {

        KLRestClient client = new KLRestClient();
        RequestParams params = new RequestParams();
        try {
            params.put("photo", file);
            String sign = md5(getHRUid() + SIGN_KEY);

            String url = shared.getString("upload_picture", "") + "?uid="
                    + getHRUid() + "&sign=" + sign;
            Log.i("URL", url);
            client.post2(url,
                    params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                // The reply is JSON: a code of 0 means success with the stored
                                // value in "data", and any other code carries a message in "msg"
                                // for the toast.
                                String json = new String(responseBody, "UTF-8");
                                JSONObject jsonObject = new JSONObject(json);
                                Log.i("URL", json);
                                if (jsonObject.getInt("code") == 0) {
                                    Toast.makeText(VideoWebViewThree.this, "上传成功", Toast.LENGTH_SHORT).show();
                                    picDate = jsonObject.getString("data");
                                    // The codes are distinct, so at most one check matches; for
                                    // example "3" sends message 8, which calls getCompanyPhoto. A
                                    // null or unknown code stores picDate without updating the
                                    // page.
                                    if (fromser != null) {
                                        if (fromser.equals("1")) {
                                            mHandler.sendEmptyMessage(6);
                                        } if (fromser.equals("2")) {
                                            mHandler.sendEmptyMessage(7);
                                        }if (fromser.equals("3")) {
                                            mHandler.sendEmptyMessage(8);
                                        }if (fromser.equals("4")) {
                                            mHandler.sendEmptyMessage(9);
                                        }if (fromser.equals("5")) {
                                            mHandler.sendEmptyMessage(10);
                                        }
                                    }

                                } else {
                                    Toast.makeText(VideoWebViewThree.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    // The bridge is only for pages of the app's own server; pages of other sites open in the browser
    private boolean isOwnPage(String url) {
        Uri page = Uri.parse(url);
        Uri host = Uri.parse(Constant.URL.HOST1);
        return host.getScheme().equals(page.getScheme()) && host.getAuthority().equals(page.getAuthority());
    }

    public class xWebViewClient extends WebViewClient {

        /**
         * Returning true cancels the load in the WebView after handing a foreign URL to an
         * external viewer; false lets own pages load in place, so the bridge only ever sees
         * own-host pages.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("URL", "shouldOverrideUrlLoading: " + url);
            if (!isOwnPage(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The isShowing checks keep redirects, which start several loads in a row, from
            // stacking or double-cancelling the dialog.
            if (!gifDialog.isShowing()) {
                gifDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (gifDialog.isShowing()) {
                gifDialog.cancel();
            }
        }

        /**
         * This older callback reports failures of the main page load. Any such error replaces this
         * screen with WebViewFail and finishes it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Intent intent = new Intent();
            intent.setClass(VideoWebViewThree.this, WebViewFail.class );
            startActivity(intent);
            finish();
        }

    }



    /**
     * doInBackground does the HTTP GET off the UI thread and onPostExecute builds the dialog back
     * on it. A null result, from an exception or an empty reply, ends silently with no dialog.
     */
    public class City_Area_Task extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            String path = Constant.URL.HOST1 + "config/get-area";
            Map<String, String> map = new HashMap<String, String>();
            map.put("aid", cityId);
            // The sign covers the query string form; for cityId "101" it is md5("aid=101|" +
            // SIGN_KEY).
            map.put("sign", md5("aid=" + cityId + "|" + SIGN_KEY));
            byte[] data = null;
            try {

                data = Tools.sendHttpGet(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    String str = new String(result, "UTF-8");
                    final JSONObject json = new JSONObject(str);
                    // success is compared as the string "true". Each element of data must carry
                    // name, id and parentid, or getString throws and the JSONException is only
                    // logged.
                    if (json.getString("success").equals("true")) {
                        SharedPreferences sharedPreferences = getSharedPreferences(
                                "city_areas", Context.MODE_PRIVATE);

                        int city_areasSize = sharedPreferences.getInt(
                                "city_areas_size", 0);

                        final JSONArray jsonArray = json.getJSONArray("data");
                        final int areaSize = jsonArray.length();
                        final ArrayList<CityModel> names = new ArrayList<CityModel>();
                        for (int i = 0; i < areaSize; i++) {
                            CityModel cityModel = new CityModel();
                            cityModel.setCityName(jsonArray.getJSONObject(i)
                                    .getString("name"));
                            cityModel.setCityNum(jsonArray.getJSONObject(i)
                                    .getString("id"));
                            cityModel.setCItyProNum(jsonArray.getJSONObject(i)
                                    .getString("parentid"));
                            names.add(cityModel);
                        }

                        final Dialog dialog = new Dialog(VideoWebViewThree.this, R.style.MyDialog);
                        dialog.setContentView(R.layout.layout_area_choose_view_test2);
                        dialog.show();
                        ListView Province = (ListView) dialog.findViewById(R.id.listView1);

                        JobTypeDetailAdapter adapter = new JobTypeDetailAdapter(
                                VideoWebViewThree.this, names, 0);
                        Province.setAdapter(adapter);

                        // A pick stores the area id and name and sends message 5, which passes
                        // them to the page's getProvinceArea.
                        Province.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view,
                                                    int position, long the_id) {
                                CityModel cityModel = names.get(position);
                                areaId = cityModel.getCityNum();
                                areaName = cityModel.getCityName();
                                dialog.dismiss();
                                mHandler.sendEmptyMessage(5);
                            }
                        });

                    } else if (json.getString("success")
                            .equals("false")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
