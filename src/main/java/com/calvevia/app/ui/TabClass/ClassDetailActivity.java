/*
 * Shows one course's detail screen. It reads the course id and display fields from the launching
 * intent, posts the id to the lesson-list endpoint, and from the parsed ClassDetailBean sets up a
 * video player and four tabbed fragments. ClassDetailFragment1 reports a chosen lesson through
 * SendMessageValue, which either plays it or, for a lesson with status "0" that shared preferences
 * do not yet record as shared, asks the user to share first. Sharing runs shareImgByVideoId, then
 * downloadImg, then showShare, and then shareSuccess, which calls getData(2) to refresh the
 * existing first fragment. The flat list zi_infos is shared by initTab, the refresh path and
 * SendMessageValue, so positions from the fragment index into it.
 */
package com.calvevia.app.ui.TabClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.CustomJzvd.JzvdStdSpeed;
import cn.jzvd.Jzvd;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter2;
import com.calvevia.app.bean.AddShareBean;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.bean.ShareImgBean;
import com.calvevia.app.dialog.VideoShareDialog;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.statusbar.Eyes;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements ClassDetailFragment1.CallBackValue, whose SendMessageValue override below acts on a
 * lesson picked by its position in zi_infos.
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener, ClassDetailFragment1.CallBackValue {
    private ClassDetailActivity context;
    /**
     * The four tab fragments are created in initTab; f1 is kept so that a getData(2) refresh can
     * push a new lesson list into it.
     */
    private ClassDetailFragment1 f1;
    private ClassDetailFragment2 f2;
    private ClassDetailFragment3 f3;
    private ClassDetailFragment4 f4;
    private ImageView mIvVideoDownload;
    private TextView tv_total_price;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PopWindowManager manager;
    private PopupWindow shareWindow;
    private RelativeLayout root;
    private RelativeLayout rl3;
    /**
     * Read from the intent with a default of 0 and only forwarded to the first fragment's
     * arguments.
     */
    private int flag;
    private String courseId;
    private String name;
    private String jia_ge;
    private String class_hour;

    private JzvdStdSpeed videoPlayerView;

    private ClassDetailBean bean;
    /**
     * Flat lesson list: each chapter becomes a header entry with only its name set, followed by
     * that chapter's lessons.
     */
    private List<ClassDetailBean.Zi_info> zi_infos = new ArrayList<>();
    /**
     * type and price_status come from the server; when both are "0", rl3 is shown and the download
     * button is hidden.
     */
    private String type;
    private String price_status;
    /**
     * Starts as the intent's "pic" extra and is replaced by the server's pic after a successful
     * load.
     */
    private String pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_detail);
        Eyes.translucentStatusBar(this, true);
        context = this;
        // FLAG_SECURE blocks screenshots of this window and its display on non-secure screens.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        flag = getIntent().getIntExtra("flag", 0);
        courseId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        class_hour = getIntent().getStringExtra("class_hour");
        jia_ge = getIntent().getStringExtra("jia_ge");
        pic = getIntent().getStringExtra("pic");
        manager = new PopWindowManager();
        // initView must run before getData, because the response callback uses rl3,
        // mIvVideoDownload and videoPlayerView.
        initView();
        // Any initType other than 2 builds the tabs; 2 only refreshes the first fragment's list.
        getData(0);
    }

    private void initView() {
        root = findViewById(R.id.root);
        rl3 = findViewById(R.id.rl3);
        mIvVideoDownload = findViewById(R.id.iv_videoDownload);
        mIvVideoDownload.setOnClickListener(this);
        tv_total_price = findViewById(R.id.tv_total_price);
        // The price shown here comes from the intent extra, before any server data arrives; a
        // missing extra shows as "￥null".
        tv_total_price.setText("￥" + jia_ge);
        tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewPager);
        TextView tv_study = findViewById(R.id.tv_study);
        tv_study.setOnClickListener(this);
        videoPlayerView = findViewById(R.id.player);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every Jzvd player when the screen leaves the foreground.
        Jzvd.releaseAllVideos();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled Back itself, for example by leaving
        // full screen, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Flattens the chapters into zi_infos. For example, chapter A with lessons a1 and a2 plus
     * chapter B with lesson b1 gives [A, a1, a2, B, b1], so position 3 is B's header.
     */
    private void initTab(String url, List<ClassDetailBean.ClassInfoForXinfo> xinfo, String teacherId) {
        List<String> tabList = new ArrayList<>();
        tabList.add("章节");
        tabList.add("详情");
        tabList.add("导师");
        tabList.add("相关");
        // Clearing first keeps a repeated call from appending a second copy of the chapters.
        zi_infos.clear();
        for (int i = 0; i < xinfo.size(); i++) {
            ClassDetailBean.Zi_info fu_data = new ClassDetailBean.Zi_info();
            fu_data.name = xinfo.get(i).name;
            zi_infos.add(fu_data);
            for (int j = 0; j < xinfo.get(i).zi_info.size(); j++) {
                // Lesson objects are added by reference, so flags set on them in bean, such as
                // isClick, reach the fragment.
                zi_infos.add(xinfo.get(i).zi_info.get(j));
            }
        }

        List<Fragment> fragmentList = new ArrayList<>();
        f1 = new ClassDetailFragment1();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        // The list is passed together with the server's type and the course id, so f1 should be
        // built after type is set in getData.
        args.putSerializable("list", (Serializable) zi_infos);
        args.putString("type", type);
        args.putString("id", courseId);
        f1.setArguments(args);
        fragmentList.add(f1);
        f2 = new ClassDetailFragment2();
        args = new Bundle();
        args.putString("url", url);
        f2.setArguments(args);
        fragmentList.add(f2);

        f3 = new ClassDetailFragment3();
        args = new Bundle();
        // The teacher and related tabs both receive the same teacher id.
        args.putString("teacherId", teacherId);
        f3.setArguments(args);
        fragmentList.add(f3);
        f4 = new ClassDetailFragment4();
        args = new Bundle();
        args.putString("teacherId", teacherId);
        f4.setArguments(args);
        fragmentList.add(f4);
        if (tabLayout == null) {
            tabLayout = findViewById(R.id.tab);
        }
        MyFragmentPagerAdapter2 mAdapter = new MyFragmentPagerAdapter2(getSupportFragmentManager(), fragmentList, tabList);
        viewPager.setAdapter(mAdapter);
        // With four pages and a limit of two, the adjacent pages are kept alive. From the second
        // tab, all four stay in memory.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Tab titles come from tabList through the adapter, in the order chapters, details,
        // teacher, related.
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_videoDownload:
                Bundle bundle = new Bundle();
                // Passes the raw chapter list bean.info.xinfo, not the flattened zi_infos,
                // together with the course name and cover.
                bundle.putSerializable("list", (Serializable) bean.info.xinfo);
                bundle.putString("className", name);
                bundle.putString("pic", pic);
                MyApplication.openActivity(this, DownloadActivity.class, bundle);
                break;
            case R.id.tv_study:
                // The study screen gets the intent's name, hours and price, but pic may already
                // hold the server's cover URL.
                Bundle studyBundle = new Bundle();
                studyBundle.putString("id", courseId);
                studyBundle.putString("pic", pic);
                studyBundle.putString("name", name);
                studyBundle.putString("class_hour", class_hour);
                studyBundle.putString("jia_ge", jia_ge);
                MyApplication.openActivity(this, QuickStudyActivity.class, studyBundle);
                break;
        }
    }

    /**
     * Loads the course and its lessons. initType 2 swaps only f1's list; any other value rebuilds
     * all four tabs.
     */
    private void getData(int initType) {
        OkHttpUtils
                .post()
                .url("https://api.calvevia.example/index.php/Kecheng/ke_zi_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", courseId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // Any failure while parsing or handling the response, including a null
                            // ret or type, is caught at the bottom and only printed, so the tabs
                            // stay unbuilt.
                            bean = new Gson().fromJson(response, ClassDetailBean.class);
                            if (bean.ret.equals("200")) {
                                type = bean.info.type;
                                price_status = bean.info.price_status;
                                pic = bean.info.pic;
                                if (type.equals("0") && price_status.equals("0")) {
                                    rl3.setVisibility(View.VISIBLE);
                                    mIvVideoDownload.setVisibility(View.GONE);
                                } else {
                                    mIvVideoDownload.setVisibility(View.VISIBLE);
                                    rl3.setVisibility(View.GONE);
                                }
                                final Message message = new Message();
                                message.what = 1;
                                // No autoplay happens when there are no chapters or when the first
                                // chapter has no lessons; only the cover bitmap is fetched.
                                if (bean.info.xinfo == null || bean.info.xinfo.isEmpty() || bean.info.xinfo.get(0).zi_info.isEmpty()) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            Bitmap bitmap = null;
                                            try {
                                                // Glide's submit().get() blocks until the image
                                                // loads, so it runs on its own thread. On any
                                                // failure, the bundled videoplayer drawable is used
                                                // instead.
                                                bitmap = Glide.with(context).asBitmap().load(pic).submit().get();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("bitmap", bitmap);
                                                message.setData(bundle);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("bitmap", BitmapFactory.decodeResource(getResources(), R.drawable.videoplayer));
                                                message.setData(bundle);
                                            }
                                        }
                                    }.start();
                                } else {
                                    // Starts the first lesson of the first chapter immediately.
                                    videoPlayerView.setUp(bean.info.xinfo.get(0).zi_info.get(0).url, "", Jzvd.SCREEN_NORMAL);
                                    // The first lesson always starts in normal, non-fullscreen
                                    // mode.
                                    videoPlayerView.setScreenNormal();
                                    videoPlayerView.startVideo();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            Bitmap bitmap = null;
                                            try {
                                                bitmap = Glide.with(context).asBitmap().load(pic).submit().get();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("bitmap", bitmap);
                                                message.setData(bundle);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Bundle bundle = new Bundle();
                                                bundle.putParcelable("bitmap", BitmapFactory.decodeResource(getResources(), R.drawable.videoplayer));
                                                message.setData(bundle);
                                            }
                                        }
                                    }.start();
                                    // Marks the first lesson as selected. It is set before
                                    // initTab, so the same object placed into zi_infos carries the
                                    // flag.
                                    bean.info.xinfo.get(0).zi_info.get(0).isClick = true;
                                }

                                // When teacher_info is null, the teacher and related tabs get an
                                // empty id.
                                if (initType != 2)
                                    initTab(bean.info.xiang, bean.info.xinfo, bean.info.teacher_info != null ? bean.info.teacher_info.id : "");
                                else {
                                    // This refresh path repeats initTab's flattening without
                                    // recreating fragments. It relies on f1 from an earlier
                                    // initTab call.
                                    List<ClassDetailBean.Zi_info> zi = new ArrayList<>();
                                    for (int i = 0; i < bean.info.xinfo.size(); i++) {
                                        ClassDetailBean.Zi_info fu_data = new ClassDetailBean.Zi_info();
                                        fu_data.name = bean.info.xinfo.get(i).name;
                                        zi.add(fu_data);
                                        for (int j = 0; j < bean.info.xinfo.get(i).zi_info.size(); j++) {
                                            zi.add(bean.info.xinfo.get(i).zi_info.get(j));
                                        }
                                    }
                                    zi_infos.clear();
                                    zi_infos = zi;
                                    // Keeps f1's rows and zi_infos in step, so positions reported
                                    // to SendMessageValue still match.
                                    f1.updateData(zi_infos);

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches the share image and saves it as a JPEG at quality 80 in "Ask/share_img" under
     * external storage, overwriting the previous file. The File is returned from the background
     * parse step and passed to showShare in onResponse.
     */
    private void downloadImg(String imgUrl, String videoId) {
        OkHttpUtils
                .get()
                .url(imgUrl)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        byte[] Picture_bt = response.body().bytes();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(Picture_bt, 0, Picture_bt.length);
                        String SD = Environment.getExternalStorageDirectory() + "/Ask/";
                        File fileDir = new File(SD);
                        if (!fileDir.exists()) {
                            // mkdir creates only the last directory level, and its result is not
                            // checked.
                            fileDir.mkdir();
                        }
                        File myCaptureFile = new File(SD + "share_img");
                        // The finally block closes the stream even if compress or flush throws.
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                        try {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                        return myCaptureFile;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download is only logged, so no share window appears.
                        Log.e("--------------", "-----------");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        Log.e("--------------", "-----------" + response);

                        showShare((File) response, videoId, imgUrl);
                    }
                });
    }


    @Override
    public void SendMessageValue(int position, String status, int flag) {
        // Only status "0" lessons go through the share gate; the other branches play the lesson
        // and store its id under "videojilu" plus the course id.
        if (zi_infos.get(position).status.equals("0")) {//需要分享的视频
            String sharePreStr = SharedPreferencesUtil.getSharePreStr(context, "videosharejilu");
            // Entries in "videosharejilu" are ids each followed by "&", for example "12&15&". The
            // test matches whole entries only.
            if (!Arrays.asList(sharePreStr.split("&")).contains(zi_infos.get(position).id)) {//没有分享
                // "videoidshare" holds concatenated tokens such as "video12sharevideo15share". The
                // token's fixed prefix and suffix mean id 5 ("video5share") does not match the
                // stored "video15share".
                String fenxiangid = SharedPreferencesUtil.getSharePreStr(context, "videoidshare");
                if (!fenxiangid.contains("video" + zi_infos.get(position).id + "share")) {
                    // Confirming the dialog starts the share chain for this lesson; dismissing it
                    // leaves the video unplayed.
                    new VideoShareDialog.Builder(context)
                            .initText("请先进行分享才可观看视频")
                            .setConfirmClickListener(new VideoShareDialog.Builder.OnConFirmClickListener() {
                                @Override
                                public void onConfirmClick() {
                                    shareImgByVideoId(zi_infos.get(position).id);
                                }
                            })
                            .show();
                } else {//已经分享
                    // Playback needs a loaded chapter list; the id is still recorded either way.
                    if (bean.info.xinfo != null) {
                        videoPlayerView.setUp(zi_infos.get(position).url, "", Jzvd.SCREEN_NORMAL);
                        videoPlayerView.startVideo();
                    }
                    // Stores this lesson's id under a key built from the course id, so each course
                    // keeps its own entry.
                    SharedPreferencesUtil.putSharePre(context, "videojilu" + courseId, zi_infos.get(position).id);
                }
            } else {//分享过
                if (bean.info.xinfo != null) {
                    videoPlayerView.setUp(zi_infos.get(position).url, "", Jzvd.SCREEN_NORMAL);
                    videoPlayerView.startVideo();
                }
                SharedPreferencesUtil.putSharePre(context, "videojilu" + courseId, zi_infos.get(position).id);
            }

        } else {//不需要分享的视频
            if (bean.info.xinfo != null) {
                videoPlayerView.setUp(zi_infos.get(position).url, "", Jzvd.SCREEN_NORMAL);
                videoPlayerView.startVideo();
            }
            SharedPreferencesUtil.putSharePre(context, "videojilu" + courseId, zi_infos.get(position).id);
        }
    }

    /**
     * Appends the same "video<id>share" token that SendMessageValue looks for. A repeat share
     * appends a duplicate token, which still matches.
     */
    public void changeFen(String id) {
        String fenxiang = SharedPreferencesUtil.getSharePreStr(context, "videoidshare");
        String str = fenxiang + "video" + id + "share";
        SharedPreferencesUtil.putSharePre(context, "videoidshare", str);
    }

    /**
     * Opens a share window without an image. The null check allows only one window at a time, and
     * the dismiss listener resets the field and undims the screen.
     */
    public void showShare2(final String id) {
        if (shareWindow == null) {
            shareWindow = manager.createShareWindow(context, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    changeFen(id);
                    // dismiss fires the OnDismissListener below, which sets shareWindow back to
                    // null so a later share can open a new window.
                    shareWindow.dismiss();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareWindow.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareWindow.dismiss();

                }
            });
            shareWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            // Dims the activity to 40% while the window is up; onDismiss restores full opacity.
            PopWindowManager.backgroundAlpha(context, 0.4f);
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shareWindow = null;
                    PopWindowManager.backgroundAlpha(context, 1f);
                }
            });
        }

    }

    /**
     * Records the share locally first, then reports it to add_sharing. The local token is written
     * even if the request later fails, and a "200" reply reloads the lessons with getData(2).
     */
    private void shareSuccess(final String videoId) {
        String sharePreStr = SharedPreferencesUtil.getSharePreStr(context, "videoidshare");
        String str = sharePreStr + "video" + videoId + "share";
        SharedPreferencesUtil.putSharePre(context, "videoidshare", str);
        OkHttpUtils
                .post()
                .url("https://api.calvevia.example/index.php/kecheng/add_sharing")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("col_id", videoId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            AddShareBean addShareBean = new Gson().fromJson(response, AddShareBean.class);
                            if (addShareBean.ret.equals("200")) {
                                getData(2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    /**
     * Opens the share window with the downloaded image file and its URL. On success, both records
     * are written: the id plus "&" in "videosharejilu", then the token through shareSuccess.
     */
    public void showShare(File file, final String videoId, final String imgUrl) {
        if (shareWindow == null) {
            shareWindow = manager.createShareWindow(context, file, imgUrl,new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    String sharePreStr = SharedPreferencesUtil.getSharePreStr(context, "videosharejilu");
                    // Each id is followed by "&", matching the split("&") test in
                    // SendMessageValue.
                    sharePreStr = sharePreStr + videoId + "&";
                    SharedPreferencesUtil.putSharePre(context, "videosharejilu", sharePreStr);
                    shareSuccess(videoId);
                    shareWindow.dismiss();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareWindow.dismiss();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareWindow.dismiss();

                }
            });
            shareWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            PopWindowManager.backgroundAlpha(context, 0.4f);
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shareWindow = null;
                    PopWindowManager.backgroundAlpha(context, 1f);
                }
            });
        }
    }

    /**
     * First step of the share chain: get_sharing returns the share image URL in mas.pic for this
     * lesson. A non-"200" reply or a parse failure stops the chain without showing anything.
     */
    private void shareImgByVideoId(final String videoId) {
        OkHttpUtils
                .post()
                .url("https://api.calvevia.example/index.php/kecheng/get_sharing")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("col_id", videoId)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            ShareImgBean shareImgBean = new Gson().fromJson(response, ShareImgBean.class);
                            if (shareImgBean.ret.equals("200")) {
                                downloadImg(shareImgBean.mas.pic, videoId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
