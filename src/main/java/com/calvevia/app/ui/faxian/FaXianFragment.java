/*
 * Builds the discovery screen from three parts. There is an image carousel with its own dot row,
 * and a five-tab pager of course lists tied to a title strip. The first tab also holds horizontal
 * lists of sale items, group buys, subjects and premium offers, plus an advert image and a
 * countdown. onCreateView wires the views first, then fires four independent POST requests; each
 * callback appends to the field lists handed to the adapters and then notifies them. The countdown
 * comes from a Timer that posts a message each second to timeHandler, which steps the
 * DHour/DMin/DSecond fields on the handler's thread, and onDestroyView stops both. One popup field
 * is shared by two of the lists and is rebuilt after each dismissal.
 */
package com.calvevia.app.ui.faxian;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.ClassHomeBean;
import com.calvevia.app.bean.FaXianBean;
import com.calvevia.app.bean.FaXianKCBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.ui.WebViewActivity2;
import com.calvevia.app.ui.kefuService.DirectMessagesActivity;
import com.calvevia.app.ui.mail.BookingCarActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.AutofitViewPager;
import com.calvevia.app.view.ColorFlipPagerTitleView;
import com.calvevia.app.view.HorizontalListView;
import com.calvevia.app.view.NoScrollGridView;
import com.calvevia.app.view.banner.CustomData;
import com.calvevia.app.view.banner.CustomViewHolder2;
import com.calvevia.app.view.magicindicator.MagicIndicator;
import com.calvevia.app.view.magicindicator.ViewPagerHelper;
import com.calvevia.app.view.magicindicator.buildins.UIUtil;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 发现
 */
public class FaXianFragment extends BaseFragment implements View.OnClickListener {
    //轮播图
    private Banner banner;
    //底部轮播指示器
    private LinearLayout indicator;
    //banner指示器集合
    private List<ImageView> indicatorImages = new ArrayList<>();
    //底部轮播上一位置
    private int lastPosition = 0;
    /**
     * Carousel pages, one per lunboList entry and in the same order, so a carousel index mapped
     * back into range also indexes lunboList in the click handler.
     */
    private List<CustomData> mList = new ArrayList<>();
    /**
     * Carousel entries from the course index reply; filled only while empty, so repeat loads on
     * this instance keep the first set.
     */
    private List<ClassHomeBean.LunboInfo> lunboList = new ArrayList<>();

    /**
     * These image views are found in fragment_faxian itself, while guanggao_mail and the list
     * views below live in the first pager page and are assigned by initView.
     */
    private ImageView zhiboFx;
    private ImageView carFx;
    private ImageView my_kc;
    private ImageView guanggao_mail;
    /**
     * Countdown digits shown by timeHandler: total hours, then minutes, then seconds.
     */
    private TextView timedFx;
    private TextView timehFx;
    private TextView timemFx;

    private HorizontalListView ttmsFx;
    private NoScrollGridView pintuanFx;
    private HorizontalListView msxkFx;
    private HorizontalListView gdmsFx;

    /**
     * Each adapter is handed the list field next to it; getData appends to those lists and then
     * calls notifyDataSetChanged.
     */
    private FaXianMSAdapter adapterMS;
    private List<FaXianBean.MsShopBean> msList = new ArrayList<>();
    private FaXianTGAdapter adapterTG;
    private List<FaXianBean.Res2Bean> tgList = new ArrayList<>();

    private FaXianMSXKAdapter adapterXK;
    private List<FaXianBean.Res3Bean> xkList = new ArrayList<>();

    private FaXianGDMSAdapter adapterGDMS;
    private List<FaXianBean.Res4Bean> gdList = new ArrayList<>();

    /**
     * Popup shared by the subject and premium lists; non-null from the tap that builds it until it
     * is dismissed.
     */
    private PopWindowManager manager;
    private PopupWindow faxianWindow;

    /**
     * Ticking source for the countdown; created on a worker thread by startRun and cancelled in
     * onDestroyView.
     */
    private Timer timer;
    /**
     * Remaining time; DHour holds whole hours with full days folded in, so it can exceed 23.
     */
    private int DHour;
    private int DMin;
    private int DSecond;

    private AutofitViewPager mViewPager;
    private MagicIndicator tabLayout;//标题
    /**
     * Tab titles, matched by index to the pages added in initVpView.
     */
    private List<String> listTitles = new ArrayList<>();
    /**
     * Page data lists given to the pager adapters in initVpView and appended to by
     * getRecommendCourses.
     */
    private List<FaXianKCBean.RecommendBean> recommend = new ArrayList<>();
    private FXKCBannerAdapter fxkcBannerAdapter;

    private List<FaXianKCBean.FreeCourseBean> free_course = new ArrayList<>();
    private FXKCListAdapter2 adapter2;
    private List<FaXianKCBean.MsCourseBean> ms_course = new ArrayList<>();
    private FXKCListAdapter3 adapter3;

    private List<FaXianKCBean.ShopWkBean> shop_wk = new ArrayList<>();
    private FXKCListAdapter4 adapter4;

    private List<FaXianKCBean.ShopBookBean> shop_book = new ArrayList<>();
    private FXKCListAdapter5 adapter5;


    /**
     * Target of the advert image, set by getImageUrl; stays null until that reply arrives.
     */
    private String url;


    /**
     * Loading starts from onCreateView, so this hook does nothing here.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled and nulled so no further tick is queued once the views are gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Ticks already queued would otherwise still run and write to the countdown TextViews of a
        // destroyed view.
        timeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faxian, container, false);
        Eyes.translucentStatusBar(getActivity(), true);
        manager = new PopWindowManager();
        zhiboFx = view.findViewById(R.id.zhibo_fx);
        carFx = view.findViewById(R.id.car_fx);
        my_kc = view.findViewById(R.id.my_kc);
        banner = view.findViewById(R.id.banner);
        // Dot row under the carousel, filled by initIndicator.
        indicator = view.findViewById(R.id.indicator);
        // The fragment instance can outlive its view, so dots, titles and list items left from an
        // earlier view are dropped before new ones are made.
        indicatorImages.clear();
        listTitles.clear();
        recommend.clear();
        free_course.clear();
        ms_course.clear();
        shop_wk.clear();
        shop_book.clear();
        msList.clear();
        tgList.clear();
        xkList.clear();
        gdList.clear();

        // initVpView must run before initListener: it calls initView, which assigns guanggao_mail
        // and the list views that initListener attaches handlers to, and it creates the adapters
        // that the request callbacks notify.
        initVpView(view);
        initListener();
        // The four requests run independently and may finish in any order; each callback touches
        // only its own lists and views.
        getRecommendCourses();
        initData();
        getData();
        getImageUrl();
        return view;
    }

    /**
     * Binds the first pager page, not the fragment root: the shortcut buttons, countdown digits,
     * advert image and the four horizontal or grid lists with their adapters.
     */
    private void initView(View view) {
        view.findViewById(R.id.qxkt_fx).setOnClickListener(this);
        view.findViewById(R.id.msk_fx).setOnClickListener(this);
        view.findViewById(R.id.sjpt_fx).setOnClickListener(this);
        view.findViewById(R.id.mfkc_fx).setOnClickListener(this);
        ImageView mianfei=view.findViewById(R.id.mianfei);
        Glide.with(getActivity()).load(R.drawable.ic_faxian_mfkc).into(mianfei);

        timedFx = view.findViewById(R.id.timed_fx);
        timehFx = view.findViewById(R.id.timeh_fx);
        timemFx = view.findViewById(R.id.timem_fx);

        ttmsFx = view.findViewById(R.id.ttms_fx);
        guanggao_mail = view.findViewById(R.id.guanggao_mail);
        pintuanFx = view.findViewById(R.id.pintuan_fx);
        msxkFx = view.findViewById(R.id.msxk_fx);
        gdmsFx = view.findViewById(R.id.gdms_fx);

        // The casts hold because both fields are created as ArrayList and never reassigned.
        adapterMS = new FaXianMSAdapter(getContext(), (ArrayList<FaXianBean.MsShopBean>) msList);
        ttmsFx.setAdapter(adapterMS);
        adapterTG = new FaXianTGAdapter(getContext(), (ArrayList<FaXianBean.Res2Bean>) tgList);
        pintuanFx.setAdapter(adapterTG);
        adapterXK = new FaXianMSXKAdapter(getContext(), xkList);
        msxkFx.setAdapter(adapterXK);
        adapterGDMS = new FaXianGDMSAdapter(getContext(), gdList);
        gdmsFx.setAdapter(adapterGDMS);
    }

    /**
     * Builds the five pages in a fixed order and binds the title strip to the pager.
     */
    private void initVpView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.vPager);
        // Titles pair with pages by index, so any reordering here must match the arrayList order
        // further down.
        listTitles.add("推荐");
        listTitles.add("免费课程");
        listTitles.add("高端课程");
        listTitles.add("秒杀课程");
        listTitles.add("书籍干货");
        // Holds the pager's pages in display order.
        ArrayList<View> arrayList = new ArrayList<>();
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_faxian, null);
        HorizontalListView tuijian = view1.findViewById(R.id.tuijian);

        // The first page carries the shortcut row and sale lists, so its views are bound before it
        // joins the pager.
        initView(view1);
        fxkcBannerAdapter = new FXKCBannerAdapter(getContext(), recommend);
        tuijian.setAdapter(fxkcBannerAdapter);
        tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Values above 1 open the preview screen with sort and course id; 1, 0 or any
                // lower value opens the video shop screen with only the id.
                if (recommend.get(i).getIs_wk_kc() > 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sort", recommend.get(i).getSort_id());
                    bundle.putString("kecheng_id", recommend.get(i).getId());
                    MyApplication.openActivity(getContext(), PreviewCurriculumActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", recommend.get(i).getId());
                    MyApplication.openActivity(getContext(), ShopInfoForVideoActivity.class, bundle);
                }
            }
        });


        // The remaining four pages share one layout, each with a vertical RecyclerView over its
        // own data list.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.xrecyclerview_notitle, null);
        RecyclerView list2 = view2.findViewById(R.id.recyclerView);
        list2.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter2 = new FXKCListAdapter2(getContext(), free_course);
        list2.setAdapter(adapter2);


        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.xrecyclerview_notitle, null);
        RecyclerView list3 = view3.findViewById(R.id.recyclerView);
        list3.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter3 = new FXKCListAdapter3(getContext(), ms_course);
        list3.setAdapter(adapter3);

        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.xrecyclerview_notitle, null);
        RecyclerView list4 = view4.findViewById(R.id.recyclerView);
        list4.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter4 = new FXKCListAdapter4(getContext(), shop_wk);
        list4.setAdapter(adapter4);

        View view5 = LayoutInflater.from(getActivity()).inflate(R.layout.xrecyclerview_notitle, null);
        RecyclerView list5 = view5.findViewById(R.id.recyclerView);
        list5.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter5 = new FXKCListAdapter5(getContext(), shop_book);
        list5.setAdapter(adapter5);

        // Page order is recommend, free, shop_wk, ms_course, book, so tab 2 (高端课程) shows shop_wk
        // and tab 3 (秒杀课程) shows ms_course.
        arrayList.add(view1);
        arrayList.add(view2);
        arrayList.add(view4);
        arrayList.add(view3);
        arrayList.add(view5);
        ViewPagerViewAdapter adapter = new ViewPagerViewAdapter(arrayList);
        mViewPager.setAdapter(adapter);
        // With a limit equal to the page count (5), every page stays attached, so no list is torn
        // down while swiping between tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setCurrentItem(0);
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Sets how far across the strip the selected title sits when the strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return listTitles == null ? 0 : listTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is drawn 15sp bold, near-black normally and red when selected.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(listTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                simplePagerTitleView.setNormalColor(Color.parseColor("#1B1B1B"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#FE4648"));
                // Tapping a title moves the pager; the other direction, pager to strip, comes from
                // ViewPagerHelper.bind below.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(10);
                // MODE_EXACTLY draws the line at the fixed 40 dp width set below rather than at
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 5));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 20));
                // The leading edge accelerates and the trailing edge decelerates, so the line
                // stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#FE4648"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the strip so the line and title
        // colours follow swipes.
        ViewPagerHelper.bind(tabLayout, mViewPager);
    }

    /**
     * Must run after initView, since guanggao_mail and the four list views are null before it.
     */
    private void initListener() {
        zhiboFx.setOnClickListener(this);
        my_kc.setOnClickListener(this);
        carFx.setOnClickListener(this);
        guanggao_mail.setOnClickListener(this);
        pintuanFx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //拼团
                FaXianBean.Res2Bean bean =  tgList.get(i);
                // Only entries with a group link react; the link goes out as a plain ACTION_VIEW
                // intent, so whichever app handles it opens.
                if (!TextUtils.isEmpty(bean.getGroup_url())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(bean.getGroup_url()));
                    getActivity().startActivity(intent);
                }
            }
        });
        ttmsFx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //秒杀
                FaXianBean.MsShopBean bean =  msList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Sale items open the shop detail screen with only the item id.
                MyApplication.openActivity(getActivity(), ShopInfoActivity.class, bundle);
            }
        });
        msxkFx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //秒杀学科
                FaXianBean.Res3Bean bean =  xkList.get(i);
                // A window is built only when none exists. Its button handlers capture this tap's
                // bean, and because onDismiss nulls the field, the next tap builds a fresh window
                // for its own item.
                if (faxianWindow == null) {
                    // The three handlers are passed in button order: course list, book list, then
                    // the teacher page, all keyed by the subject id.
                    faxianWindow = manager.createfaXianWindow(getActivity(), "msxk",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getId());
                            MyApplication.openActivity(getActivity(), FXCurriculumListActivity.class, bundle);
                            faxianWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", bean.getId());
                            MyApplication.openActivity(getActivity(), FXBookListActivity.class, bundle);
                            faxianWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The teacher page address is formed by putting the subject id into a
                            // fixed path.
                            String teacherUrl = "https://api.medmall.example/index.php/index/teacher_x_qing/id/" + bean.getId() + ".html";
                            Bundle bundle = new Bundle();
                            bundle.putString("url", teacherUrl);
                            MyApplication.openActivity(getActivity(), WebViewActivity2.class, bundle);
                            faxianWindow.dismiss();
                        }
                    });
                }
                // The window is centred over the tapped view's window, and the activity behind is
                // dimmed to 40% alpha until dismissal.
                faxianWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                PopWindowManager.backgroundAlpha(getActivity(), 0.4f);
                // However the window is closed, the listener clears the shared field and restores
                // full alpha.
                faxianWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        faxianWindow = null;
                        PopWindowManager.backgroundAlpha(getActivity(), 1f);
                    }
                });
            }
        });
        gdmsFx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //高端秒杀
                FaXianBean.Res4Bean bean =  gdList.get(i);
                if (faxianWindow == null) {
                    // Premium offers follow the same pattern: the first and third buttons open the
                    // item's url_1 or url_3 in a web page, and the second opens direct messages. A
                    // tap on a button whose link is empty does nothing and the window stays open.
                    faxianWindow = manager.createfaXianWindow(getActivity(), "gdms",
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getUrl_1())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", bean.getUrl_1());
                                MyApplication.openActivity(getActivity(), WebViewActivity2.class, bundle);
                                faxianWindow.dismiss();
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyApplication.openActivity(getActivity(), DirectMessagesActivity.class);
                            faxianWindow.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bean.getUrl_3())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", bean.getUrl_3());
                                MyApplication.openActivity(getActivity(), WebViewActivity2.class, bundle);
                                faxianWindow.dismiss();
                            }
                        }
                    });
                }
                faxianWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                PopWindowManager.backgroundAlpha(getActivity(), 0.4f);
                faxianWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        faxianWindow = null;
                        PopWindowManager.backgroundAlpha(getActivity(), 1f);
                    }
                });
            }
        });
        // Keeps the dot row in step with the carousel: the previous page's dot turns grey and the
        // new page's dot turns blue.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                //无限轮播：取模得到真实图片位置
                indicatorImages.get((lastPosition + mList.size()) % mList.size()).setImageResource(R.mipmap.ic_banner_buttom_hui);
                indicatorImages.get((position + mList.size()) % mList.size()).setImageResource(R.mipmap.ic_banner_buttom_lan);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public void onClick(View view) {
        // The five shortcut ids open the course list screen with a sort code from 1 to 5; the
        // other buttons open live, car booking or the advert page.
        switch (view.getId()) {
            case R.id.zhibo_fx:
                MyApplication.openActivity(getActivity(), LiveListActivity.class);
                break;
            case R.id.car_fx:
                //用车
                MyApplication.openActivity(getActivity(), BookingCarActivity.class);
                break;
            case R.id.my_kc:
                //我的课程
                Bundle bundle = new Bundle();
                bundle.putString("sort", "5");
                MyApplication.openActivity(getActivity(), MyCurriculumListActivity.class, bundle);
                break;
            case R.id.qxkt_fx:
                //全息课堂
                Bundle bundlekt = new Bundle();
                bundlekt.putString("sort", "4");
                MyApplication.openActivity(getActivity(), MyCurriculumListActivity.class, bundlekt);
                break;
            case R.id.msk_fx:
                //秒杀课
                Bundle msBundle = new Bundle();
                msBundle.putString("sort", "3");
                MyApplication.openActivity(getActivity(), MyCurriculumListActivity.class, msBundle);
                break;
            case R.id.sjpt_fx:
                //视讲平台
                Bundle sjBundle = new Bundle();
                sjBundle.putString("sort", "2");
                MyApplication.openActivity(getActivity(), MyCurriculumListActivity.class, sjBundle);
                break;
            case R.id.mfkc_fx:
                //免费课程
                Bundle mfkcBundle = new Bundle();
                mfkcBundle.putString("sort", "1");
                MyApplication.openActivity(getActivity(), MyCurriculumListActivity.class, mfkcBundle);
                break;
            case R.id.guanggao_mail:
                //活动和广告
                Bundle guanggaoBundle = new Bundle();
                // url comes from getImageUrl; before that reply arrives it is null.
                guanggaoBundle.putString("url", url);
                guanggaoBundle.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, guanggaoBundle);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化Banner底部
     */
    private void initIndicator(List<CustomData> list) {
        //无限轮播
        indicatorImages.clear();
        // Old dots are removed first so a reload does not leave extra dots out of step with the
        // pages.
        indicator.removeAllViews();
        // One dot per page; the first starts blue to match the carousel's starting page.
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams custom_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            custom_params.leftMargin = 5;
            custom_params.rightMargin = 5;
            if (i == 0) {
                imageView.setImageResource(R.mipmap.ic_banner_buttom_lan);
            } else {
                imageView.setImageResource(R.mipmap.ic_banner_buttom_hui);
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, custom_params);
        }
        // The carousel starts only after the dots exist, since onPageSelected indexes
        // indicatorImages.
        banner.setAutoPlay(true).setPages(list, new CustomViewHolder2()).setBannerStyle(0).setBannerAnimation(Transformer.Scale).start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List datas, int position) {
                //获取无限轮播的真实位置
                position = (position + mList.size()) % mList.size();
                Bundle bundle = new Bundle();
                bundle.putString("url", lunboList.get(position).url);
                bundle.putInt("flag", 7);
                MyApplication.openActivity(getActivity(), WebViewActivity.class, bundle);
            }
        });
    }

    /**
     * Fetches the type 7 advert. On status "1" it shows res.pic in guanggao_mail and keeps res.url
     * for its click, and otherwise it toasts the mas text. Bad JSON or missing keys are printed
     * and ignored.
     */
    private void getImageUrl() {
        OkHttpUtils.post().url("https://api.medmall.example/index.php/kechengs/get_back_image")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "7")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only status "1" counts as success; any other value shows the server
                            // text.
                            if (obj.getString("status").equals("1")) {
                                JSONObject res = obj.getJSONObject("res");
                                String pic = res.getString("pic");
                                url = res.getString("url");
                                ImageLoader.getInstance().displayImage(pic, guanggao_mail);
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        // Shows a progress dialog, then loads the course index to get the carousel images.
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post().url("https://api.medmall.example/index.php/Kecheng/ke_index_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", "1")
                .addParams("sort_id", "0")
                .addParams("type", "1")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        ClassHomeBean bean = new Gson().fromJson(response, ClassHomeBean.class);
                        if (bean.ret.equals("200")) {
                            // The raw reply is cached under classInfoString whenever ret is 200.
                            SharedPreferencesUtil.putSharePre(getActivity(), "classInfoString", response);
                            //设置轮播图
                            if (lunboList.size() == 0 && bean.info.lunbo != null) {
                                lunboList.addAll(bean.info.lunbo);
                            }
                            // mList is cleared first so rebuilding does not append duplicates.
                            mList.clear();
                            for (int i = 0; i < lunboList.size(); i++) {
                                mList.add(new CustomData(lunboList.get(i).pic, "", false));
                            }
                            //设置指示器
                            initIndicator(mList);
                        } else {
                            ToastUtil.showToast(bean.mas);
                        }
                    }
                });
    }

    /**
     * Loads the sale, group buy, subject and premium sections in one reply. Each list is appended
     * to, and its adapter refreshed, only when that section is present and non-empty.
     */
    private void getData() {
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post().url("https://api.medmall.example/index.php/live/ms_group_tea_high")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The reply is parsed twice: first as a JSONObject to read status,
                            // then by Gson into FaXianBean for the sections.
                            if (obj.getString("status").equals("1")) {
                                FaXianBean bean = new Gson().fromJson(response, FaXianBean.class);
                                if (bean.getRes1() != null) {
                                    // res1 also carries ms_time, which starts the countdown.
                                    setTime(bean.getRes1().getMs_time());
                                    if (bean.getRes1().getMs_shop() != null) {
                                        if (bean.getRes1().getMs_shop().size() >= 1) {
                                            msList.addAll(bean.getRes1().getMs_shop());
                                            adapterMS.notifyDataSetChanged();
                                        }
                                    }
                                }
                                if (bean.getRes2() != null) {
                                    if (bean.getRes2().size() >= 1) {
                                        tgList.addAll(bean.getRes2());
                                        adapterTG.notifyDataSetChanged();
                                    }
                                }
                                if (bean.getRes3() != null) {
                                    if (bean.getRes3().size() >= 1) {
                                        xkList.addAll(bean.getRes3());
                                        adapterXK.notifyDataSetChanged();
                                    }
                                }
                                if (bean.getRes4() != null) {
                                    if (bean.getRes4().size() >= 1) {
                                        gdList.addAll(bean.getRes4());
                                        adapterGDMS.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // Error text is read from msg here, while getImageUrl and initData
                                // read mas.
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the five pager pages from one reply; a null section leaves that page as it is.
     */
    private void getRecommendCourses() {
        OkHttpUtils.post().url("https://api.medmall.example/index.php/live/recommend")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("status").equals("1")) {
                                FaXianKCBean bean = new Gson().fromJson(response, FaXianKCBean.class);
                                if (bean.getRecommend() != null) {
                                    recommend.addAll(bean.getRecommend());
                                    fxkcBannerAdapter.notifyDataSetChanged();
                                }
                                if (bean.getFree_course() != null) {
                                    free_course.addAll(bean.getFree_course());
                                    adapter2.notifyDataSetChanged();
                                }
                                if (bean.getMs_course() != null) {
                                    ms_course.addAll(bean.getMs_course());
                                    adapter3.notifyDataSetChanged();
                                }
                                if (bean.getShop_wk() != null) {
                                    shop_wk.addAll(bean.getShop_wk());
                                    adapter4.notifyDataSetChanged();
                                }

                                if (bean.getShop_book() != null) {
                                    shop_book.addAll(bean.getShop_book());
                                    adapter5.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.showToast(obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private void setTime(String ms_time) {
        try {
            long now = System.currentTimeMillis();
            // ms_time is a count of seconds held as a string; appending three zeros turns it into
            // milliseconds, so "1700000000" becomes 1700000000000. A non-numeric value throws, is
            // caught below, and the countdown never starts.
            long targetMillis = Long.parseLong(ms_time + "000");
            // The absolute value gives a positive span whether the target time is in the past or
            // the future. For example, 93784 s splits into days = 1, hours = 2, minutes = 3,
            // seconds = 4, which gives DHour 26, DMin 3 and DSecond 4.
            long diffSeconds = Math.abs((now - targetMillis) / 1000);

            long months = diffSeconds / (3600 * 24 * 30);
            long days = diffSeconds / (3600 * 24);
            long hours = (diffSeconds - days * (3600 * 24)) / 3600;
            long minutes = (diffSeconds - days * (3600 * 24) - hours * 3600) / 60;
            long seconds = diffSeconds - days * (3600 * 24) - hours * 3600 - minutes * 60;
            // Days fold into hours, so the display never shows a separate day count.
            DHour = (int) (days * 24 + hours);
            DMin = (int) (minutes);
            DSecond = (int) (seconds);
            startRun();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 is the only message sent, one per timer tick.
            if (msg.what == 1) {
                // The step happens before display, so the first value shown is one second below
                // what setTime computed.
                computeTime();
                timedFx.setText(DHour + "");
                timehFx.setText(DMin + "");
                timemFx.setText(DSecond + "");
                // When a tick lands on 0:0:0, that is shown once and the fields then jump to
                // 167:59:59, one second short of 168 hours, so the next tick shows 167:59:58.
                if (DHour <= 0 && DMin <= 0 && DSecond <= 0) {
                    DHour = 167;
                    DMin = 59;
                    DSecond = 59;
                }
            }
        }
    };

    /***
     * 开始执行
     */
    private void startRun() {
        // The Timer is created on a short-lived thread. Its task runs on the Timer's own thread,
        // so it only posts a message and leaves all view work to timeHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                timer = new Timer();
                // The first tick comes after one second, then one every second.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    }
                }, 1000, 1000);
            }
        }).start();
    }

    /***
     * 计算时间倒计时
     */
    private void computeTime() {
        // Borrows like a clock: 0:1:0 steps to 0:0:59 and 1:0:0 to 0:59:59.
        if (DSecond > 0) {
            DSecond--;
        } else if (DMin > 0) {
            DMin--;
            DSecond = 59;
        } else if (DHour > 0) {
            DHour--;
            DMin = 59;
            DSecond = 59;
        } else {
            // If the count is already at zero, as when setTime computed no difference, it restarts
            // at 167:59:59 instead of stopping.
            DHour = 167;
            DMin = 59;
            DSecond = 59;
        }
    }
}
