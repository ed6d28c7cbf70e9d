/*
 * Hosts a three-page message screen of personal letters, notices and customer-service chat in a
 * ViewPager. A custom indicator with colour-flipping titles and a rounded line sits above the
 * pages. initView builds the pages and the indicator once per view and opens on the middle page.
 * Each onResume posts a request for the notice list with the shared bearer token. A status of
 * "-100" sends the user to the login screen, and any other status except "1" shows the server's
 * message.
 */
package com.calvevia.app.ui.pinglungonggao;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter;
import com.calvevia.app.bean.NoticeBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.kefuService.MyChatFragment;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {

    private ViewPager vPager;
    private MagicIndicator tabLayout;
    private TextView num1;
    private TextView num2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_book, container, false);
        Eyes.transparencyBar(getActivity());
        Eyes.StatusBarLightMode(getActivity());
        initView(view);

        return view;
    }

    private void initView(View view) {
        vPager = view.findViewById(R.id.vPager);
        tabLayout = view.findViewById(R.id.tab_layout);
        num2 = view.findViewById(R.id.num2);
        num1= view.findViewById(R.id.num1);
        // Page order must match listTitles below (0 letters, 1 notices, 2 chat), because a title
        // click calls setCurrentItem with its own index.
        List<Fragment> listFragments = new ArrayList<>();
        listFragments.add(new MyMsgPersonalLetterFragment());
        listFragments.add(new NoticeFragment());
        listFragments.add(new MyChatFragment());

        MyFragmentPagerAdapter fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), listFragments);
        vPager.setAdapter(fragmentAdapter);
        //这个很是重要，如果发现页面有预加载现象，那么此处设置的越大，预加载越多
        vPager.setOffscreenPageLimit(fragmentAdapter.getCount());

        final List<String> listTitles = new ArrayList<>();
        listTitles.add("私信");
        listTitles.add("公告");
        listTitles.add("客服");

        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        //自己适当的设置，设置起始点。
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows listTitles, whose three entries line up with the three
                // fragments.
                return listTitles == null ? 0 : listTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(listTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#939393"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1B1B1B"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setYOffset(20.0f);
                // MODE_EXACTLY draws the fixed 40dp width set below rather than the title's width.
                // The 20dp radius exceeds half of the 7dp height, so the line's ends are fully
                // rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 7.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 40.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 20.0));
                // The start and end edges of the line use different interpolators, so while
                // swiping the line stretches and then catches up instead of sliding rigidly.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#1dacf9"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // line and recolours the titles.
        ViewPagerHelper.bind(tabLayout, vPager);
        // Both the indicator and the pager are moved to index 1, so the screen opens on the notice
        // page.
        tabLayout.onPageSelected(1);
        vPager.setCurrentItem(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the notice request repeats each time the fragment returns to
        // the foreground.
        ProgressDialogs.showProgressDialog(getActivity());
        OkHttpUtils.post().url("https://app.example/index.php/forum/gong_gao_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        super.onResponse(response, i);
                        try {
                            // The first pass only looks for the forced-logout status "-100". A
                            // missing status key throws JSONException, which is logged, and the
                            // second pass still runs.
                            JSONObject object = new JSONObject(response);
                            if (object.getString("status") != null &&
                                    object.getString("status").equals("-100")) {
                                ToastUtil.showToast("已在其他设备登录，被迫下线");
                                MyApplication.openActivity(getActivity(), LoginActivity.class);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The second pass parses the whole response into NoticeBean when
                            // status is "1"; any other status shows the msg field as a toast.
                            JSONObject json = new JSONObject(response);
                            if (json.getString("status").equals("1")) {
                                NoticeBean bean = new Gson().fromJson(response, NoticeBean.class);
                                bean.getAll_num();
                            } else {
                                ToastUtil.showToast(json.getString("msg"));
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void loadData() {

    }
}
