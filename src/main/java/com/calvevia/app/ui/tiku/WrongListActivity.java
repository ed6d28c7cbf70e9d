/*
 * Shows locally stored wrong questions in four pager tabs, one per category code. onCreate calls
 * initData before initView because the adapters are built from the lists initData fills. initData
 * queries the local database once for each code and passes the flat records to groupBySubject,
 * which nests them as subject, then chapter, then parsed questions. initView inflates one
 * ExpandableListView per category, gives each a WrongListAdapter with the same code used for its
 * query, and links the pager to a clickable title indicator. Tab order is codes 2, 3, 1, 4,
 * matching the order of the title strings.
 */
package com.calvevia.app.ui.tiku;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.WrongOrCollect2Bean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CustomViewPager1;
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

public class WrongListActivity extends BaseActivity {

    /**
     * Holds this activity so inner classes and the adapters can use it as a context.
     */
    private WrongListActivity context;
    private CustomViewPager1 viewPager;
    /**
     * Grouped records for category code 2, shown on the first tab.
     */
    private ArrayList<WrongOrCollect2Bean> zjztl=new ArrayList<>();
    /**
     * Grouped records for category code 3, second tab.
     */
    private ArrayList<WrongOrCollect2Bean> zytkl=new ArrayList<>();
    /**
     * Grouped records for category code 1, third tab.
     */
    private ArrayList<WrongOrCollect2Bean> lxtkl=new ArrayList<>();
    /**
     * Grouped records for category code 4, fourth tab.
     */
    private ArrayList<WrongOrCollect2Bean> zztkl=new ArrayList<>();
    private WrongListAdapter adapter1;
    private WrongListAdapter adapter2;
    private WrongListAdapter adapter3;
    private WrongListAdapter adapter4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_list);
        // 透明状态栏
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        // Must be set before initView, which inflates views and builds adapters with it.
        context=this;
        initTitle("错题库");
        initData();
        initView();

    }

    /**
     * 获取数据库数据
     */
    private void initData() {

        // The query result is cast to ArrayList, so groupBySubject receives it directly; the code
        // is passed as a string.
        zjztl=groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder3(2+""));

        zytkl=groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder3(3+""));

        lxtkl=groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder3(1+""));

        zztkl=groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder3(4+""));

    }
    /**
     * 处理数据，按科目和章节分组
     */
    private ArrayList<WrongOrCollect2Bean> groupBySubject(ArrayList<WrongOrCollectBean> list1) {
        // Result keeps subjects and their chapters in the order each name first appears in the
        // input.
        ArrayList<WrongOrCollect2Bean> list=new ArrayList<>();//科目
        // A null or empty input yields an empty list, which the adapter shows as no groups.
        if (list1!=null&&list1.size()>=1){
            for (int i=0;i<list1.size();i++){


                // The first record always starts a new subject with one chapter holding its one
                // question.
                if (i==0){
                    // Each record stores its question as a JSON string, parsed into a DatiBean
                    // here.
                    DatiBean ti = new Gson().fromJson(list1.get(i).getTi(), DatiBean.class);
                    ArrayList<DatiBean> tilist=new ArrayList<>();
                    tilist.add(ti);
                    ArrayList<WrongOrCollect2Bean.zjBean> zjlist=new ArrayList<>();
                    WrongOrCollect2Bean.zjBean zjBean=new WrongOrCollect2Bean.zjBean();
                    zjBean.setZjname(list1.get(i).getZjname());
                    zjBean.setTilist(tilist);
                    zjlist.add(zjBean);
                    WrongOrCollect2Bean ksBean=new WrongOrCollect2Bean();
                    ksBean.setKsname(list1.get(i).getKsname());
                    ksBean.setZjlist(zjlist);
                    list.add(ksBean);
                }else {
                    // ksi and zji stay -1 unless a matching subject, and a matching chapter inside
                    // that subject, are found.
                    int ksi=-1;
                    int zji=-1;
                    for (int j=0;j<list.size();j++){
                        if (list1.get(i).getKsname().equals(list.get(j).getKsname())){
                            ksi=j;
                            // Chapters are searched only inside the subject whose name matched, so
                            // equal chapter names under different subjects stay separate.
                            for (int k=0;k<list.get(j).getZjlist().size();k++){
                                if (list.get(j).getZjlist().get(k).getZjname().equals(list1.get(i).getZjname())){
                                    zji=k;
                                }
                            }
                        }
                    }
                    // Example: records (A,ch1), (A,ch2), (B,ch1), (A,ch1) give A with ch1 holding
                    // 2 questions and ch2 holding 1, then B with ch1 holding 1.
                    if (ksi>=0){
                        if (zji>=0){
                            //科目和章节都存在,给出题数组加题
                            ArrayList<DatiBean> tilist = list.get(ksi).getZjlist().get(zji).getTilist();
                            DatiBean ti = new Gson().fromJson(list1.get(i).getTi(), DatiBean.class);
                            tilist.add(ti);
                            // Writes the extended question list back to the chapter.
                            list.get(ksi).getZjlist().get(zji).setTilist(tilist);
                        }else {
                            //科目存在，章节不存在
                            ArrayList<WrongOrCollect2Bean.zjBean> zjlist = list.get(ksi).getZjlist();
                            DatiBean ti = new Gson().fromJson(list1.get(i).getTi(), DatiBean.class);
                            ArrayList<DatiBean> tilist=new ArrayList<>();
                            tilist.add(ti);
                            WrongOrCollect2Bean.zjBean zjBean=new WrongOrCollect2Bean.zjBean();
                            zjBean.setZjname(list1.get(i).getZjname());
                            zjBean.setTilist(tilist);
                            zjlist.add(zjBean);
                            // Writes the extended chapter list back to the subject.
                            list.get(ksi).setZjlist(zjlist);

                        }
                    }else {
                        //科目不存在
                        DatiBean ti = new Gson().fromJson(list1.get(i).getTi(), DatiBean.class);
                        ArrayList<DatiBean> tilist=new ArrayList<>();
                        tilist.add(ti);
                        ArrayList<WrongOrCollect2Bean.zjBean> zjlist=new ArrayList<>();
                        WrongOrCollect2Bean.zjBean zjBean=new WrongOrCollect2Bean.zjBean();
                        zjBean.setZjname(list1.get(i).getZjname());
                        zjBean.setTilist(tilist);
                        zjlist.add(zjBean);
                        WrongOrCollect2Bean ksBean=new WrongOrCollect2Bean();
                        ksBean.setKsname(list1.get(i).getKsname());
                        ksBean.setZjlist(zjlist);
                        list.add(ksBean);
                    }
                }
            }
        }
        return list;
    }


    /**
     * Builds one page per category and wires the title bar to the pager.
     */
    private void initView() {
        viewPager = findViewById(R.id.viewpager);

        ArrayList<View> viewsList = new ArrayList<View>();
        // Inflated with no parent; the pager adapter attaches each page view later.
        View view1 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview1 = view1.findViewById(R.id.listview);
        // The third argument is the category code, which the adapter forwards when a chapter is
        // opened; it must match the code queried for that list.
        listview1.setAdapter(adapter1 = new WrongListAdapter(context, zjztl, 2));
        View view2 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview2 = view2.findViewById(R.id.listview);
        listview2.setAdapter(adapter2 = new WrongListAdapter(context, zytkl, 3));
        View view3 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview3 = view3.findViewById(R.id.listview);
        listview3.setAdapter(adapter3 = new WrongListAdapter(context, lxtkl, 1));
        View view4 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview4 = view4.findViewById(R.id.listview);
        listview4.setAdapter(adapter4 = new WrongListAdapter(context, zztkl, 4));
        // Page order here must match the title order in strings, since a title's index selects the
        // page.
        viewsList.add(view1);
        viewsList.add(view2);
        viewsList.add(view3);
        viewsList.add(view4);

        viewPager.setAdapter(new ViewPagerViewAdapter(viewsList));

        final String[] strings = {"真题题库", "执业医题", "练习题库","政治题库"};
        final ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            arrayList.add(strings[i]);
        }

        final MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(R.drawable.shape_wrong_titler1);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The title list is built above and never null, so the count is 4.
                return arrayList == null ? 0 : arrayList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(arrayList.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#333333"));
                clipPagerTitleView.setClipColor(Color.parseColor("#333333"));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title jumps to the page at the same index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Indicator size is derived from the navigator box minus border insets.
                float navigatorHeight = context.getResources().getDimension(R.dimen.dp_35);
                float navigatorWidth = context.getResources().getDimension(R.dimen.dp_80);
                float borderWidth = UIUtil.dip2px(context, 1);
                float borderWidth1 = UIUtil.dip2px(context, 3);
                // Height loses five 1dp borders and width loses five 3dp borders; for a 35dp by
                // 80dp box that is 30dp by 65dp, with a 7.5dp corner radius from height divided by
                // 4.
                float lineHeight = navigatorHeight - 5 * borderWidth;
                float lineWidth = navigatorWidth - 5 * borderWidth1;
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(lineWidth);
                indicator.setRoundRadius(lineHeight / 4);  //小圆角
                // Offsets move the rounded line off the top and left edges of its title cell by
                // one border width each.
                indicator.setYOffset(borderWidth);
                indicator.setXOffset(borderWidth1);
                indicator.setStartInterpolator(new AccelerateInterpolator(0.5f));
                indicator.setEndInterpolator(new DecelerateInterpolator(0.5f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator position in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
