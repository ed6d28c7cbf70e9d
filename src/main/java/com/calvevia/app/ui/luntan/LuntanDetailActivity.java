/*
 * Shows one forum post with its image pager, vote controls and paginated comment list, and sends
 * comments, votes, deletions and read counts to the server. onCreate reads the intent extras, uses
 * flag to choose between the forum and forumjy endpoint paths, builds the views, then loads the
 * first page and sends the read-count request. initData sends each page request to getOfficial
 * (flag 1) or getdata (any other flag). Both parse the reply into bean and add its comments to
 * list, the same list adapter2 draws, and clear it first when nowPage is 1. Refresh, sorting,
 * posting a comment, deleting a comment and any String EventBus event all restart from page 1,
 * while the popups live in fields that their dismiss listeners reset to null.
 */
package com.calvevia.app.ui.luntan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.LunTanCommentDetailAdapter;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.LuntanDetailResultBean;
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.ui.pinglunhuifu.CommentDetailActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.HeightViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registered in initView passes this activity as its listener, so all taps
 * meet in onClick and are told apart by view id.
 */
public class LuntanDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so anonymous listeners and network callbacks can use it as a Context
     * without writing LuntanDetailActivity.this.
     */
    private LuntanDetailActivity context;
    private CircleImageView iv_header;
    private TextView tv_name, tv_time, tv_title, tv_huati, tv_content, type, yuedu_num, quanbuhuifu, tv_cai, tv_zan_cai, paixu_tv;
    /**
     * id is the post id from the "id" extra and goes out as ti_id, p_id or article_id. The other
     * three are endpoint paths appended to the base URL, chosen in onCreate from flag.
     */
    private String id, add_ping, report_path, addNum;
    private RelativeLayout zan, cai, rootView, pinglun, weixin, jubao, yuedu_rl;
    private ImageView img_zan, img_cai, wuxiaoxi;
    private int zhiding;
    private LinearLayout indicator;
    private LunTanCommentDetailAdapter adapter2;
    /**
     * adapter2 is given this same list object, so every fetch clears or appends to it in place and
     * then calls notifyDataSetChanged. Assigning a new list here would leave the adapter drawing
     * the old one.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list = new ArrayList<>();
    /**
     * Null until the first detail reply with ret "200". Each later reply replaces it, so the
     * share, copy and topic handlers read the latest post data.
     */
    private LuntanDetailResultBean bean;
    /**
     * The next comment page to request, starting at 1. Every reset path sets it to 1, and a reply
     * with 10 or more comments moves it forward by one for load-more.
     */
    private int nowPage = 1;
    private HeightViewPager viewpager;
    /**
     * Stays null until a reply carries images. The fetchers call initIndicator only while this is
     * null or empty, so the gallery is built once even though every page reply repeats the
     * article.
     */
    private ArrayList<View> pageViews;
    private PopWindowManager manager;
    private SmartRefreshLayout slidingLayout;
    private TextView tv_comment;
    /**
     * flag 1 selects the forum endpoints and hides the vote buttons, and any other value,
     * including the default -1, selects forumjy. is_zan holds the viewer's vote: 0 none, 1 zan, 2
     * cai.
     */
    private int flag, is_zan;
    private String addZan = "", addCai = "";
    /**
     * The net vote count shown in tv_zan_cai. It starts from the "zannum" string extra and after
     * that changes only through the local arithmetic in onZan and onCai.
     */
    private int zanNum = 0;
    /**
     * authId and userImg come from the loaded article and feed the avatar click. desc_type is sent
     * on every page request: empty until a sort is picked, then "1" for 按热度 or "2" for 按倒序.
     */
    private String userId, authId, userImg, desc_type = "";
    private RecyclerView recyclerView;
    /**
     * A non-null field means that popup is showing: each dismiss listener sets its field back to
     * null and restores the window alpha to 1.
     */
    private PopupWindow shareWindow, jubaoWindow, paixuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luntan_detail_recycle);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        // Registered here and unregistered in onDestroy, so handleEvent gets String events only
        // while this activity exists.
        EventBus.getDefault().register(this);
        manager = new PopWindowManager();
        id = getIntent().getStringExtra("id");
        zhiding = getIntent().getIntExtra("zhiding", 0);
        userId = getIntent().getStringExtra("userId");
        flag = getIntent().getIntExtra("flag", -1);
        is_zan = getIntent().getIntExtra("iszan", 0);
        // An absent or empty "zannum" gives 0. A non-numeric string makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        String zanNumText = getIntent().getStringExtra("zannum");
        if (zanNumText != null && zanNumText.length() >= 1) {
            zanNum = Integer.valueOf(zanNumText);
        } else {
            zanNum = 0;
        }
        // flag 1 uses the forum paths and every other flag uses the forumjy paths. The vote paths
        // also differ in their suffix, add_zan versus add_zan_jy.
        if (flag == 1) {
            add_ping = "forum/add_ping";
            report_path = "forum/report_jy";
            addZan = "forum/add_zan";
            addCai = "forum/add_cai";
            addNum = "forum/article_read_num";
        } else {
            add_ping = "forumjy/add_ping";
            report_path = "forumjy/report_jy";
            addZan = "forumjy/add_zan_jy";
            addCai = "forumjy/add_cai_jy";
            addNum = "forumjy/article_read_num";
        }
        // initView must come first: initData's callbacks write to the views and to adapter2, which
        // initView creates.
        initView();
        initData();
        // Sends one read-count request for this post each time the activity is created. The reply
        // is not used.
        setNum(id);
    }

    private void initView() {
        slidingLayout = findViewById(R.id.slidingLayout);
        wuxiaoxi = findViewById(R.id.wuxiaoxi);
        rootView = findViewById(R.id.rootView);
        findViewById(R.id.image_back).setOnClickListener(this);
        iv_header = findViewById(R.id.iv_header);
        tv_name = findViewById(R.id.tv_name);
        type = findViewById(R.id.type);
        tv_time = findViewById(R.id.tv_time);
        yuedu_rl = findViewById(R.id.yuedu_rl);
        yuedu_num = findViewById(R.id.yuedu_num);
        findViewById(R.id.tv_shape).setOnClickListener(this);
        findViewById(R.id.tv_pinglun).setOnClickListener(this);
        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        iv_header.setOnClickListener(this);
        viewpager = findViewById(R.id.viewpager);
        indicator = findViewById(R.id.indicator);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_huati = findViewById(R.id.tv_huati);
        jubao = findViewById(R.id.jubao);
        weixin = findViewById(R.id.weixin);
        zan = findViewById(R.id.zan);
        cai = findViewById(R.id.cai);
        tv_zan_cai = findViewById(R.id.tv_zan_cai);
        tv_cai = findViewById(R.id.tv_cai);
        img_cai = findViewById(R.id.img_cai);
        img_zan = findViewById(R.id.img_zan);
        pinglun = findViewById(R.id.pinglun);
        quanbuhuifu = findViewById(R.id.quanbuhuifu);
        paixu_tv = findViewById(R.id.paixu_tv);
        findViewById(R.id.paixu_img).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        tv_huati.setOnClickListener(this);
        paixu_tv.setOnClickListener(this);
        zan.setOnClickListener(this);
        cai.setOnClickListener(this);
        jubao.setOnClickListener(this);
        weixin.setOnClickListener(this);
        // The adapter receives flag, the starting vote count as a string, the post id and the
        // RecyclerView before it is attached.
        adapter2 = new LunTanCommentDetailAdapter(this, list);
        adapter2.setType(flag);
        adapter2.setZan(zanNum + "", id);
        adapter2.setView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter2);
        // A long press opens the copy/delete menu only when the comment's author userId equals the
        // logged-in MyApplication.id. On anyone else's comment it does nothing.
        adapter2.setOnItemLongClickLisetener(new LunTanCommentDetailAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int position) {
                if (list.get(position).mUser.userId.equals(MyApplication.id)) {
                    setLongClicks(position);
                }
            }
        });
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The rows are cleared and redrawn at once, before the request, so a
                // pull-to-refresh blanks the old comments even if the reply never arrives.
                list.clear();
                adapter2.notifyDataSetChanged();
                nowPage = 1;
                initData();
            }
        });
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData();
            }
        });
        // INVISIBLE rather than GONE keeps the space of the hidden vote buttons in the layout for
        // flag 1 posts.
        if (flag == 1) {
            cai.setVisibility(View.INVISIBLE);
            zan.setVisibility(View.INVISIBLE);
        } else {
            cai.setVisibility(View.VISIBLE);
            zan.setVisibility(View.VISIBLE);
        }
        tv_zan_cai.setText(zanNum + "");
        // Sets the starting icons and colours from the "iszan" extra. Any value other than 0 or 1
        // is drawn as a cai vote.
        if (is_zan == 0) {
            img_zan.setImageResource(R.mipmap.ic_zan_no);
            img_cai.setImageResource(R.mipmap.ic_cai_no);
            tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
            tv_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
        } else if (is_zan == 1) {
            img_zan.setImageResource(R.mipmap.ic_zan_yes);
            img_cai.setImageResource(R.mipmap.ic_cai_no);
            tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
            tv_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
        } else {
            img_zan.setImageResource(R.mipmap.ic_zan_no);
            img_cai.setImageResource(R.mipmap.ic_cai_yes);
            tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
            tv_cai.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
        }
        // For non-flag-1 posts, a long press on the title or body opens the post menu for the
        // "userId" extra. Returning true consumes the press so no click follows.
        tv_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (flag != 1) {
                    setLongClicks(1, userId);
                }
                return true;
            }
        });
        tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (flag != 1) {
                    setLongClicks(1, userId);
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // The type sent depends on the current vote. Pressing the vote already cast sends 2
            // (zan at 1, cai at 2), switching from the other vote sends 3, and voting from 0 sends
            // 1. If is_zan is outside 0 to 2, nothing is sent.
            case R.id.zan:
                if (is_zan == 0) {
                    onZan(1);
                } else if (is_zan == 1) {
                    onZan(2);
                } else if (is_zan == 2) {
                    onZan(3);
                }
                break;
            case R.id.cai:
                if (is_zan == 0) {
                    onCai(1);
                } else if (is_zan == 1) {
                    onCai(3);
                } else if (is_zan == 2) {
                    onCai(2);
                }
                break;
            case R.id.image_back:
                finish();
                break;
            // authId and userImg are filled only after a detail reply, so a tap before that passes
            // nulls to PersonalLetterActivity.
            case R.id.iv_header:
                bundle = new Bundle();
                bundle.putString("userId", authId);
                bundle.putString("img", userImg);
                MyApplication.openActivity(context, PersonalLetterActivity.class, bundle);
                break;
            case R.id.tv_comment:
                showCommentDialog();
                break;
            case R.id.tv_shape:
                showShare();
                break;
            // Opens the full comment screen only when id is present and at least one comment has
            // loaded. Otherwise it shows a toast.
            case R.id.tv_pinglun:
                if (id == null) return;
                if (list.size() >= 1) {
                    bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putInt("flag", flag);
                    MyApplication.openActivity(this, CommentDetailActivity.class, bundle);
                } else {
                    ToastUtil.showToast("暂无评论");
                }
                break;
            // Opens the topic screen with the topic id and name taken from the most recently
            // loaded bean.
            case R.id.tv_huati:
                bundle = new Bundle();
                bundle.putString("id", bean.info.article.topic_id);
                bundle.putString("name", bean.info.article.topic);
                MyApplication.openActivity(context, TieZiHuaTiActivity.class, bundle);
                break;
            // The icon and the label both open the same sort popup. The current label text decides
            // which option is highlighted.
            case R.id.paixu_img:
                setPaiXu(paixu_tv.getText().toString());
                break;
            case R.id.paixu_tv:
                setPaiXu(paixu_tv.getText().toString());
                break;
            // Shares straight to WeChat through OnekeyShare. It does nothing for flag 1 posts or
            // before the article loads, and the empty callbacks mean the outcome is not reported.
            case R.id.weixin:
                if (flag == 1 || bean == null) {
                    return;
                }
                String url = "http://cs.medicalapp.example/index.php/answer/push1/id/" + id;
                OnekeyShare oks = new OnekeyShare();
                oks.setPlatform(Wechat.NAME);
                oks.setCallback(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
                //关闭sso授权
                oks.disableSSOWhenAuthorize();
                oks.setTitle(bean.info.article.title);
                oks.setTitleUrl("https://app.medicalapp.example/Web/public/index.html");
                oks.setText(bean.info.article.content);
                // The share image is read from shared_logo.jpg in the root of external storage.
                // This code does not create that file.
                oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "shared_logo.jpg");
                oks.setUrl(url);
                oks.setComment(bean.info.article.title);
                oks.setSite("ShareSDK");
                oks.setSiteUrl(url);
                oks.show(context);
                break;
            // This button only shows the confirmation toast. No request is sent from here.
            case R.id.jubao:
                ToastUtil.showToast("举报成功");
                break;

        }

    }

    /**
     * Fetches nowPage of the current post with the current desc_type. The endpoint family depends
     * on flag.
     */
    private void initData() {
        if (flag == 1) {
            getOfficial();
        } else {
            getdata();
        }
    }

    /**
     * One indicator dot per pager page, kept at the same length and order as pageViews so a page
     * index also indexes its dot.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();

    /**
     * Builds one page and one dot per image URL, plus a final placeholder page showing
     * ic_banner_error. It selects that placeholder first and removes it 300 ms later, leaving the
     * real pages with page 0 shown. For example, 3 URLs give 4 pages: item 3 is selected, then
     * index 3 is removed and item 0 is selected.
     */
    private void initIndicator(final List<String> lists) {
        indicatorImages.clear();
        indicator.removeAllViews();
        pageViews = new ArrayList<>();
        pageViews.clear();
        for (int i = 0; i < lists.size(); i++) {
            final View view = LayoutInflater.from(context).inflate(R.layout.bitmap_item2, null);
            final ImageView imageView = view.findViewById(R.id.img);
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams custom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(custom_params);
            // ImageLoader fills the view asynchronously, so a long press before the load finishes
            // saves whatever is drawn at that moment.
            ImageLoader.getInstance().displayImage(lists.get(i), imageView);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    saveImageToGallery(imageView);
                    return true;
                }
            });
            pageViews.add(view);
            ImageView imageView2 = new ImageView(context);
            imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams custom_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            custom_params2.leftMargin = 10;
            custom_params2.rightMargin = 10;
            // Only the first dot starts with the selected drawable. onPageSelected moves it
            // afterwards.
            if (i == 0) {
                imageView2.setImageResource(R.mipmap.ic_banner_luntan_cheng);
            } else {
                imageView2.setImageResource(R.mipmap.ic_banner_luntan_hui);
            }
            indicatorImages.add(imageView2);
            indicator.addView(imageView2, custom_params2);
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.bitmap_item2, null);
        final ImageView imageView = view.findViewById(R.id.img);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams custom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(custom_params);
        Glide.with(context).load(R.mipmap.ic_banner_error).into(imageView);
        pageViews.add(view);
        ImageView imageView2 = new ImageView(context);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams custom_params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        custom_params2.leftMargin = 10;
        custom_params2.rightMargin = 10;
        imageView2.setImageResource(R.mipmap.ic_banner_luntan_hui);
        indicatorImages.add(imageView2);
        indicator.addView(imageView2, custom_params2);
        final ViewPagerViewAdapter adapter = new ViewPagerViewAdapter(pageViews);
        viewpager.setAdapter(adapter);
        // Keeping as many offscreen pages as there are pages leaves every page attached while
        // swiping.
        viewpager.setOffscreenPageLimit(adapter.getCount());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to the unselected drawable, then only the selected one is
                // set. Because position is below pageViews.size(), (size + position) % size is
                // just position: with 3 pages and position 2, (3 + 2) % 3 = 2. The loop walks
                // indicatorImages but indexes by pageViews.size(), which works only while the two
                // lists have equal length.
                for (int i = 0; i < indicatorImages.size(); i++) {
                    indicatorImages.get((pageViews.size() + i) % pageViews.size()).setImageResource(R.mipmap.ic_banner_luntan_hui);
                }
                indicatorImages.get((pageViews.size() + position) % pageViews.size()).setImageResource(R.mipmap.ic_banner_luntan_cheng);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the placeholder page, the last index.
        viewpager.setCurrentItem(pageViews.size() - 1);
        viewpager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The placeholder is removed from pageViews, indicatorImages and the indicator
                // layout together, keeping the three the same length before the adapter is told
                // about the change.
                int last = pageViews.size() - 1;
                pageViews.remove(last);
                indicatorImages.remove(last);
                indicator.removeViewAt(last);
                adapter.notifyDataSetChanged();
                viewpager.setCurrentItem(0);
            }
        }, 300);
    }

    /**
     * Copy/delete menu for the comment at list index position. The clipboard gets that comment's
     * text.
     */
    private void setLongClicks(final int position) {
        // The window's click listeners capture position. Resetting jubaoWindow to null on dismiss
        // makes the next long press build a new window for the new index.
        if (jubaoWindow == null) {
            jubaoWindow = manager.creatJuBaoWindow2(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("medicalapp", list.get(position).text);
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            jubaoWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(position);
                            jubaoWindow.dismiss();
                        }
                    }
            );
        }
        jubaoWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to 40 % while the menu shows. The dismiss listener below restores
        // full alpha and clears jubaoWindow.
        PopWindowManager.backgroundAlpha(context, (float) 0.4);//0.0-1.0
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Deletes the comment at list index position through the server. On status "1" the comments
     * are requested again with the current page and sort; any other status shows the server's msg.
     */
    private void delete(int position) {
        // The deletion kind depends on the post type: "2" for flag 1 comments, "1" otherwise.
        String delType;
        if(flag== 1){
            delType = "2";
        }else {
            delType = "1";
        }
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + "comment/del_article_comment").
                addHeader("A-uthorization", "Bearer " + MyApplication.access_token).
                addParams("del_type", delType).
                addParams("id", list.get(position).commenId).build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                // list is not cleared here. The page-1 reply clears it when ret is
                                // "200", and a failed reload leaves the old rows showing.
                                nowPage = 1;
                                initData();
                            } else {
                                // A missing status or msg key throws JSONException. It is caught
                                // below, so nothing is shown to the user.
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Post menu. Only menuType == 1 is passed, so the author sees 收藏/删除 and everyone else sees
     * 举报/私信. The first button always copies the article content.
     */
    private void setLongClicks(final int menuType, final String uId) {
        String firstLabel, secondLabel;
        // Only the author's own post, with menuType 1, gets 收藏/删除. Every other case, including any
        // other menuType, gets 举报/私信.
        if (uId.equals(MyApplication.id)) {
            if (menuType == 1) {
                firstLabel = "收藏";
                secondLabel = "删除";
            } else {
                firstLabel = "举报";
                secondLabel = "私信";
            }
        } else {
            firstLabel = "举报";
            secondLabel = "私信";
        }
        if (jubaoWindow == null) {
            jubaoWindow = manager.creatJuBaoWindow(context, firstLabel, secondLabel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("medicalapp", bean.info.article.content);
                            // 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            jubaoWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second button only shows a toast, 收藏成功 for the author and 举报成功
                            // for others. No request is sent.
                            if (uId.equals(MyApplication.id)) {
                                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                            }
                            jubaoWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For the author this deletes the whole article through delete(). For
                            // anyone else it opens the private-message screen for uId.
                            if (uId.equals(MyApplication.id)) {
                                delete();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("userId", uId);
                                MyApplication.openActivity(context, PersonalLetterActivity.class, bundle);
                            }
                            jubaoWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        // The fourth button only closes the menu.
                        @Override
                        public void onClick(View v) {
                            jubaoWindow.dismiss();
                        }
                    }
            );
        }
        jubaoWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        PopWindowManager.backgroundAlpha(context, (float) 0.4);//0.0-1.0
        jubaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                jubaoWindow = null;
                manager.backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Tapping the sort control again while the popup is open just closes it. currentLabel is the
     * current label text and decides which option is highlighted.
     */
    private void setPaiXu(String currentLabel) {
        // A non-null paixuWindow means the popup is open, so this tap closes it instead of opening
        // a second one.
        if (paixuWindow != null) {
            paixuWindow.dismiss();
        } else {
            View view;
            int[] location = new int[2];
            paixu_tv.getLocationOnScreen(location);
            // location[1] is the label's top edge on screen in pixels. A label 400 px or less from
            // the top uses popup_paixu2 and opens below it, and a lower label uses popup_paixu and
            // opens above it.
            if (location[1] <= 400) {
                view = LayoutInflater.from(context).inflate(R.layout.popup_paixu2, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.popup_paixu, null);
            }
            paixuWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            paixuWindow.setFocusable(true);
            paixuWindow.setOutsideTouchable(true);
            paixuWindow.setAnimationStyle(R.style.AnimationBottomFade);
            TextView daoxu = view.findViewById(R.id.daoxu);
            TextView redu = view.findViewById(R.id.redu);
            // Only the exact text 按热度 highlights the heat option. Any other label, including
            // whatever the layout starts with, highlights the reverse-order option.
            if (currentLabel.equals("按热度")) {
                daoxu.setTextColor(context.getResources().getColor(R.color.colors_8E8E8E));
                redu.setTextColor(context.getResources().getColor(R.color.colors_58A6DB));
            } else {
                daoxu.setTextColor(context.getResources().getColor(R.color.colors_58A6DB));
                redu.setTextColor(context.getResources().getColor(R.color.colors_8E8E8E));
            }
            if (location[1] <= 400) {
                // getHeight returns the WRAP_CONTENT value the window was built with (-2), not a
                // measured height. A label at y = 300 therefore places the popup at 300 + 2 + 70 =
                // 372, and the x offset is always 200 px left of the label.
                paixuWindow.showAtLocation(paixu_tv, Gravity.NO_GRAVITY, location[0] - 200, location[1] - paixuWindow.getHeight() + 70);
            } else {
                // The same arithmetic with -290: a label at y = 800 places the popup at 800 + 2 -
                // 290 = 512.
                paixuWindow.showAtLocation(paixu_tv, Gravity.NO_GRAVITY, location[0] - 200, location[1] - paixuWindow.getHeight() - 290);
            }
            manager.backgroundAlpha(context, (float) 0.4);//0.0-1.0
            paixuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    paixuWindow = null;
                    manager.backgroundAlpha(context, 1f);
                }
            });

            // Picking a sort sets the label, sends desc_type "2" or "1" and asks for page 1 again.
            // The old rows stay until the page-1 reply clears list.
            daoxu.setOnClickListener(v -> {
                paixu_tv.setText("按倒序");
                paixuWindow.dismiss();
                desc_type = "2";
                nowPage = 1;
                if (flag == 1) {
                    getOfficial();
                } else {
                    getdata();
                }
            });
            redu.setOnClickListener(v -> {
                paixu_tv.setText("按热度");
                paixuWindow.dismiss();
                desc_type = "1";
                nowPage = 1;
                if (flag == 1) {
                    getOfficial();
                } else {
                    getdata();
                }
            });
        }

    }

    /**
     * Sends a cai vote of type voteType, then updates is_zan, zanNum and the icons locally.
     */
    private void onCai(int voteType) {
        // Every ProgressDialogs.showProgressDialog in this class is called with no matching hide
        // here.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + addCai).
                addHeader("A-uthorization", "Bearer " + MyApplication.access_token).
                addParams("p_id", id).
                addParams("type", voteType + "").
                build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The reply body is not read, so any delivered response applies the local change.
                // From a zan (is_zan 1, zanNum 5), a cai gives zanNum 3 because the zan is removed
                // and the cai is subtracted. Pressing cai again at 2 adds 1 and returns to 0.
                if (is_zan == 0) {
                    is_zan = 2;
                    zanNum = zanNum - 1;
                    tv_zan_cai.setText(zanNum + "");
                    img_zan.setImageResource(R.mipmap.ic_zan_no);
                    img_cai.setImageResource(R.mipmap.ic_cai_yes);
                    tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                    tv_cai.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                } else if (is_zan == 1) {
                    is_zan = 2;
                    zanNum = zanNum - 2;
                    tv_zan_cai.setText(zanNum + "");
                    img_zan.setImageResource(R.mipmap.ic_zan_no);
                    img_cai.setImageResource(R.mipmap.ic_cai_yes);
                    tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                    tv_cai.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                } else if (is_zan == 2) {
                    is_zan = 0;
                    zanNum = zanNum + 1;
                    tv_zan_cai.setText(zanNum + "");
                    img_zan.setImageResource(R.mipmap.ic_zan_no);
                    img_cai.setImageResource(R.mipmap.ic_cai_no);
                    tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                    tv_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                }
            }
        });


    }

    /**
     * Sends a zan vote of type voteType and updates the local state the same way onCai does.
     */
    private void onZan(int voteType) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + addZan).
                addHeader("A-uthorization", "Bearer " + MyApplication.access_token).
                addParams("p_id", id).
                addParams("type", voteType + "").
                build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The reverse of onCai: from a cai (is_zan 2, zanNum 3), a zan gives zanNum 5 and
                // is_zan 1. Pressing zan again at 1 subtracts 1 and returns to 0.
                if (is_zan == 0) {
                    is_zan = 1;
                    zanNum = zanNum + 1;
                    tv_zan_cai.setText(zanNum + "");
                    img_zan.setImageResource(R.mipmap.ic_zan_yes);
                    img_cai.setImageResource(R.mipmap.ic_cai_no);
                    tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                    tv_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                } else if (is_zan == 1) {
                    is_zan = 0;
                    zanNum = zanNum - 1;
                    tv_zan_cai.setText(zanNum + "");
                    img_zan.setImageResource(R.mipmap.ic_zan_no);
                    img_cai.setImageResource(R.mipmap.ic_cai_no);
                    tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                    tv_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                } else if (is_zan == 2) {
                    is_zan = 1;
                    zanNum = zanNum + 2;
                    tv_zan_cai.setText(zanNum + "");
                    img_zan.setImageResource(R.mipmap.ic_zan_yes);
                    img_cai.setImageResource(R.mipmap.ic_cai_no);
                    tv_zan_cai.setTextColor(context.getResources().getColor(R.color.colors_3B98F7));
                    tv_cai.setTextColor(context.getResources().getColor(R.color.colors_333333));
                }
            }
        });


    }

    /**
     * Fetches one page of the flag 1 post: ti_id is the post, p is nowPage and desc_type is the
     * sort.
     */
    private void getOfficial() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + "forum/get_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", nowPage + "")
                .addParams("desc_type", desc_type)
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // Both spinners are stopped first, so the refresh or load-more indicator
                        // ends whatever the reply contains.
                        slidingLayout.finishLoadMore();
                        slidingLayout.finishRefresh();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Status "-100" sends the user to LoginActivity and stops. If the
                            // reply has no status key, getString throws, the catch logs it and
                            // handling goes on to the ret check.
                            if (object.getString("status") != null && object.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only ret "200" changes the screen. Any other ret, or an unparseable
                            // reply, leaves everything as it was.
                            if (object.getString("ret").equals("200")) {
                                // Clearing only for page 1 makes a page-1 reply replace the rows,
                                // while later pages are appended.
                                if (nowPage == 1) {
                                    list.clear();
                                }
                                wuxiaoxi.setVisibility(View.GONE);
                                bean = new Gson().fromJson(response, LuntanDetailResultBean.class);
                                if (bean.info.article.images != null) {
                                    // The gallery is built only from the first reply that has
                                    // images. A null image list hides only the dots and leaves the
                                    // pager in place.
                                    if (pageViews == null || pageViews.size() < 1)
                                        initIndicator(bean.info.article.images);
                                } else {
                                    indicator.setVisibility(View.GONE);
                                }
                                tv_title.setText(bean.info.article.title);
                                tv_name.setText(bean.info.article.authName);
                                tv_time.setText(bean.info.article.addtime);
                                tv_content.setText(bean.info.article.content);
                                if (!TextUtils.isEmpty(bean.info.article.topic)) {
                                    tv_huati.setText("#" + bean.info.article.topic);
                                    tv_huati.setVisibility(View.VISIBLE);
                                } else {
                                    tv_huati.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(bean.info.article.type_name)) {
                                    type.setText(bean.info.article.type_name);
                                    type.setVisibility(View.VISIBLE);
                                } else
                                    type.setVisibility(View.GONE);
                                yuedu_num.setText("" + bean.info.article.read_num);
                                userImg = bean.info.article.authImg;
                                authId = bean.info.article.authId;
                                ImageLoader.getInstance().displayImage(bean.info.article.authImg, iv_header);
                                // A page of 10 or more comments counts as full: load-more stays on
                                // and nowPage advances. A shorter page turns load-more off, so
                                // with 12 comments on page 1 the next load asks for page 2.
                                if (bean.info.comment != null && bean.info.comment.size() >= 10) {
                                    slidingLayout.setEnableLoadMore(true);
                                    nowPage += 1;
                                } else {
                                    slidingLayout.setEnableLoadMore(false);
                                }
                                if (bean.info.comment != null) {
                                    list.addAll(bean.info.comment);
                                } else {
                                    // The empty-state image appears only when page 1 has no
                                    // comment array. nowPage has not advanced in that case,
                                    // because a null comment list skipped the increment above.
                                    if (nowPage == 1)
                                        wuxiaoxi.setVisibility(View.VISIBLE);
                                    else wuxiaoxi.setVisibility(View.GONE);
                                }
                                adapter2.notifyDataSetChanged();
                                // The total from ping_num is shown only when at least one comment
                                // is loaded. Otherwise the label reads 0.
                                if (list != null && list.size() >= 1) {
                                    quanbuhuifu.setText("全部评论（" + bean.info.article.ping_num + "）");
                                } else {
                                    quanbuhuifu.setText("全部评论（0）");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Works the same as getOfficial, but against forumjy/get_detail, with three differences: the
     * school name before the time, the paging check after the list update, and a null check on
     * ping_num for the count.
     */
    private void getdata() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + "forumjy/get_detail")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("p", nowPage + "")
                .addParams("desc_type", desc_type)
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        slidingLayout.finishLoadMore();
                        slidingLayout.finishRefresh();
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status") != null && object.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                if (nowPage == 1) {
                                    list.clear();
                                }
                                wuxiaoxi.setVisibility(View.GONE);
                                bean = new Gson().fromJson(response, LuntanDetailResultBean.class);
                                if (bean.info.article.images != null) {
                                    if (pageViews == null || pageViews.size() < 1)
                                        initIndicator(bean.info.article.images);
                                } else {
                                    indicator.setVisibility(View.GONE);
                                }
                                tv_title.setText(bean.info.article.title);
                                tv_name.setText(bean.info.article.authName);
                                // The time line joins sc_name and addtime with a full-width bar,
                                // for example "name｜time".
                                tv_time.setText(bean.info.article.sc_name + "｜" + bean.info.article.addtime);
                                tv_content.setText(bean.info.article.content);
                                if (!TextUtils.isEmpty(bean.info.article.topic)) {
                                    tv_huati.setText("#" + bean.info.article.topic);
                                    tv_huati.setVisibility(View.VISIBLE);
                                } else {
                                    tv_huati.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(bean.info.article.type_name)) {
                                    type.setText(bean.info.article.type_name);
                                    type.setVisibility(View.VISIBLE);
                                } else
                                    type.setVisibility(View.GONE);
                                yuedu_num.setText("" + bean.info.article.read_num);
                                userImg = bean.info.article.authImg;
                                authId = bean.info.article.authId;
                                ImageLoader.getInstance().displayImage(bean.info.article.authImg, iv_header);
                                if (bean.info.comment != null) {
                                    list.addAll(bean.info.comment);
                                } else {
                                    if (nowPage == 1)
                                        wuxiaoxi.setVisibility(View.VISIBLE);
                                    else wuxiaoxi.setVisibility(View.GONE);
                                }

                                adapter2.notifyDataSetChanged();
                                // The same 10-comment threshold as getOfficial decides whether
                                // load-more continues and nowPage moves forward.
                                if (bean.info.comment != null && bean.info.comment.size() >= 10) {
                                    slidingLayout.setEnableLoadMore(true);
                                    nowPage += 1;
                                } else {
                                    slidingLayout.setEnableLoadMore(false);
                                }
                                // The count label uses ping_num whenever it is non-null, even if
                                // no comments are loaded.
                                if (bean.info.article.ping_num != null) {
                                    quanbuhuifu.setText("全部评论（" + bean.info.article.ping_num + "）");
                                } else {
                                    quanbuhuifu.setText("全部评论（0）");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Posts article_id to the read-count path chosen in onCreate. The reply is not used.
     */
    private void setNum(String id) {
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + addNum).
                addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("article_id", id)
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                    }
                });
    }

    /**
     * Reports the post through report_path. On failure the message is read from the "mas" key, and
     * a missing key throws and is only logged.
     */
    private void report() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + report_path).
                addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("ret").equals("200")) {
                        ToastUtil.showToast("举报成功");
                    } else {
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Deletes the whole article, not a comment. On status "1" it only shows a toast: the activity
     * stays open and nothing is reloaded.
     */
    private void delete() {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + "user/del_my_article").
                addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("article_id", id)
                .build().
                execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status").equals("1")) {
                                ToastUtil.showToast("删除成功");
                            } else {
                                ToastUtil.showToast(object.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

    }

    /**
     * 弹出评论对话框
     */
    private void showCommentDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // A new popup is built on every call. Setting it focusable after construction lets the
        // EditText take keyboard input, and outside touches dismiss it.
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        dialotPopwindow2.showAtLocation(rootView, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentContent = commentText.getText().toString().trim();
                // The trimmed text must be non-empty. A blank entry shows a toast and keeps the
                // popup open.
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
                // The button artwork follows the untrimmed length, so spaces alone show the active
                // state even though the tap above refuses them.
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
        // Focus and the soft keyboard are requested 300 ms after the popup is shown. SHOW_IMPLICIT
        // lets the system decline to open the keyboard.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    /**
     * Posts the comment to add_ping for this post. On ret "200" it clears list and reloads page 1.
     * Otherwise it shows the "mas" text, and a missing key is only logged.
     */
    private void submit(String info) {
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://new.medicalapp.example/index.php/" + add_ping)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("ret").equals("200")) {
                        ToastUtil.showToast("评论成功");
                        nowPage = 1;
                        list.clear();
                        initData();
                    } else {
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    private void saveImageToGallery(ImageView view) {
        // Saves the view's drawing cache, which is what is on screen at that size, encoded as PNG.
        // The quality value of 100 has no effect for PNG.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(
                Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
        // The "picture" folder under external storage is created when the path is not a plain
        // file. If it already exists as a directory, mkdir just returns false.
        if (!file.isFile()) {
            file.mkdir();
        }
        // The name is five random digits, for example "04719.png". Opening the stream truncates
        // any file that already has that name.
        String fileName = makeCheckCode();
        file = new File(file, fileName + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata, 0, bitmapdata.length);
            fos.flush();
            // The media-scan broadcast asks the system to index the new file so gallery apps can
            // list it. The success toast appears only when the write did not throw.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            MyApplication.getInstance().sendBroadcast(intent);
            ToastUtil.showToast("保存图片成功");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Builds five digits, each (int)(Math.random() * 10), so each is 0 to 9. As a string it keeps
     * leading zeros, which gives 100000 possible codes.
     */
    public String makeCheckCode() {
        StringBuffer sBuffer = new StringBuffer();
        final int len = 5;
        for (int x = 0; x < len; x++) {
            int digit = (int) (Math.random() * 10);
            sBuffer.append(digit);
        }
        return sBuffer.toString();
    }

    /**
     * Any String posted on EventBus reloads the comments from page 1 on the main thread, whatever
     * the string says.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(String event) {
        nowPage = 1;
        list.clear();
        initData();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the bus does not keep this finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Does nothing for flag 1 posts or before bean is loaded.
     */
    public void showShare() {
        if (flag == 1 || bean == null) {
            return;
        }
        String url = "http://cs.medicalapp.example/index.php/answer/push1/id/" + id;
        // The window is built only when none is showing, so a second tap while it is open does
        // nothing. Every share outcome dismisses it, and dismissing clears the field and the
        // dimming.
        if (shareWindow == null) {
            shareWindow = manager.createShareWindow(context, url, bean.info.article.title, bean.info.article.content, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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
            shareWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            manager.backgroundAlpha(context, (float) 0.4);//0.0-1.0
            shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    shareWindow = null;
                    manager.backgroundAlpha(context, 1f);
                }
            });
        }
    }
}
