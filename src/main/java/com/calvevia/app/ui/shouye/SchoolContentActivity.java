/*
 * Loads one article's detail and lets the user comment on it and collect or uncollect it. onCreate
 * reads the "id" extra, wires the click listeners and calls getdata, which renders the returned
 * HTML in the WebView, draws the comment count badge and tints the collect icon. Once the page has
 * loaded, addJs hooks every image. The comment button opens a bottom sheet whose send button calls
 * submit, and the collect icon calls collect or cancelCollect depending on is_care. All of these
 * requests send the same id field, and their replies update the shared ping_num, is_care and
 * dialog fields.
 */
package com.calvevia.app.ui.shouye;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.badgeview.BadgeFactory;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.MyWebView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolContentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the activity itself so the anonymous callbacks can pass it to BadgeFactory and
     * MyApplication.openActivity.
     */
    private SchoolContentActivity context;
    /**
     * id is the article id taken from the intent. ping_num is the comment count as text. is_care
     * is "0" when the article is not collected and any other value when it is. The last two stay
     * null until getdata succeeds.
     */
    private String id,ping_num,is_care;
    private MyWebView webView;
    private ImageView iv_ping_num,iv_collect;
    /**
     * Replaced by a new sheet on every showCommentDialog call, so submit dismisses the one most
     * recently shown.
     */
    private BottomSheetDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_content);
        //设置状态栏背景颜色
        Eyes.transparencyBar(this);
        //将状态栏文字改为暗色
        Eyes.StatusBarLightMode(this);
        context=this;
        initTitle("详情");
        // The same value is sent as article_id, ti_id or p_id, depending on the endpoint.
        id=getIntent().getStringExtra("id");
        webView=findViewById(R.id.webView);
        // Injection must wait for onPageFinished, because the script walks the img elements of the
        // loaded DOM and would find none before the HTML is in place.
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                addJs(view);
            }
        });
        iv_ping_num=findViewById(R.id.iv_ping_num);
        iv_collect=findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        TextView tv_comment=findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        LinearLayout ll=findViewById(R.id.ll);
        ll.setOnClickListener(this);
        // Only this request fills ping_num and is_care. Until its reply arrives, taps on the
        // collect icon are ignored.
        getdata();
    }
    private void getdata(){
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/ques/article_school_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("article_id",id)
                .build()
                .execute(new StrCallback() {
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        try {
                            JSONObject obs = new JSONObject(respons);
                            // A status of "-100" means the session was ended elsewhere, so the
                            // user is sent to login and the rest of the reply is skipped.
                            if(obs.getString("status")!=null&&obs.getString("status").equals("-100")){
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject json=new JSONObject(respons);
                            // The page is only filled for status "1". Any other status leaves the
                            // view empty without a message.
                            if(json.getString("status").equals("1")){
                                JSONObject obj=json.getJSONObject("res");
                                // A null base URL loads the HTML as plain data, so relative links
                                // inside it have no origin to resolve against.
                                webView.getWebView().loadDataWithBaseURL(null, obj.getString("content"), "text/html", "UTF-8", null);
                                // Kept as a string; submit adds one to it after each comment.
                                ping_num=obj.getString("ping_num");
                                BadgeFactory.create(context)
                                        .setTextColor(Color.WHITE)
                                        .setWidthAndHeight(15,15)
                                        .setBadgeBackground(Color.RED)
                                        .setTextSize(10)
                                        .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                                        .setBadgeCount(ping_num)
                                        .setShape(1)
                                        .setSpace(5,0)
                                        .bind(iv_ping_num);
                                // Sets both the stored state and the icon colour, so a later tap
                                // toggles from what the server reported.
                                is_care=obj.getString("is_care");
                                if(is_care.equals("0")){
                                    iv_collect.setColorFilter(Color.parseColor("#aaaaaa"));
                                }else{
                                    iv_collect.setColorFilter(Color.parseColor("#FF5C5C"));
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * The injected function joins each image's src into one string with ";" after each entry. It
     * sets every image's onclick to call openImg with that image's src, then passes the joined
     * string to getImgArray. Both calls go to the page-side object window.chaychan.
     */
    private void addJs(WebView wv){
        wv.loadUrl("javascript:(function  pic(){var imgList = \"\";" +
                "var imgs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){var img = imgs[i];" +
                "imgList = imgList + img.src +\";\";" +
                "img.onclick = function(){window.chaychan.openImg(this.src);" +
                "}}window.chaychan.getImgArray(imgList);})()");
    }

    /**
     * Posts the trimmed comment text for the current article. Only showCommentDialog calls this,
     * so dialog is set by the time the reply arrives.
     */
    private void submit(String info){
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id",id)
                .addParams("info",info)
                .build()
                .execute(new StrCallback() {
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        Log.e("学校评论。。。",respons);
                        try {
                            JSONObject json=new JSONObject(respons);
                            // Success is signalled by ret "200". The error text comes from the
                            // "mas" field.
                            if(json.getString("ret").equals("200")){
                                // If getdata has not yet set the count, the badge is left
                                // untouched. Otherwise the text is parsed and increased, e.g. "4"
                                // becomes "5". A non-numeric count throws, and the catch below
                                // then skips the toast and the dismiss.
                                if (!TextUtils.isEmpty(ping_num)) {
                                    ping_num = Integer.parseInt(ping_num) + 1 + "";
                                    BadgeFactory.create(context)
                                            .setTextColor(Color.WHITE)
                                            .setWidthAndHeight(15,15)
                                            .setBadgeBackground(Color.RED)
                                            .setTextSize(10)
                                            .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                                            .setBadgeCount(ping_num)
                                            .setShape(1)
                                            .setSpace(5,0)
                                            .bind(iv_ping_num);
                                }
                                ToastUtil.showToast("评论成功");
                                // The sheet stays open on failure, so the typed text is kept for
                                // another try.
                                dialog.dismiss();
                            }else{
                                ToastUtil.showToast(json.getString("mas"));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void setNum(String id){
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/article_read_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("article_id",id)
                .build()
                .execute(new StrCallback() {
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);

                    }
                });

    }

    /**
     * Asks the server to collect this article. Only on ret "200" are is_care set to "1" and the
     * icon turned red, so a failed request leaves the old state.
     */
    private void collect(){
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/p_d_guan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id",id)
                .build()
                .execute(new StrCallback() {
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        try {
                            JSONObject json=new JSONObject(respons);
                            if(json.getString("ret").equals("200")){
                                ToastUtil.showToast("收藏成功");
                                is_care="1";
                                iv_collect.setColorFilter(Color.parseColor("#FF5C5C"));
                            }else{
                                ToastUtil.showToast(json.getString("mas"));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Mirror of collect: on ret "200" it sets is_care to "0" and turns the icon grey.
     */
    private void cancelCollect(){
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/cancel_guan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id",id)
                .build()
                .execute(new StrCallback() {
                    public void onResponse(String respons, int id) {
                        super.onResponse(respons, id);
                        try {
                            JSONObject json=new JSONObject(respons);
                            if(json.getString("ret").equals("200")){
                                is_care="0";
                                iv_collect.setColorFilter(Color.parseColor("#aaaaaa"));
                                ToastUtil.showToast("已取消收藏");
                            }else{
                                ToastUtil.showToast(json.getString("mas"));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Builds a fresh bottom sheet holding the comment editor and its send button.
     */
    private void showCommentDialog() {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.layout_comment_dialog, null);
        final EditText commentText = commentView.findViewById(R.id.edit_content);
        final TextView bt_comment = commentView.findViewById(R.id.tv_finish);
        dialog.setContentView(commentView);
        /** 设置弹窗的高度 */
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Unspecified specs give the view's natural height. Using it as the peek height opens the
        // sheet at full content height.
        commentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behavior.setPeekHeight(commentView.getMeasuredHeight());
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = commentText.getText().toString().trim();
                // Blank or whitespace-only input is rejected locally and no request is sent.
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();
    }

    /**
     * Shared handler for the comment text and the collect icon. The two checks are independent ifs
     * matched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) showCommentDialog();
        if(v.getId()==R.id.iv_collect){
            // While getdata has not filled is_care, collect taps do nothing, so no request can be
            // sent with an unknown state.
            if (TextUtils.isEmpty(is_care)){
                return;
            }
            if(is_care.equals("0")){
                collect();
            }else{
                cancelCollect();
            }
        }
    }
}
