/*
 * Shows the outcome of one finished exam and lets the user share it as an image or go back through
 * its questions. onCreate reads two ids from the launching intent, wires the views and posts the
 * ids to the server. The response fills the header texts, the user's name, avatar and rank, and
 * six subject bars whose widths scale with each score. Once the response supplies the start time,
 * the answer sheet saved locally for that attempt is loaded from shared preferences, and its
 * questions whose ti_status is not 2 become datiList. The bottom bar hands datiList to
 * MoniDaTiActivity, and the position that comes back updates the counter and progress bar. The
 * title's right button snapshots the result layout into a bitmap, shows it in a popup with four
 * share targets, and each target opens a OnekeyShare dialog.
 */
package com.calvevia.app.ui.kaoshi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.DisplayUtil;
import com.calvevia.app.util.PictureUtil;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试结果
 */

public class ExamResultActivity extends BaseActivity {

    /**
     * The activity itself, kept so anonymous listeners and callbacks can pass it where a Context
     * or this activity is needed.
     */
    private ExamResultActivity context;

    private TextView exam_result_header_time;
    private TextView exam_result_header_name;
    private TextView exam_result_header_performance;
    private TextView exam_result_header_usetime;
    private TextView exam_result_content_neike;
    private TextView exam_result_content_shenghua;
    private TextView exam_result_content_waike;
    private TextView exam_result_content_bingli;
    private TextView exam_result_content_shengli;
    private TextView exam_result_content_renwen;
    private RoundImageView exam_result_img_neike;
    private RoundImageView exam_result_img_shenghua;
    private RoundImageView exam_result_img_waike;
    private RoundImageView exam_result_img_bingli;
    private RoundImageView exam_result_img_shengli;
    private RoundImageView exam_result_img_renwen;
    private TextView exam_result_header_tinum;

    private LinearLayout exam_result_bottom;
    private TextView exam_result_bottom_number;

    /**
     * Both come from the launching intent and are posted unchanged to the server; ti_id is also
     * part of the shared-preferences key in setTi.
     */
    private String id;
    private String ti_id;
    /**
     * Filled only from the server's start_time, so it stays null until initData's response
     * arrives; setTi and the bottom-bar click both depend on it.
     */
    private String startTime;

    private ProgressBar progressbar;

    /**
     * Answer sheet parsed from shared preferences; only its first element is read or changed here.
     */
    private List<DatiBean1> list;
    /**
     * Questions from the first sheet entry whose ti_status is not 2; its size is the denominator
     * of the bottom counter and the progress bar maximum.
     */
    public List<DatiBean> datiList = new ArrayList<>();

    private String ti;
    private LinearLayout ll;

    private CircleImageView img;
    private TextView name;
    private ImageView nameimg;
    /**
     * Made visible just before the share snapshot is taken and hidden again after the popup opens,
     * so it only appears in the shared image.
     */
    private LinearLayout jiangbei2;

    /**
     * Set from the compressed snapshot each time the share button is pressed.
     */
    public Uri uri;
    private PopWindowManager manager;
    private PopupWindow shareWindow;
    /**
     * Built once on the first share and then reused; its dismiss listener restores the window
     * alpha.
     */
    private PopupWindow kaoshiWindow;

    private TextView paiming;
    private TextView exam_result_header_fenshu2;
    /**
     * Root of the area that is rendered into the share bitmap.
     */
    private LinearLayout bitmapll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the network callback writes into the views
        // that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.colors_2C2833));
        context = this;
        manager = new PopWindowManager();
        id = getIntent().getStringExtra("id");
        ti_id = getIntent().getStringExtra("ti_id");
        initTitle();
        initView();
        initData();
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        bitmapll = findViewById(R.id.bitmapll);
        exam_result_header_time = findViewById(R.id.exam_result_header_time);
        name = findViewById(R.id.name);
        nameimg = findViewById(R.id.nameimg);
        img = findViewById(R.id.img);
        jiangbei2 = findViewById(R.id.jiangbei2);
        exam_result_header_name = findViewById(R.id.exam_result_header_name);
        exam_result_header_performance = findViewById(R.id.exam_result_header_performance);
        exam_result_header_usetime = findViewById(R.id.exam_result_header_usetime);
        exam_result_content_neike = findViewById(R.id.exam_result_content_neike);
        exam_result_content_shenghua = findViewById(R.id.exam_result_content_shenghua);
        exam_result_content_waike = findViewById(R.id.exam_result_content_waike);
        exam_result_content_bingli = findViewById(R.id.exam_result_content_bingli);
        exam_result_content_shengli = findViewById(R.id.exam_result_content_shengli);
        exam_result_content_renwen = findViewById(R.id.exam_result_content_renwen);
        exam_result_img_neike = findViewById(R.id.exam_result_img_neike);
        exam_result_img_shenghua = findViewById(R.id.exam_result_img_shenghua);
        exam_result_img_waike = findViewById(R.id.exam_result_img_waike);
        exam_result_img_bingli = findViewById(R.id.exam_result_img_bingli);
        exam_result_img_shengli = findViewById(R.id.exam_result_img_shengli);
        exam_result_img_renwen = findViewById(R.id.exam_result_img_renwen);
        exam_result_bottom_number = findViewById(R.id.exam_result_bottom_number);
        paiming = findViewById(R.id.paiming);
        TextView paiming2 = findViewById(R.id.paiming2);
        exam_result_header_fenshu2 = findViewById(R.id.exam_result_header_fenshu2);
        exam_result_header_tinum = findViewById(R.id.exam_result_header_tinum);
        // Each of the three typefaces is loaded once from assets and shared across several views;
        // createFromAsset throws if a file is absent.
        Typeface nameTypeface = Typeface.createFromAsset(getAssets(), "zh181h.ttf");
        Typeface rankTypeface = Typeface.createFromAsset(getAssets(), "fzchsjt.TTF");
        Typeface numberTypeface = Typeface.createFromAsset(getAssets(), "fzlthcjt.ttf");
        exam_result_header_name.setTypeface(nameTypeface);
        exam_result_header_performance.setTypeface(rankTypeface);
        paiming.setTypeface(rankTypeface);
        paiming2.setTypeface(rankTypeface);
        exam_result_header_fenshu2.setTypeface(numberTypeface);
        exam_result_header_usetime.setTypeface(numberTypeface);
        exam_result_header_tinum.setTypeface(numberTypeface);

        progressbar = findViewById(R.id.progressbar);
        // Starts empty on a 0–100 scale; onActivityResult later switches the maximum to the
        // question count.
        progressbar.setMax(100);
        progressbar.setProgress(0);

        exam_result_bottom = findViewById(R.id.exam_result_bottom);
        exam_result_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the first sheet entry's questions with the filtered list and marks it
                // finished before the whole list is serialized, so the next screen receives only
                // the kept questions. Integer.valueOf on type throws NumberFormatException if type
                // is not numeric.
                list.get(0).list = datiList;
                list.get(0).ti_finish_status = 1;
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(0).id);
                bundle.putString("name", list.get(0).id);
                bundle.putString("stime", startTime);
                bundle.putInt("type1", Integer.valueOf(list.get(0).type));
                bundle.putSerializable("datiList", (Serializable) list);
                Intent intent = new Intent(context, MoniDaTiActivity.class);
                intent.putExtras(bundle);
                // Request code 121 is not checked on return; onActivityResult reacts only to
                // result code 123.
                startActivityForResult(intent, 121);
            }
        });
    }

    /**
     * Loads the saved answer sheet for this attempt and decides whether the review bar is shown.
     * The key joins ti_id and startTime, so this only works after initData has stored the server's
     * start time. A null or empty stored string hides the bar. Otherwise the first entry's list
     * must exist, and every question whose ti_status is not 2 is copied into datiList.
     */
    private void setTi() {
        String key = "zuo" + ti_id + "ti" + startTime;
        ti = SharedPreferencesUtil.getSharePreStr(context, key);
        if (ti != null && ti.length() >= 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DatiBean1>>() {
            }.getType();
            list = gson.fromJson(ti, type);
            // 只保留 ti_status 不为 2 的题目
            for (int i = 0; i < list.get(0).list.size(); i++) {
                DatiBean bean = list.get(0).list.get(i);
                if (bean.ti_status != 2) {
                    datiList.add(bean);
                }
            }
            // For example, 10 saved questions with 3 marked status 2 leave 7, so the bar reads
            // "1/7"; when all are status 2 the bar is hidden.
            if (datiList != null && datiList.size() >= 1) {
                exam_result_bottom_number.setText(1 + "" + "/" + datiList.size() + "");
                exam_result_bottom.setVisibility(View.VISIBLE);
            } else {
                exam_result_bottom.setVisibility(View.GONE);
            }
        } else {
            exam_result_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 is handled. "num" is the position the user reached, defaulting to 1
        // when absent.
        if (resultCode == 123) {
            int num = data.getIntExtra("num", 1);
            exam_result_bottom_number.setText(num + "" + "/" + datiList.size() + "");
            int i = num / datiList.size() * 100;

            // The bar's maximum becomes the question count, so progress is num out of the total.
            // For example, num 3 with 8 questions shows "3/8" and fills three eighths of the bar.
            progressbar.setMax(datiList.size());
            progressbar.setProgress(num);
        }
    }

    private void initData() {
        // Requests this attempt's result with the exam id, the name id and the current user id,
        // and fills the screen from the "res" object when status is "1". Any JSONException from a
        // missing key, or a NumberFormatException from a non-numeric score, is caught and logged.
        // When that happens, every field after the failing one is left unset.
        OkHttpUtils.post()
                .url("https://new.exam-app.example/index.php/ques/get_my_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", "" + id)
                .addParams("name_id", "" + ti_id)
                .addParams("user_id", MyApplication.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")) {
                                JSONObject obj = object.getJSONObject("res");
                                exam_result_header_name.setText("" + obj.getString("ti_name"));
                                // Must be stored before setTi, which builds its preferences key
                                // from it.
                                startTime = obj.getString("start_time");
                                exam_result_header_time.setText(startTime);

                                setTi();
                                if (!TextUtils.isEmpty(obj.getString("u_name"))) {
                                    name.setText(obj.getString("u_name"));
                                    // The name badge image widens with the name, at 13 dp per
                                    // character plus 4 dp. A 3-character name gives 3 * 13 + 4 =
                                    // 43 dp.
                                    int nameLength = obj.getString("u_name").length();
                                    ViewGroup.LayoutParams layoutParams = nameimg.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, nameLength * 13 + 4);
                                    nameimg.setLayoutParams(layoutParams);
                                }
                                if (!TextUtils.isEmpty(obj.getString("u_pic"))) {
                                    ImageLoader.getInstance().displayImage(obj.getString("u_pic"), img);
                                }
                                if (!TextUtils.isEmpty(obj.getString("paiming"))) {
                                    paiming.setText(obj.getString("paiming"));
                                }

                                if (!TextUtils.isEmpty(obj.getString("fenshu"))) {
                                    exam_result_header_performance.setText("" + obj.getString("fenshu"));
                                    exam_result_header_fenshu2.setText("" + obj.getString("fenshu"));
                                }
                                if (!TextUtils.isEmpty(obj.getString("time"))) {
                                    exam_result_header_usetime.setText("" + obj.getString("time"));
                                }
                                if (!TextUtils.isEmpty(obj.getString("ok_num"))) {
                                    exam_result_header_tinum.setText(obj.getString("ok_num") + "/" + obj.getString("all_num"));
                                }
                                // Each subject bar follows the same rule with its own maximum (99,
                                // 69, 42, 36, 36, 18). A score of 0 or less shows "0/max" and
                                // keeps the 11 dp base width. A positive score adds score * 200 /
                                // max dp to that base, so a full score is 211 dp wide. For
                                // example, nk_fenshu 49.5 gives 49.5 * 200 / 99 = 100, so the bar
                                // is 111 dp.
                                if (Float.parseFloat(obj.getString("nk_fenshu")) <= 0) {
                                    exam_result_content_neike.setText("0/" + 99 + "分");
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_neike.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11);
                                    exam_result_img_neike.setLayoutParams(layoutParams);
                                } else {
                                    exam_result_content_neike.setText(obj.getString("nk_fenshu") + "/" + 99 + "分");
                                    float extraWidthDp = (Float.parseFloat(obj.getString("nk_fenshu")) * 200) / 99;
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_neike.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11 + extraWidthDp);
                                    exam_result_img_neike.setLayoutParams(layoutParams);
                                }
                                // Same width rule as the first subject, scaled against a maximum
                                // of 69; a score of 34.5 adds 100 dp.
                                if (Float.parseFloat(obj.getString("wk_fenshu")) <= 0) {
                                    exam_result_content_waike.setText("0/" + 69 + "分");
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_waike.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11);
                                    exam_result_img_waike.setLayoutParams(layoutParams);
                                } else {
                                    exam_result_content_waike.setText(obj.getString("wk_fenshu") + "/" + 69 + "分");
                                    float extraWidthDp = (Float.parseFloat(obj.getString("wk_fenshu")) * 200) / 69;
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_waike.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11 + extraWidthDp);
                                    exam_result_img_waike.setLayoutParams(layoutParams);
                                }

                                // Scaled against a maximum of 42; a score of 21 adds 100 dp to the
                                // 11 dp base.
                                if (Float.parseFloat(obj.getString("sl_fenshu")) <= 0) {
                                    exam_result_content_shengli.setText("0/" + 42 + "分");
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_shengli.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11);
                                    exam_result_img_shengli.setLayoutParams(layoutParams);
                                } else {
                                    exam_result_content_shengli.setText(obj.getString("sl_fenshu") + "/" + 42 + "分");
                                    float extraWidthDp = (Float.parseFloat(obj.getString("sl_fenshu")) * 200) / 42;
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_shengli.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11 + extraWidthDp);
                                    exam_result_img_shengli.setLayoutParams(layoutParams);
                                }
                                // Scaled against a maximum of 36; a score of 18 adds 100 dp.
                                if (Float.parseFloat(obj.getString("sh_fenshu")) <= 0) {
                                    exam_result_content_shenghua.setText("0/" + 36 + "分");
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_shenghua.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11);
                                    exam_result_img_shenghua.setLayoutParams(layoutParams);
                                } else {
                                    exam_result_content_shenghua.setText(obj.getString("sh_fenshu") + "/" + 36 + "分");
                                    float extraWidthDp = (Float.parseFloat(obj.getString("sh_fenshu")) * 200) / 36;
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_shenghua.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11 + extraWidthDp);
                                    exam_result_img_shenghua.setLayoutParams(layoutParams);
                                }

                                // Also scaled against 36, so it matches the bar above it for equal
                                // scores.
                                if (Float.parseFloat(obj.getString("bl_fenshu")) <= 0) {
                                    exam_result_content_bingli.setText("0/" + 36 + "分");
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_bingli.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11);
                                    exam_result_img_bingli.setLayoutParams(layoutParams);
                                } else {
                                    exam_result_content_bingli.setText(obj.getString("bl_fenshu") + "/" + 36 + "分");
                                    float extraWidthDp = (Float.parseFloat(obj.getString("bl_fenshu")) * 200) / 36;
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_bingli.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11 + extraWidthDp);
                                    exam_result_img_bingli.setLayoutParams(layoutParams);
                                }

                                // Scaled against the smallest maximum, 18; a score of 9 already
                                // adds 100 dp.
                                if (Float.parseFloat(obj.getString("rw_fenshu")) <= 0) {
                                    exam_result_content_renwen.setText("0/" + 18 + "分");
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_renwen.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11);
                                    exam_result_img_renwen.setLayoutParams(layoutParams);
                                } else {
                                    exam_result_content_renwen.setText(obj.getString("rw_fenshu") + "/" + 18 + "分");
                                    float extraWidthDp = (Float.parseFloat(obj.getString("rw_fenshu")) * 200) / 18;
                                    ViewGroup.LayoutParams layoutParams = exam_result_img_renwen.getLayoutParams();
                                    layoutParams.width = DisplayUtil.dip2px(context, 11 + extraWidthDp);
                                    exam_result_img_renwen.setLayoutParams(layoutParams);
                                }
                            } else {
                                // Any status other than "1" only shows the server's message and
                                // leaves every view as laid out.
                                ToastUtil.showToast(object.getString("msg"));
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initTitle() {
        View back = findViewById(R.id.back);
        // Back simply closes the screen, without returning a result.
        back.setOnClickListener(v -> finish());
        View view = findViewById(R.id.image_right);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trophy view must be visible before the snapshot so it is drawn into the
                // bitmap. The full bitmap feeds the popup, and the compressed copy becomes the
                // uri.
                jiangbei2.setVisibility(View.VISIBLE);
                Bitmap bitmap = PictureUtil.convertViewToBitmap(bitmapll);
                Bitmap comp = PictureUtil.comp(bitmap);
                initShare(bitmap);
                uri = PictureUtil.bitmap2uri(context, comp);
            }
        });
    }

    // 提供一个悬浮窗，提供4个平台的按钮
    private void initShare(Bitmap bitmap) {
        if (kaoshiWindow == null) {
            kaoshiWindow = manager.createkaoShiWindow(context, bitmap, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(Wechat.NAME);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(WechatMoments.NAME);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(QQ.NAME);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showShare(QZone.NAME);
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    kaoshiWindow.dismiss();
                }

            });
        }
        kaoshiWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);
        PopWindowManager.backgroundAlpha(context, 0.4f);
        // The listener is set again on every call, replacing the previous one. On dismiss, whether
        // from a platform button or the close button, the window's alpha is restored to full.
        kaoshiWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                manager.dismissAllPop();
                PopWindowManager.backgroundAlpha(context, 1.0f);

            }
        });
        // Hidden again only after the snapshot taken in initTitle, so the trophy shows in the
        // shared image but not on screen.
        jiangbei2.setVisibility(View.INVISIBLE);
    }

    /**
     * 分享方法
     *
     * @param platForm 要分享到的平台
     */
    public void showShare(String platForm) {
        // Dismissing first fires the popup's dismiss listener, which undims the window before the
        // share dialog opens.
        kaoshiWindow.dismiss();
        OnekeyShare oks = new OnekeyShare();
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast("分享成功");
                Log.e("分享----成功", "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast("分享失败");
                Log.e("分享----失败", "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast("分享取消");
                Log.e("分享----取消", "分享取消");
            }
        });
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // With null no platform is set, so the choice is left to OnekeyShare.
        if (platForm != null) {
            oks.setPlatform(platForm);
        }
        // title标题
        oks.setTitle(MyApplication.shareTitle);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("https://app.exam-app.example/Web/public/index.html");
        // text是分享文本
        oks.setText(MyApplication.shareText);
        // imagePath是图片的本地路径
        oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dakash.jpg");
        // comment是我对这条分享的评论
        oks.setComment("经过持续不断的更新，医考通在您的陪伴下逐渐完善，功能也逐渐丰富起来");
        // site是分享此内容的网站名称
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("https://app.exam-app.example/Web/public/index.html");

        // 启动分享GUI
        oks.show(this);
    }

    //生成长图
    public static Bitmap scrollViewScreenShot(ScrollView scrollView) {
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    // 其实就是, 将我们的View通过draw(canvas)绘制到我们自己创建的bitmap上面, 然后再返回这个bitmap；
    public Bitmap viewConversionBitmap(View v) {
        // Uses the view's current laid-out size, so calling this before layout gives 0 and
        // Bitmap.createBitmap throws.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filling with white first keeps transparent parts of the view white in the image.
        c.drawColor(Color.WHITE);
        // Re-lays the view at the origin of its parent with its current size, which moves it if it
        // sat elsewhere.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
}
