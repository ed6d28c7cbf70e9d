/*
 * Shows one user's profile: a header with avatar, name, two school names, a sex icon, a bio line
 * and a background image, and four swipeable lists (posts, two answer lists split from one
 * request, and quick questions), each in a pull-to-refresh layout that loads in pages. onCreate
 * reads the intent extras, then initView builds the header, the pages and their adapters and calls
 * initListener to wire refresh, load-more and long-press delete before the first requests go out.
 * Each list request appends to its backing list and moves its page counter forward only when the
 * response looks like a full page. Refresh and a successful delete clear the list and reset its
 * counter to 1 before fetching again. Whether the profile is the signed-in user's own decides the
 * header button, bio editing and whether long-press deletion is offered.
 */
package com.calvevia.app.ui.mine;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.KWKDBean;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.bean.PersonalLetterBean;
import com.calvevia.app.bean.RMDYBean;
import com.calvevia.app.bean.ShouyeBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.kefuService.ChatActivity;
import com.calvevia.app.ui.kefuService.CustomerServiceActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.ColorFlipPagerTitleView;
import com.calvevia.app.view.magicindicator.MagicIndicator;
import com.calvevia.app.view.magicindicator.ViewPagerHelper;
import com.calvevia.app.view.magicindicator.buildins.UIUtil;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人私信首页
 */

public class PersonalLetterActivity extends BaseActivity {

    /**
     * Avatar view. It can be set from three places: the "img" extra (own profile only),
     * getUserInfo's u_pic and getLunTuanList's info.img.
     */
    private CircleImageView mCivUserHead;

    /**
     * Header button whose label and click target depend on whether the profile is the user's own:
     * it opens PersonActivity for the own profile and ChatActivity for anyone else.
     */
    private TextView mIvLetter;

    private TextView mTvUserName;

    /**
     * mTvSchool and benke hold two school names. For the own profile they start from
     * MyApplication.ybm (sc and bk) and are then replaced by sc_name and bk_name from getUserInfo.
     */
    private TextView mTvSchool;
    private TextView benke;

    private MagicIndicator tabLayout;

    private ViewPager mViewPager;

    /**
     * The activity itself, kept in a field so the anonymous listener classes below can pass a
     * Context without reaching for an outer "this".
     */
    private PersonalLetterActivity context;
    private ListView listview1;
    private ListView listview2;
    private ListView listview3;
    private ListView listview4;
    private PersonTieZiAdapter adapter;
    private PersonMingShiAdapter adapter2;
    private PersonXueZhangAdapter adapter3;
    private PersonWenDaAdapter adapter4;
    /**
     * Rows of the posts tab. getLunTuanList appends to it, and adapter holds the same list, so
     * every change must be followed by adapter.notifyDataSetChanged.
     */
    private List<LuntanListResultBean.LuntanInfoBean> list1 = new ArrayList<>();
    private SmartRefreshLayout slidingLayout;
    private SmartRefreshLayout slidingLayout2;
    private SmartRefreshLayout slidingLayout3;
    private SmartRefreshLayout slidingLayout4;
    /**
     * Root layout used as the anchor for the delete and bio popups. It is also passed into the two
     * answer-tab adapters.
     */
    private RelativeLayout rl;

    /**
     * Id of the profile being shown, taken from the "userId" extra. It is sent as the id or
     * user_id parameter of every profile and list request.
     */
    private String userId;
    /**
     * isOwnProfile is true only when the shown profile is the signed-in user's own. It enables bio editing,
     * item deletion and the onResume sex refresh.
     */
    private boolean isOwnProfile = false;
    /**
     * Bio editing popup. showCommentDialog builds a new one on each call and overwrites this
     * field.
     */
    private PopupWindow dialotPopwindow2;
    /**
     * Chat account name built from userId with a fixed prefix. It is passed to ChatActivity under
     * the "userName" key.
     */
    private String chatUserName;
    private List<String> listTitles = new ArrayList<>();
    /**
     * Non-null only while a delete confirmation is on screen. The long-press handlers test it so
     * that a second long press cannot stack another popup, and the dismiss listener sets it back
     * to null.
     */
    private PopupWindow deleteWindow;
    private PopWindowManager manager;
    /**
     * Value of the "authName" extra, passed on to ChatActivity as "name".
     */
    private String name;
    private String img;
    private ImageView sex,bg;
    /**
     * Next page to request for the posts tab. It starts at 1 and is incremented only after a
     * response with more than nine articles.
     */
    private int page = 1;
    /**
     * Next page for the shared answer request that fills both the second and the third tab.
     */
    private int page2 = 1;
    private int page3 = 1;
    /**
     * Next page for the quick-question tab, handled the same way as page.
     */
    private int page4 = 1;
    private ImageView my_xinxi;
    /**
     * Rows of the quick-question tab, filled by getWenDaList.
     */
    private ArrayList<KWKDBean.ResBean> list4 = new ArrayList<>();
    /**
     * list2 and list3 are both filled by one getAnswerLists response, split on answer_type.
     */
    private ArrayList<RMDYBean.ResBean> list2 = new ArrayList<>();
    private ArrayList<RMDYBean.ResBean> list3 = new ArrayList<>();
    /**
     * Bio line. Its text is set only by getLunTuanList and submit, and a click opens the editor
     * only for the own profile.
     */
    private TextView content;
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_letter);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this); // 状态栏字体颜色变黑
        context = this;
        manager = new PopWindowManager();
        // The intent must carry "userId": initView calls equals on it, so a missing extra throws
        // there.
        this.userId = getIntent().getStringExtra("userId");
        this.img = getIntent().getStringExtra("img");
        this.image = getIntent().getStringExtra("imge");
        this.name = getIntent().getStringExtra("authName");
        // The chat name is fixed here once, from the userId read above.
        chatUserName = "YYM_" + userId;
        initView();
        // All five requests run at once and their responses can arrive in any order. getUserInfo and
        // getLunTuanList both set the name and avatar, so whichever response lands last decides
        // what is shown.
        getUserInfo();
        getGuangGao();
        getLunTuanList(userId);
        getWenDaList();
        getAnswerLists();
    }


    /**
     * Binds the header views, decides isOwnProfile, builds the four list pages with their adapters
     * and the tab strip, and ends with initListener. isOwnProfile is set before any adapter is
     * constructed.
     */
    private void initView() {
        rl = findViewById(R.id.rls);
        bg = findViewById(R.id.bg);
        my_xinxi = findViewById(R.id.my_xinxi);
        sex = findViewById(R.id.sex);
        content = findViewById(R.id.content);
        benke = findViewById(R.id.benke);
        // The message icon opens customer service on every profile, own or not.
        my_xinxi.setOnClickListener(v -> {
            MyApplication.openActivity(context, CustomerServiceActivity.class);
        });
        findViewById(R.id.tv_back_personalLetter_activity).setOnClickListener(v -> {
            finish();
        });

        mCivUserHead = findViewById(R.id.civ_userHead_personalLetter_activity);

        mIvLetter = findViewById(R.id.iv_letter_personalLetter_activity);

        mTvUserName= findViewById(R.id.tv_userName_personalLetter_activity);

        mTvSchool= findViewById(R.id.tv_school_personalLetter_activity);

        tabLayout = findViewById(R.id.tab_layout);

        mViewPager = findViewById(R.id.vPager);

        // The own-profile test compares the requested id with MyApplication.id. The result drives
        // the button label, the header seeding and every adapter's delete flag.
        if (userId.equals(MyApplication.id)) {
            isOwnProfile = true;
            mIvLetter.setText("编辑资料");
            if (!TextUtils.isEmpty(img)) {
                ImageLoader.getInstance().displayImage(img, mCivUserHead);
            }
           // For the own profile the header name comes from MyApplication.u_name at first.
           // getUserInfo or getLunTuanList may replace it once their responses arrive.
           if (!TextUtils.isEmpty(MyApplication.u_name)) {
                mTvUserName.setText(MyApplication.u_name);
            }
            // For the own profile the school names are taken from MyApplication.ybm first. getUserInfo
            // later replaces them only when the server sends non-empty values.
            ShouyeBean.YBM ybm = MyApplication.ybm;
            mTvSchool.setText(ybm.ybm_name.sc);
            benke.setText(ybm.ybm_name.bk);

        }else {
            isOwnProfile = false;
            mIvLetter.setText("私信");
        }

        // Clicks on the bio are ignored unless the profile is the user's own, so other users' bios
        // are read-only.
        content.setOnClickListener(v -> {
            if (isOwnProfile)
            showCommentDialog();
        });
        // Re-tests the ids rather than reading isOwnProfile. Both give the same answer because
        // neither value changes after initView.
        mIvLetter.setOnClickListener(v -> {
            if (userId.equals(MyApplication.id)) {
                MyApplication.openActivity(context,PersonActivity.class);
            } else {
                // The chat screen gets the chat name, the name currently shown in the header
                // (which may already have been updated by a response) and the "authName" extra.
                Bundle bundle = new Bundle();
                bundle.putString("userName", chatUserName);
                bundle.putString("st", mTvUserName.getText().toString());
                bundle.putString("name", name);
                MyApplication.openActivity(context, ChatActivity.class, bundle);
            }
        });

        // Page views go into the pager in the order posts, answers type 1, answers of other types,
        // quick questions. listTitles below must keep the same order, or tab labels will sit over
        // the wrong lists.
        ArrayList<View> views = new ArrayList<>();
        // All four pages inflate the same include_list layout. Each findViewById is called on its
        // own page view, so the shared ids resolve to that page's refresh layout and list.
        View tieZiPage = LayoutInflater.from(context).inflate(R.layout.include_list, null);
       slidingLayout = tieZiPage.findViewById(R.id.slidingLayout);
        listview1 = tieZiPage.findViewById(R.id.listview);
        // isOwnProfile is decided above and passed by value into every adapter, so the adapters must be
        // built after it is set. Changing isOwnProfile later does not reach them.
        adapter = new PersonTieZiAdapter(context, list1, "1", isOwnProfile);
        listview1.setAdapter(adapter);

        View mingShiPage = LayoutInflater.from(context).inflate(R.layout.include_list, null);
       slidingLayout2 = mingShiPage.findViewById(R.id.slidingLayout);
        listview2 = mingShiPage.findViewById(R.id.listview);
        adapter2 = new PersonMingShiAdapter(context, list2, rl, "msxz", isOwnProfile);
        listview2.setAdapter(adapter2);

        View xueZhangPage = LayoutInflater.from(context).inflate(R.layout.include_list, null);
       slidingLayout3 = xueZhangPage.findViewById(R.id.slidingLayout);
        listview3 = xueZhangPage.findViewById(R.id.listview);
        adapter3 = new PersonXueZhangAdapter(context, list3, rl, "xzjh", isOwnProfile);
        listview3.setAdapter(adapter3);

        View wenDaPage = LayoutInflater.from(context).inflate(R.layout.include_list, null);
       slidingLayout4 = wenDaPage.findViewById(R.id.slidingLayout);
        listview4 = wenDaPage.findViewById(R.id.listview);
        adapter4 = new PersonWenDaAdapter(context, list4, "4", isOwnProfile);
        listview4.setAdapter(adapter4);

        views.add(tieZiPage);
        views.add(mingShiPage);
        views.add(xueZhangPage);
        views.add(wenDaPage);

        // The pager adapter gets a fixed list of the four views already built, so the pages are
        // not recreated when the user swipes.
        ViewPagerViewAdapter vPagerAdapter = new ViewPagerViewAdapter(views);
        mViewPager.setAdapter(vPagerAdapter);
        // Four labels, one for each page above and in the same positions; the navigator's getCount
        // reads this list's size.
        listTitles.add("发帖");
        listTitles.add("名师答疑");
        listTitles.add("学长答疑");
        listTitles.add("快问快答");

        // 定义一个滚动指示器，定义一个指示器适配器
        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        // Builds the tab strip: each title is a ColorFlipPagerTitleView that switches between grey
        // and dark text, and a rounded blue line shows the selected tab.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // listTitles is filled earlier in initView, so this returns 4 once setAdapter
                // runs.
                return listTitles == null ? 0 : listTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A title view is built for each index. The index is captured by the click
                // listener, so tapping a title moves the pager to the matching page.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);

                simplePagerTitleView.setText(listTitles.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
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
                // Indicator line: 3dp high and 30dp wide with a 20dp corner radius, drawn 6px from
                // the bottom, with an accelerating start and decelerating end while it moves
                // between tabs.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(6.0f);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 30));
                indicator.setRoundRadius(UIUtil.dip2px(context, 20));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#3B98F7"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Binding keeps the tab strip in step with swipes. Title clicks already move the pager, so
        // both directions stay in sync.
        ViewPagerHelper.bind(tabLayout, mViewPager);
        // initListener needs the four adapters and refresh layouts created above, so it must run
        // last.
        initListener();
    }


    /**
     * Wires pull-to-refresh and load-more for each page and the long-press delete flow for each
     * adapter. Load-more reuses the current page counter; refresh resets it to 1 after clearing
     * the list.
     */
    private void initListener() {
        // Auto load-more starts a fetch when the list is scrolled to its end. Each response can
        // switch load-more off again when a short page comes back.
        slidingLayout.setEnableAutoLoadMore(true);
        slidingLayout.setEnableLoadMore(true);
        slidingLayout.setEnableRefresh(true);
        // Refresh empties the list and notifies the adapter before fetching, so the rows vanish at
        // once and page 1 is appended to an empty list.
        slidingLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list1.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getLunTuanList(userId);
            }
        });
        // Load-more sends the current page value, which the previous response already incremented;
        // for example, after a full first page it asks for p=2.
        slidingLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getLunTuanList(userId);
            }
        });


        slidingLayout2.setEnableAutoLoadMore(true);
        slidingLayout2.setEnableLoadMore(true);
        slidingLayout2.setEnableRefresh(true);
        // Tabs 2 and 3 are filled by the same getAnswerLists call. Refreshing either one clears both
        // lists and resets the shared page2, or the other tab would keep stale rows and get
        // duplicates.
        slidingLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list2.clear();
                adapter2.notifyDataSetChanged();
                list3.clear();
                adapter3.notifyDataSetChanged();
                page2=1;
                getAnswerLists();
            }
        });
        slidingLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getAnswerLists();
            }
        });

        slidingLayout3.setEnableAutoLoadMore(true);
        slidingLayout3.setEnableLoadMore(true);
        slidingLayout3.setEnableRefresh(true);
        slidingLayout3.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list2.clear();
                adapter2.notifyDataSetChanged();
                list3.clear();
                adapter3.notifyDataSetChanged();
                page2=1;
                getAnswerLists();
            }
        });
        slidingLayout3.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getAnswerLists();
            }
        });

        slidingLayout4.setEnableAutoLoadMore(true);
        slidingLayout4.setEnableLoadMore(true);
        slidingLayout4.setEnableRefresh(true);
        // Quick-question refresh clears only list4 and page4, because this tab has its own
        // request.
        slidingLayout4.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                list4.clear();
                adapter4.notifyDataSetChanged();
                page4 = 1;
                getWenDaList();
            }
        });
        slidingLayout4.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getWenDaList();
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String string = listTitles.get(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Long-press on a post offers delete only for the own profile. The confirmation popup is
        // created only when none is showing.
        adapter.setOnItemLongClickLisetener(new PersonTieZiAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                if (isOwnProfile)
                    if (deleteWindow == null) {
                        deleteWindow = manager.createDeleteWindow(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pos is captured at long-press time and used when the confirm
                                // button is clicked, reading list1 at that index.
                                deleteArticle(list1.get(pos).commenId);
                                deleteWindow.dismiss();
                            }
                        });
                        // The popup is centred over rl and the window is dimmed to 0.4 alpha. The
                        // dismiss listener below restores full alpha and clears deleteWindow,
                        // whether the popup closed by confirm or otherwise.
                        deleteWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
                        manager.backgroundAlpha(context, 0.4f);
                        deleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                deleteWindow = null;
                                manager.backgroundAlpha(context, 1f);
                            }
                        });
                    }
            }
        });
        // Same delete flow for the answer tab of type 1, but it calls the two-argument
        // deleteArticle with the answer id.
        adapter2.setOnItemLongClickLisetener(new PersonMingShiAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                if (isOwnProfile)
                    if (deleteWindow == null) {
                        deleteWindow = manager.createDeleteWindow(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type "1" goes to the answer delete endpoint. On success
                                // deleteArticle(String, String) reloads both answer tabs, because
                                // they share one request.
                                deleteArticle(list2.get(pos).getAnswer_id(), "1");
                                deleteWindow.dismiss();
                            }
                        });
                        deleteWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
                        manager.backgroundAlpha(context, 0.4f);
                        deleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                deleteWindow = null;
                                manager.backgroundAlpha(context, 1f);
                            }
                        });
                    }
            }
        });
        adapter3.setOnItemLongClickLisetener(new PersonXueZhangAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                if (isOwnProfile)
                    if (deleteWindow == null) {
                        deleteWindow = manager.createDeleteWindow(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Entries in list3 are answers whose type is not "1", but their
                                // delete request still sends type "1", the same as the second tab.
                                deleteArticle(list3.get(pos).getAnswer_id(), "1");
                                deleteWindow.dismiss();
                            }
                        });
                        deleteWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
                        manager.backgroundAlpha(context, 0.4f);
                        deleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                deleteWindow = null;
                                manager.backgroundAlpha(context, 1f);
                            }
                        });
                    }
            }
        });

        adapter4.setOnItemLongClickLisetener(new PersonWenDaAdapter.OnItemLongClickLisetener() {
            @Override
            public void onLongClicks(int pos) {
                if (isOwnProfile)
                    if (deleteWindow == null) {
                        deleteWindow = manager.createDeleteWindow(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Type "2" marks quick-question answers. On success only list4 is
                                // cleared and reloaded.
                                deleteArticle(list4.get(pos).getAnswer_id(), "2");
                                deleteWindow.dismiss();
                            }
                        });
                        deleteWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
                        manager.backgroundAlpha(context, 0.4f);
                        deleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                deleteWindow = null;
                                manager.backgroundAlpha(context, 1f);
                            }
                        });
                    }
            }
        });
    }

    /**
     * Deletes one of the user's posts by article id. On status "1" it reloads the posts tab from
     * page 1; on any other status it shows the response's "msg" text.
     */
    private void deleteArticle(String articleId) {
        OkHttpUtils.post().url("https://api.medapp.example/index.php/user/del_my_article").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).
                addParams("article_id", articleId).build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {

                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // org.json getString throws when "status" is missing. That exception is caught
                    // below, so such a response changes nothing on screen.
                    if (obj.getString("status").equals("1")) {
                        // Clearing list1 and resetting page before the fetch makes the reload show
                        // page 1 again and not append it after the old rows.
                        list1.clear();
                        page=1;
                        getLunTuanList(userId);
                    } else {
                        ToastUtil.showToast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes an answer by id. type picks which lists to reload afterwards: "2" reloads the
     * quick-question tab, and any other value reloads both answer tabs.
     */
    private void deleteArticle(String answerId, String type) {
        OkHttpUtils.post().url("https://api.medapp.example/index.php/answer/del_answer").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).
                addParams("answer_id", answerId).addParams("type", type).build().execute(new StrCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(String response, int id) {

                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("1")) {
                        // Any type other than "2" falls into the shared answer reload, which
                        // clears both list2 and list3 and resets page2.
                        if (type.equals("2")) {
                            list4.clear();
                            page4=1;
                            getWenDaList();
                        } else {
                            list2.clear();
                            list3.clear();
                            page2=1;
                            getAnswerLists();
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

    /**
     * Loads the header fields for userId. It first checks for the forced-logout status, then maps
     * the response with Gson and updates only the fields that hold non-empty text.
     */
    private void getUserInfo() {
        OkHttpUtils.post().url("https://api.medapp.example/index.php/Ques/get_user_info")
                .addParams("id", userId)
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
                            JSONObject obj = new JSONObject(response);
                            // Status "-100" means the session was taken over on another device.
                            // The user is sent to LoginActivity, and the return skips the profile
                            // update.
                            if (obj.getString("status") != null && obj.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(context, LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The second try runs even when the first one failed on a missing "status"
                        // key, so a profile response without that key is still applied.
                        try {
                            // Parsing again with org.json first means malformed JSON throws into
                            // the catch before Gson is reached.
                            new JSONObject(response);
                            PersonalLetterBean userInfo = new Gson().fromJson(response, PersonalLetterBean.class);
                            if (!TextUtils.isEmpty(userInfo.res.u_name)) {
                                mTvUserName.setText(userInfo.res.u_name);
                            }
                            if (!TextUtils.isEmpty(userInfo.res.sc_name)) {
                                mTvSchool.setText(userInfo.res.sc_name);
                            }
                            if (!TextUtils.isEmpty(userInfo.res.bk_name)) {
                                benke.setText(userInfo.res.bk_name);
                            }
                            // "0" selects ic_sex_nv; any other value, for example "1", selects
                            // ic_sex_nan.
                            if (userInfo.res.sex.equals("0")) {
                                sex.setImageResource(R.mipmap.ic_sex_nv);
                            } else {
                                sex.setImageResource(R.mipmap.ic_sex_nan);
                            }
                            // An empty u_pic keeps whatever avatar is already shown, for example
                            // the one from the "img" extra.
                            if (!TextUtils.isEmpty(userInfo.res.u_pic)) {
                                ImageLoader.getInstance().displayImage(userInfo.res.u_pic, mCivUserHead);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fetches one page of userId's posts. It also sets the bio line, avatar and name from the same
     * response. The page counter moves forward only when more than nine articles come back.
     */
    private void getLunTuanList(String userId) {
        ProgressDialogs.showProgressDialog(PersonalLetterActivity.this);
        OkHttpUtils.post().url("https://api.medapp.example/index.php/forum/other_article").addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("user_id", userId).addParams("p", page + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // Both refresh and load-more are finished before parsing, so the spinner stops
                // even when the response is an error or fails to parse.
                slidingLayout.finishRefresh();
                slidingLayout.finishLoadMore();
                try {
                    JSONObject ob = new JSONObject(response);
                    // Same forced-logout check as in getUserInfo. It runs before the "ret" check,
                    // which is the success key this endpoint uses.
                    if (ob.getString("status") != null && ob.getString("status").equals("-100")) {
                        ToastUtil.showToast("已在其他设备登录，被迫下线");
                        MyApplication.openActivity(context, LoginActivity.class);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    // This endpoint signals success with "ret" equal to "200", not the "status"
                    // key used by the other requests.
                    if (obj.getString("ret").equals("200")) {
                        LuntanListResultBean bean = new Gson().fromJson(response, LuntanListResultBean.class);

                        if (bean.info!=null&&bean.info.detail!=null){

                            // An empty detail shows a placeholder: for the own profile it invites
                            // adding a bio, for others it says nothing was left.
                            if (isOwnProfile){
                                if (bean.info.detail!=null&&bean.info.detail.length()>=1){
                                    content.setText(bean.info.detail+"");
                                }else{
                                    content.setText("您还没有个人简介，点击添加…");
                                }

                            }else {
                                if (bean.info.detail!=null&&bean.info.detail.length()>=1){
                                    content.setText(bean.info.detail+"");
                                }else{
                                    content.setText("这个人很懒，什么也没有留下");
                                }

                            }

                        }
                        ImageLoader.getInstance().displayImage(bean.info.img, mCivUserHead);
                        mTvUserName.setText(bean.info.userName);
                        if (bean.info != null && bean.info.article != null) {
                            // Example: 10 articles come back, so load-more stays on and page goes
                            // from 1 to 2; if 7 come back, load-more is switched off and page
                            // stays, so a later refresh starts at 1 again.
                            if (bean.info.article.size() <= 9) {
                                slidingLayout.setEnableLoadMore(false);
                            } else {
                                slidingLayout.setEnableLoadMore(true);
                                page++;
                            }

                            // New articles are appended, so a load-more page follows the rows
                            // already shown.
                            list1.addAll(bean.info.article);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // On failure the long toast shows the response's "mas" text.
                        ToastUtil.showLongToast(obj.getString("mas"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Fetches one page of userId's answers for both answer tabs. Each response finishes both
     * refresh layouts and switches load-more for both together.
     */
    private void getAnswerLists() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.medapp.example/index.php/answer/my_all_answer").addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", page2 + "").addParams("user_id", userId).build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                slidingLayout2.finishRefresh();
                slidingLayout2.finishLoadMore();
                slidingLayout3.finishRefresh();
                slidingLayout3.finishLoadMore();
                try {
                    JSONObject ob = new JSONObject(response);
                    // A response without "status" throws here and is caught below, leaving the
                    // lists unchanged.
                    if (ob.getString("status").equals("1")) {
                        RMDYBean bean = new Gson().fromJson(response, RMDYBean.class);
                        // A null result or nine or fewer entries counts as the last page. For
                        // example, 12 entries keep load-more on and move page2 from 1 to 2.
                        if (bean.getRes() == null || bean.getRes().size() <= 9) {
                            slidingLayout2.setEnableLoadMore(false);
                            slidingLayout3.setEnableLoadMore(false);
                        } else {
                            slidingLayout2.setEnableLoadMore(true);
                            slidingLayout3.setEnableLoadMore(true);
                            page2++;
                        }
                        if (bean.getRes() != null) {
                            // Entries with answer_type "1" go to the second tab. Any other type,
                            // including one that is not "2", goes to the third tab.
                            for (int i = 0; i < bean.getRes().size(); i++) {
                                if (bean.getRes().get(i).getAnswer_type().equals("1")) {
                                    list2.add(bean.getRes().get(i));
                                } else {
                                    list3.add(bean.getRes().get(i));

                                }
                            }
                        }
                        // Both adapters are notified because a single page can add rows to either
                        // list.
                        adapter3.notifyDataSetChanged();
                        adapter2.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(ob.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches one page of userId's quick-question answers. Like the other lists it appends, and it
     * advances page4 only after more than nine entries.
     */
    private void getWenDaList() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.medapp.example/index.php/answer/my_user_answer").addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p", page4 + "").addParams("user_id", userId).build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                slidingLayout4.finishRefresh();
                slidingLayout4.finishLoadMore();
                try {
                    JSONObject ob = new JSONObject(response);
                    if (ob.getString("status").equals("1")) {
                        KWKDBean bean = new Gson().fromJson(response, KWKDBean.class);
                        // For example, 10 entries move page4 from 1 to 2 and keep load-more on; 0
                        // entries, or a null res, switch it off.
                        if (bean.getRes() == null || bean.getRes().size() <= 9) {
                            slidingLayout4.setEnableLoadMore(false);
                        } else {
                            slidingLayout4.setEnableLoadMore(true);
                            page4++;
                        }
                        if (bean.getRes() != null) {
                            list4.addAll(bean.getRes());
                        }
                        adapter4.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(ob.getString("mas"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Refreshes the sex icon each time the screen returns to the front, so a change made in
     * PersonActivity shows without reloading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only the own profile uses MyApplication.sex. Here "1" selects ic_sex_nan, and any other
        // non-empty value selects ic_sex_nv.
        if (!TextUtils.isEmpty(MyApplication.sex)&&isOwnProfile) {
            if (!MyApplication.sex.equals("1")) {
                sex.setImageResource(R.mipmap.ic_sex_nv);
            } else {
                sex.setImageResource(R.mipmap.ic_sex_nan);
            }
        }
    }

    /**
     * Loads the header background image, requesting type "10". An empty pic leaves the layout's
     * default background.
     */
    private void getGuangGao() {
        OkHttpUtils.post().url("https://api.medapp.example/index.php/kechengs/get_back_image").addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("type", "10").build().execute(new StrCallback() {

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status "1" reads res.pic. Other statuses show the "mas" text.
                    if (obj.getString("status").equals("1")) {
                        String pic = obj.getJSONObject("res").getString("pic");
                        if (!TextUtils.isEmpty(pic)) {
                            ImageLoader.getInstance().displayImage(pic, bg);
                        }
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
     * Opens a bottom popup for entering a bio. Confirm sends the trimmed text to submit and closes
     * the popup; empty text only shows a toast.
     */
    private void showCommentDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_dialog2, null);
        // The popup is made focusable so the EditText can take keyboard input, and outside touches
        // are allowed to dismiss it.
        dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        bt_comment.setText("确定");
        commentText.setHint("请设置您的留言");
        // Shown at the bottom of rl, 20px up, which places it above the keyboard area.
        dialotPopwindow2.showAtLocation(rl, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text of spaces only is refused with a toast, even though the
                // button already looks active because its background follows the untrimmed length.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(commentContent);
                    dialotPopwindow2.dismiss();
                } else {
                    Toast.makeText(PersonalLetterActivity.this, "添加内容为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any typed character, a space included, switches to the active button image;
                // clearing the field switches it back.
                if (s.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 弹出键盘
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 300 ms delay gives the popup time to attach before focus and the soft
                // keyboard are requested; asked for too early, the keyboard may not appear.
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);

    }


    /**
     * Saves the bio text. On success the saved text is shown and the user info is reloaded through
     * getUserInfo; on failure the server's "mas" text is shown.
     */
    private void submit(String info) {
        // The bio request sends only the "detail" text. The server is expected to know whose
        // profile it is from the bearer token.
        ProgressDialogs.showProgressDialog(this);
        OkHttpUtils.post().url("https://api.medapp.example/index.php/user/add_user_detail").addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("detail", info).build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);

                        try {
                            JSONObject ob = new JSONObject(response);
                            if (ob.getString("status").equals("1")) {
                                // The bio is set from the local text because getUserInfo, called
                                // next, does not update the bio line.
                                content.setText(info);
                                getUserInfo();
                            } else {
                                // A failed save leaves the old bio on screen and shows the
                                // server's "mas" text.
                                ToastUtil.showToast(ob.getString("mas"));

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

}
