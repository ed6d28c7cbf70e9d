/*
 * Shows one school forum post: its HTML body in a WebView, a comment-count badge, a bottom comment
 * popup and a collect toggle. The post id arrives as the "id" intent extra and is the key for
 * every request. onCreate loads the detail through getdata and reports the read through setNum.
 * getdata fills ping_num and is_care, and later steps build on them: submit increments ping_num,
 * and the collect branch of onClick reads is_care. Every reply arrives in a StrCallback, which
 * updates the views directly.
 */
package com.calvevia.app.ui.luntan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.badgeview.BadgeFactory;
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

public class ShequSchoolDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Self reference, used where an inner callback or listener needs the activity as a Context.
     */
    private ShequSchoolDetailActivity context;
    /**
     * Post id from the intent. Inside each StrCallback.onResponse, the int parameter named id
     * hides this field, so code there that needs the post id must write
     * ShequSchoolDetailActivity.this.id.
     */
    private String id;
    private String ping_num;
    /**
     * Collect state as the server reports it: "0" means not collected and any other value means
     * collected. It stays null until getdata succeeds.
     */
    private String is_care;
    private MyWebView webView;
    private ImageView iv_ping_num;
    private ImageView iv_collect;
    private RelativeLayout rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shequ_school_detail);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = ShequSchoolDetailActivity.this;
        initTitle("详情");
        id = getIntent().getStringExtra("id");
        rootview = findViewById(R.id.rootview);

        webView = findViewById(R.id.webView);
        // The client injects the image script again after every page load, including the load that
        // loadDataWithBaseURL in getdata triggers.
        webView.getWebView().setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        addJs(view);//统一加载js代码
                    }
                }
        );
        iv_ping_num = findViewById(R.id.iv_ping_num);
        iv_collect = findViewById(R.id.iv_collect);
        iv_ping_num.setOnClickListener(this);
        iv_collect.setOnClickListener(this);

        TextView tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);

        getdata();
        setNum(id);

    }

    /**
     * Runs a script in the loaded page. The script visits every img element, appends each src
     * followed by ";" to one string, and passes that string to window.chaychan.getImgArray. It
     * also gives each image a click handler that passes its own src to window.chaychan.openImg.
     * For images a.jpg and b.jpg the string is "a.jpg;b.jpg;". Using this.src ties each handler to
     * its own image rather than to the loop variable. The calls only work if a chaychan object is
     * present on the page.
     */
    private void addJs(WebView wv) {
        wv.loadUrl("javascript:(function  pic(){" +
                "var imgList = \"\";" +
                "var imgs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "var img = imgs[i];" +
                "imgList = imgList + img.src +\";\";" +
                "img.onclick = function(){" +
                "window.chaychan.openImg(this.src);" +
                "}}" +
                "window.chaychan.getImgArray(imgList);" +
                "})()");
    }

    /**
     * Fetches the post detail. The reply is parsed twice: first for a forced-logout status, then
     * for the content.
     */
    private void getdata() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumsc/forumsc_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // If "status" is absent, getString throws a JSONException, which is
                            // caught and logged, so the reply still reaches the content check
                            // below. A status of "-100" sends the user to LoginActivity and
                            // returns before any content is shown.
                            if (obj.getString("status") == null) {

                            } else if (obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a ret of "200" updates the screen. Any other value, or a
                            // missing field, leaves the page blank and the icons untouched, and
                            // any exception is logged.
                            if (obj.getString("ret").equals("200")) {
                                JSONObject object = obj.getJSONObject("info");
                                // A null base URL loads the "content" HTML as a standalone
                                // document; the WebViewClient set in onCreate then injects the
                                // image script.
                                webView.getWebView().loadDataWithBaseURL(null, object.getString("content"), "text/html", "UTF-8", null);
                                // Kept as a string; submit adds one to it after each comment.
                                ping_num = object.getString("ping_num");
                                // The badge shows the count string exactly as received, for
                                // example "12", in a small red shape at the icon's top-right
                                // corner.
                                BadgeFactory.create(context)
                                        .setTextColor(Color.WHITE)
                                        .setWidthAndHeight(10, 10)
                                        .setBadgeBackground(Color.RED)
                                        .setTextSize(7)
                                        .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                                        .setBadgeCount(ping_num)
                                        .setShape(1)
                                        .setSpace(5, 0)
                                        .bind(iv_ping_num);
                                is_care = object.getString("is_care");
                                // Grey tint means not collected and dark tint means collected.
                                // collect and cancelCollect use the same two colours, so the icon
                                // always matches is_care.
                                if (is_care.equals("0")) {
                                    iv_collect.setColorFilter(Color.parseColor("#999999"));
                                } else {
                                    iv_collect.setColorFilter(Color.parseColor("#333333"));
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the comment text with the post id sent as "ti_id". showCommentDialog is the only
     * caller and has already rejected empty text.
     */
    private void submit(String info) {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumsc/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                // The badge is increased locally rather than fetched again; for
                                // example, "7" becomes "8". If getdata has not stored a count yet,
                                // the badge is left as it is. A non-numeric count makes parseInt
                                // throw, so the exception is logged and the success toast is
                                // skipped.
                                if (!TextUtils.isEmpty(ping_num)) {
                                    ping_num = Integer.parseInt(ping_num) + 1 + "";
                                    BadgeFactory.create(context)
                                            .setTextColor(Color.WHITE)
                                            .setWidthAndHeight(10, 10)
                                            .setBadgeBackground(Color.RED)
                                            .setTextSize(7)
                                            .setBadgeGravity(Gravity.RIGHT | Gravity.TOP)
                                            .setBadgeCount(ping_num)
                                            .setShape(1)
                                            .setSpace(5, 0)
                                            .bind(iv_ping_num);
                                }
                                ToastUtil.showToast("评论成功");
                            } else {
                                // On failure the server's message is read from the "mas" field; if
                                // that field is missing, the exception is logged and nothing is
                                // shown.
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reports that the post was opened; the reply goes to the base callback and is otherwise
     * ignored. The parameter hides the field, but onCreate passes the same value.
     */
    private void setNum(String id) {
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumsc/article_read_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("article_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                    }
                });
    }

    /**
     * Marks the post as collected, sending it as "p_id". Only a "200" reply sets is_care to "1"
     * and darkens the icon, so a failed call leaves the state unchanged.
     */
    private void collect() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumsc/p_d_guan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast("收藏成功");
                                is_care = "1";
                                iv_collect.setColorFilter(Color.parseColor("#333333"));
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The reverse of collect: a "200" reply sets is_care back to "0" and greys the icon.
     */
    private void cancelCollect() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumsc/cancel_guan")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                is_care = "0";
                                iv_collect.setColorFilter(Color.parseColor("#999999"));
                                ToastUtil.showToast("已取消收藏");
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens a popup at the bottom of the screen for typing a comment. Because it is both focusable
     * and outside-touchable, a tap outside the popup closes it.
     */
    private void showCommentDialog() {

        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Focusable is needed so the EditText inside the popup can receive keyboard input.
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view2.findViewById(R.id.edit_content);
        TextView bt_comment = view2.findViewById(R.id.tv_finish);

        // Anchored to the bottom of rootview and raised 20 pixels.
        dialotPopwindow2.showAtLocation(rootview, Gravity.BOTTOM, 0, 20);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so a comment of only spaces is refused
                // with a toast and the popup stays open. Valid text is sent and the popup closes
                // at once, without waiting for the reply.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
                    dialotPopwindow2.dismiss();
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button style follows the untrimmed length, so typing only spaces already
                // shows the active background, even though a tap on the finish button will refuse
                // them.
                if (charSequence.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The 300 ms delay lets the popup attach before focus is requested and the keyboard shown.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is requested only when the
                // service exists.
                if (inputManager != null) {
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the comment list for this post, passing the same id under "id".
            case R.id.iv_ping_num:
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                MyApplication.openActivity(this, SchoolPostCommentListActivity.class, bundle);
                break;
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.iv_collect:
                // Taps are ignored until getdata has filled is_care, so the toggle never acts on
                // an unknown state.
                if (TextUtils.isEmpty(is_care)) {
                    return;
                }
                // Any value other than "0" counts as collected, so a tap in that case cancels the
                // collect.
                if (is_care.equals("0")) {
                    collect();
                } else {
                    cancelCollect();
                }
                break;
            default:
                break;
        }
    }
}
