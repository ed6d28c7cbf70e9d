/*
 * Shows an announcement's HTML body with a comment-count badge, a comment box and a collect
 * toggle. onCreate wires the views and calls getdata, which loads res.content into the web view,
 * draws ping_num as a badge on iv_ping_num, and tints iv_collect from is_care. Clicking tv_comment
 * opens a bottom sheet whose submit posts the comment and raises the badge count locally. Clicking
 * iv_collect calls collect or cancelCollect depending on is_care, and each one flips is_care and
 * the tint on success, so the toggle depends on getdata having set is_care first.
 */
package com.calvevia.app.ui.pinglungonggao;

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

public class NoticeContentActivity extends BaseActivity implements View.OnClickListener {

    private String id;
    private MyWebView webView;
    /**
     * iv_ping_num is the view the comment badge is bound to; iv_collect's tint shows the collect
     * state.
     */
    private ImageView iv_ping_num, iv_collect;
    /**
     * The comment count as the server's string; submit replaces it with the incremented value.
     */
    private String ping_num;
    /**
     * "0" means not collected and any other value means collected; it stays null until getdata
     * succeeds.
     */
    private String is_care;
    /**
     * The most recently opened comment sheet; a successful submit dismisses it.
     */
    private BottomSheetDialog dialog;
    /**
     * Used inside the anonymous callbacks, where this refers to the callback rather than the
     * activity.
     */
    private NoticeContentActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_content);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initTitle("详情");
        id = getIntent().getStringExtra("id");
        webView = findViewById(R.id.webView);
        // Set before getdata, so the loaded content fires onPageFinished and gets the image
        // script.
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                addJs(view);
            }
        });
        iv_ping_num = findViewById(R.id.iv_ping_num);
        iv_collect = findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        TextView tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        LinearLayout ll=findViewById(R.id.ll);
        ll.setOnClickListener(this);
        getdata();

    }

    private void getdata() {
        // Shown here for the detail load; nothing in this class hides it.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forum/gong_gao_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A missing "status" throws JSONException, which is caught; the
                            // response then goes on to the second parse.
                            if (obj.getString("status") != null) {
                                if (obj.getString("status").equals("-100")) {
                                    ToastUtil.showToast("已在其他设备登录，被迫下线");
                                    MyApplication.openActivity(context, LoginActivity.class);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success is status "1" here, and the payload is under "res", unlike
                            // the "ret" check the other requests in this class use.
                            if (obj.getString("status").equals("1")) {
                                JSONObject object = obj.getJSONObject("res");
                                webView.getWebView().loadDataWithBaseURL(null, object.getString("content"), "text/html", "UTF-8", null);
                                // Kept as a string and passed to setBadgeCount as is; submit later
                                // parses it to increment it.
                                ping_num = object.getString("ping_num");
                                // Draws a 15 by 15 red badge with white text of size 10 at the top
                                // right of iv_ping_num.
                                BadgeFactory.create(context)
                                        .setTextColor(Color.WHITE)
                                        .setWidthAndHeight(15, 15)
                                        .setBadgeBackground(Color.RED)
                                        .setTextSize(10)
                                        .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                                        .setBadgeCount(ping_num)
                                        .setShape(1)
                                        .setSpace(5, 0)
                                        .bind(iv_ping_num);

                                is_care=object.getString("is_care");

                                // Gray tint for "0" (not collected), red for any other value;
                                // collect and cancelCollect use the same two colors.
                                if (is_care.equals("0")) {
                                    iv_collect.setColorFilter(Color.parseColor("#aaaaaa"));
                                }else {
                                    iv_collect.setColorFilter(Color.parseColor("#FF5C5C"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注入js函数监听
     */
    private void addJs(WebView wv) {
        // Same injected script as the notice detail screen: it collects the img URLs, separated by
        // ";", and makes each image call openImg.
        wv.loadUrl("javascript:" +

                "(function  pic()" +

                "{" +

                "var imgList = \"\";" +

                "var imgs = document.getElementsByTagName(\"img\");" +

                "for(var i=0;i<imgs.length;i++){" +

                "var img = imgs[i];" +

                "imgList = imgList + img.src +\";\";" +

                "img.onclick = function(){" +

                "window.chaychan.openImg(this.src);" +

                "}" +

                "}" +

                "window.chaychan.getImgArray(imgList);" +

                "}" +

                ")()");

    }

    /**
     * Posts a comment on this announcement. On success ping_num is bumped locally without
     * refetching; for example, "4" becomes 5, and a second comment 6.
     */
    private void submit(String info) {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        Log.e("学校评论。。。", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                try {
                                    // If ping_num is null or not a number, parseInt throws
                                    // NumberFormatException; it is caught, the badge stays as it
                                    // was, and the success toast and dismiss still run.
                                    ping_num = Integer.parseInt(ping_num) + 1 + "";
                                    BadgeFactory.create(context)
                                            .setTextColor(Color.WHITE)
                                            .setWidthAndHeight(15, 15)
                                            .setBadgeBackground(Color.RED)
                                            .setTextSize(10)
                                            .setBadgeGravity(Gravity.TOP | Gravity.RIGHT)
                                            .setBadgeCount(ping_num)
                                            .setShape(1)
                                            .setSpace(5, 0)
                                            .bind(iv_ping_num);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                ToastUtil.showToast("评论成功");
                                // dialog is always set here, because showCommentDialog creates it
                                // and is the only caller of submit.
                                dialog.dismiss();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the given id as article_id to the read-count endpoint and does nothing with the
     * response.
     */
    private void setNum(String id) {
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/article_read_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("article_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);

                    }
                });
    }

    /**
     * On ret 200, sets is_care to "1" and tints red, so the next click on iv_collect calls
     * cancelCollect.
     */
    private void collect() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/p_d_guan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("收藏成功");

                                is_care="1";
                                iv_collect.setColorFilter(Color.parseColor("#FF5C5C"));

                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The reverse of collect: on ret 200, is_care becomes "0" and the tint goes gray, so the next
     * click collects again.
     */
    private void cancelCollect() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post()
                .url("https://app.example/index.php/forumsc/cancel_guan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id1) {
                        super.onResponse(response, id1);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                is_care="0";
                                iv_collect.setColorFilter(Color.parseColor("#aaaaaa"));
                                ToastUtil.showToast("已取消收藏");
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void showCommentDialog() {
        // A new sheet is built on each call, so text typed in an earlier sheet is not kept.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.layout_comment_dialog, null);
        EditText commentText = commentView.findViewById(R.id.edit_content);

        TextView bt_comment = commentView.findViewById(R.id.tv_finish);


        dialog.setContentView(commentView);

        /** 设置底部弹出dialog的高度*/
        View parent = (View) commentView.getParent();
        // The parent only exists after setContentView, which is why this lookup comes after it.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // UNSPECIFIED for both dimensions makes the peek height the content's natural height, so
        // the whole comment box shows when the sheet opens.
        commentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = commentText.getText().toString().trim();
                // Text that is empty or only whitespace is rejected with a toast and no request.
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Separate checks on the view id; the ll click matches neither, so it does nothing here.
        if (v.getId() == R.id.tv_comment) showCommentDialog();
        if (v.getId() == R.id.iv_collect) {
            // is_care is empty until getdata succeeds, so collect clicks before then are ignored.
            if (TextUtils.isEmpty(is_care)) {
                return;
            }
            // Any value other than "0" counts as collected and leads to cancelCollect.
            if (is_care.equals("0")) collect(); else cancelCollect();
        }

    }
}
