/*
 * Builds the forum landing screen: a three-tab pager of post lists under a MagicIndicator tab
 * strip, a sign-in shortcut icon, and a search bar that opens a separate search screen. initView
 * pairs the tab titles and the page fragments by index, so title n selects page n, and binds the
 * strip and the pager together so taps and swipes stay in step. getPingNumber asks the server for
 * a count and stores it in shared preferences under "messagenumber". It is called from
 * onCreateView and again from onResume.
 */
package com.calvevia.app.ui.luntan;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.ViewPagerAdapter;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.daka.SignInActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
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

import org.json.JSONObject;

public class SheQuFragment extends BaseFragment implements View.OnClickListener {
    private MagicIndicator tabLayout;
    private ViewPager viewpager;
    private RelativeLayout sousuo;
    private EditText jy_text;
    /**
     * Last non-negative count returned by getPingNumber; it is written to preferences but not read
     * anywhere in this class.
     */
    private int nums;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shequ, container,false);
        initView(view);
        // Because onResume always follows onCreateView, the first display of the fragment sends
        // this count request twice.
        getPingNumber();
        return view;
    }


    private void initView(View view) {

        ImageView luntan_daka = view.findViewById(R.id.luntan_daka);
        // Glide loads the drawable into the shortcut icon asynchronously; a tap on the icon opens
        // SignInActivity through the app's helper.
        Glide.with(getActivity()).load(R.drawable.ic_home_daka).into(luntan_daka);

        luntan_daka.setOnClickListener(view1 -> MyApplication.openActivity(getActivity(), SignInActivity.class));


        sousuo = view.findViewById(R.id.jylT);
        jy_text = view.findViewById(R.id.jy_text);
        // Both the outer search container and the text field send taps to onClick, which opens the
        // same search activity for either one.
        sousuo.setOnClickListener(this);
        jy_text.setOnClickListener(this);
        //分页
        tabLayout = view.findViewById(R.id.tab_layout);
        viewpager = view.findViewById(R.id.viewpager);
        //准备标题
        final ArrayList<String> listTitles = new ArrayList<>();
        listTitles.add("帖子");
        listTitles.add("官方");
        listTitles.add("学校");

        tabLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per title, three here; the navigator then asks for a title view for each
                // index from 0 to count-1.
                return listTitles == null ? 0 : listTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title changes from grey to near-black as its page becomes selected, and a
                // tap moves the pager to the index captured for that title.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(listTitles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#939393"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#1B1B1B"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator is a fixed 40dp by 7dp line with a 20dp corner radius; the Y
                // offset of 20 is a raw value, not converted from dp like the sizes below.
                indicator.setYOffset(20);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 7));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 20));
                // Separate interpolators drive the line's start and end edges as the pager
                // scrolls, so the two edges move at different rates during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.0f));
                indicator.setColors(Color.parseColor("#1dacf9"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Binding forwards ViewPager scroll and selection events to the tab strip, so the
        // indicator follows swipes and not only title taps.
        ViewPagerHelper.bind(tabLayout, viewpager);


//准备ViewPager里面的Fragment
        List<Fragment> list = new ArrayList<>();
        // Page order matches listTitles index for index.
        list.add(new ForumExperienceFragment());

        list.add(new ForumOfficialFragment());

        list.add(new ForumSchoolFragment());


        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), list);
        viewpager.setAdapter(adapter);
        // Using the adapter's page count as the offscreen limit keeps the neighbouring pages alive
        // instead of recreating them on tab changes; with three pages, any limit of two or more
        // keeps all of them.
        viewpager.setOffscreenPageLimit(adapter.getCount());
        viewpager.setCurrentItem(0);


    }


    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jylT:
                MyApplication.openActivity(getActivity(), LunTanSouSuoActivity.class);
                break;
            case R.id.jy_text:
                MyApplication.openActivity(getActivity(), LunTanSouSuoActivity.class);
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the stored count current after the user returns from
        // another screen, such as sign-in or search.
        getPingNumber();
    }

    /**
     * Posts with the saved access token as a bearer header and reads the integer "num" from the
     * JSON reply.
     */
    private void getPingNumber() {
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/forumjy/get_ping_num")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A negative value leaves both nums and the stored preference
                            // unchanged. A reply that is not JSON or has no "num" throws, and the
                            // exception is only logged. Example: {"num":3} stores 3, while
                            // {"num":-1} stores nothing.
                            if (obj.getInt("num") >= 0) {
                                nums = obj.getInt("num");
                                SharedPreferencesUtil.putSharePre(getActivity(), "messagenumber", nums);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

}
