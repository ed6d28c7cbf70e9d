/*
 * Shows two pages in a ViewPager, SheQuFragment then NWWDFragment, under a tab strip built from a
 * MagicIndicator and a CommonNavigator. The titles list must stay in the same order as the
 * fragment list, since a title's index is the page it selects on click. Child fragments go through
 * getChildFragmentManager so they belong to this fragment. All setup happens in onCreateView, and
 * loadData does no work.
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

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvevia.R;
import com.calvevia.app.adapter.ViewPagerAdapter;
import com.calvevia.app.ui.BaseFragment;
import com.calvevia.app.ui.wenda.NWWDFragment;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.magicindicator.MagicIndicator;
import com.calvevia.app.view.magicindicator.ViewPagerHelper;
import com.calvevia.app.view.magicindicator.buildins.UIUtil;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class LunTanFragment extends BaseFragment {
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;
    /**
     * Set to the index of the title view the navigator adapter built most recently.
     */
    private int inde;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_luntan,container,false);
        Eyes.transparencyBar(getActivity());
        Eyes.StatusBarLightMode(getActivity());
        initView(view);
        return view;
    }
    private void initView(View view) {
        viewpager=view.findViewById(R.id.viewpager);
        List<Fragment> frgmentList=new ArrayList<>();
        frgmentList.add(new SheQuFragment());
        frgmentList.add(new NWWDFragment());
        // Uses the child fragment manager so the pages' lifecycle follows this fragment rather
        // than the activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), frgmentList);

        viewpager.setAdapter(adapter);
        // The limit equals the page count of 2, so the page out of view is kept rather than
        // destroyed when switching.
        viewpager.setOffscreenPageLimit(adapter.getCount());
        viewpager.setCurrentItem(0);

        final ArrayList<String> titles = new ArrayList<>();
        titles.add("官方帖子");
        titles.add("你问我答");
        magicIndicator=view.findViewById(R.id. magic_indicator);
        magicIndicator.setBackgroundResource(R.drawable.shape_wrong_titler3);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                inde = index;
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click selects the page at the same index.
                        viewpager.setCurrentItem(index);
                    }
                });
                clipPagerTitleView.setClipColor(Color.parseColor("#333333"));
                clipPagerTitleView.setTextColor(Color.parseColor("#333333"));
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight =  context.getResources().getDimension(R.dimen.dp_35);
                float navigatorWidth = context.getResources().getDimension(R.dimen.dp_80);
                float borderWidth = UIUtil.dip2px(context, 1);
                float borderHeight = UIUtil.dip2px(context, 2);
                // The indicator line is the navigator size minus five border units on each axis,
                // and its corner radius is a quarter of its height. At density 2, borderWidth is 2
                // px and borderHeight 4 px; if dp_35 resolved to 70 px and dp_80 to 160 px, the
                // line would be 60 by 140 px with radius 15.
                float lineHeight = navigatorHeight - 5 * borderWidth;
                float lineWidth = navigatorWidth - 5 * borderHeight;
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(lineWidth);
                indicator.setRoundRadius(lineHeight / 4);
                // Shifts the line down by borderWidth and across by borderHeight, the same units
                // subtracted above.
                indicator.setYOffset(borderWidth);
                indicator.setXOffset(borderHeight);
                indicator.setStartInterpolator(new AccelerateInterpolator(0.5f));
                indicator.setEndInterpolator(new DecelerateInterpolator(0.5f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    /**
     * Has no body; the pages are created in initView.
     */
    @Override
    public void loadData() {

    }
}
