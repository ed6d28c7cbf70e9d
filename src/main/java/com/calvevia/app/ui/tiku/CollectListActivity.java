/*
 * Shows the user's collected questions in five swipeable pages, each an ExpandableListView.
 * initData queries the local store once per category code, and groupBySubject turns each flat
 * result into a list of subjects (ksname) holding chapters (zjname) that hold the parsed
 * questions. initView builds one CollectListAdapter per grouped list, places the pages in a
 * ViewPager, and attaches a MagicIndicator tab strip whose title taps switch pages. All loading
 * happens once in onCreate, so the pages show the data as it stood when the activity was created.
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

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.adapter.ViewPagerViewAdapter;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.WrongOrCollect2Bean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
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

public class CollectListActivity extends BaseActivity {
    /**
     * Holds this activity so the inflaters and adapters can use it as their Context. It is set in
     * onCreate before initView reads it.
     */
    private CollectListActivity context;
    private ViewPager viewPager;
    /**
     * initData replaces these starting lists with the grouped results, so they only stand as
     * non-null values until that runs.
     */
    private ArrayList<WrongOrCollect2Bean> ztmn = new ArrayList<>();
    private ArrayList<WrongOrCollect2Bean> zjzt = new ArrayList<>();
    private ArrayList<WrongOrCollect2Bean> zyyt = new ArrayList<>();
    private ArrayList<WrongOrCollect2Bean> zsd = new ArrayList<>();
    private ArrayList<WrongOrCollect2Bean> zztk = new ArrayList<>();
    /**
     * Kept as fields once built in initView, and each one wraps one grouped list.
     */
    private CollectListAdapter adapter1;
    private CollectListAdapter adapter2;
    private CollectListAdapter adapter3;
    private CollectListAdapter adapter4;
    private CollectListAdapter adapter5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initTitle("收藏题库");
        // initData must run before initView. groupBySubject replaces each list field with a new
        // object, and each adapter keeps whichever list its field holds when it is built.
        initData();
        initView();
    }

    private void initData() {
        // Each call queries the local store for one category code, passed as a string, and groups
        // the rows. The result is cast to ArrayList because groupBySubject takes that type.
        zjzt =groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("2"));
        zyyt =groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("3"));
        ztmn =groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("6"));
        zsd =groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("1"));
        zztk =groupBySubject((ArrayList<WrongOrCollectBean>) DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("4"));

    }

    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        ArrayList<View> pages = new ArrayList<>();

        // The layout is inflated with no parent, so layout_ attributes on its root are not applied
        // at inflation. Each page gets its own copy of the layout and its own list view.
        View view1 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview1 = view1.findViewById(R.id.listview);
        // The int given to each adapter is the same category code its list was queried with in
        // initData, but here as a number rather than a string.
        listview1.setAdapter(adapter1=new CollectListAdapter(context, ztmn, 6));
        View view2 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview2 = view2.findViewById(R.id.listview);
        listview2.setAdapter(adapter2=new CollectListAdapter(context, zjzt, 2));
        View view3 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview3 = view3.findViewById(R.id.listview);
        listview3.setAdapter(adapter3=new CollectListAdapter(context, zyyt, 3));
        View view4 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview4 = view4.findViewById(R.id.listview);
        listview4.setAdapter(adapter4=new CollectListAdapter(context, zsd, 1));
        View view5 = LayoutInflater.from(context).inflate(R.layout.include_expandablelist, null);
        ExpandableListView listview5 = view5.findViewById(R.id.listview);
        listview5.setAdapter(adapter5=new CollectListAdapter(context, zztk, 4));
        // Page order must match titles below, because the title at index i scrolls to page i.
        // The pairs are: 真题模拟 with ztmn (6), 章节真题 with zjzt (2), 执业医题 with zyyt (3), 练习题库 with zsd
        // (1), and 政治题库 with zztk (4).
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        pages.add(view4);
        pages.add(view5);
        ViewPagerViewAdapter adapter = new ViewPagerViewAdapter(pages);
        viewPager.setAdapter(adapter);
        // Declared final so the anonymous navigator adapter and the title click listeners can read
        // it.
        final ArrayList<String> titles = new ArrayList<>();
        titles.add("真题模拟");
        titles.add("章节真题");
        titles.add("执业医题");
        titles.add("练习题库");
        titles.add("政治题库");

        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundResource(R.drawable.shape_wrong_titler1);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(titles.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#333333"));
                clipPagerTitleView.setClipColor(Color.parseColor("#333333"));
                // index is the title's position, captured as final, so a tap moves the pager to
                // the page at that same position.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The bar's height is dp_35 less five border widths (5 dp), and its width is dp_80
                // less five radii (15 dp). The corner radius is a quarter of that reduced height.
                // The Y and X offsets then move the bar by one border width and one radius.
                float indicatorHeight = context.getResources().getDimension(R.dimen.dp_35);
                float indicatorWidth = context.getResources().getDimension(R.dimen.dp_80);
                float indicatorBorderWidth = UIUtil.dip2px(context, 1);
                float indicatorBorderRadius = UIUtil.dip2px(context, 3);
                indicatorHeight = indicatorHeight - indicatorBorderWidth * 5;
                indicatorWidth = indicatorWidth - indicatorBorderRadius * 5;
                indicator.setLineHeight(indicatorHeight);
                indicator.setLineWidth(indicatorWidth);
                indicator.setRoundRadius(indicatorHeight / 4);
                indicator.setYOffset(indicatorBorderWidth);
                indicator.setXOffset(indicatorBorderRadius);
                indicator.setStartInterpolator(new AccelerateInterpolator(0.5f));
                indicator.setEndInterpolator(new DecelerateInterpolator(0.5f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Groups flat collect records into subjects, then chapters, keeping first-seen order at both
     * levels, and null or empty input gives an empty list. For example, records (A,x), (B,y),
     * (A,x), (A,z) given as (ksname, zjname) become A, whose chapter x holds two questions and
     * chapter z one, followed by B, whose chapter y holds one.
     */
    private ArrayList<WrongOrCollect2Bean> groupBySubject(ArrayList<WrongOrCollectBean> beans) {
        ArrayList<WrongOrCollect2Bean> list = new ArrayList<>();
        if(beans!=null&&beans.size()>=1)
        {
            // ksi and zji hold the matched subject and chapter index for the current record, with
            // -1 meaning not found. They are reset for each record so a match never carries over
            // from the one before.
            int ksi=-1;
            int zji=-1;
            for (int index = 0; index < beans.size(); index++) {
                // The first record always starts a new subject with one chapter, since the result
                // is still empty; this is the same work as the not-found branch below. Each
                // record's ti JSON is parsed into a DatiBean with a new Gson.
                if (index == 0) {
                    DatiBean datiBean = new Gson().fromJson(beans.get(index).getTi(), DatiBean.class);
                    ArrayList<DatiBean> beanArrayList = new ArrayList<>();
                    beanArrayList.add(datiBean);
                    ArrayList<WrongOrCollect2Bean.zjBean> list2 = new ArrayList<>();
                    WrongOrCollect2Bean.zjBean zjBean1 = new WrongOrCollect2Bean.zjBean();
                    zjBean1.setZjname(beans.get(index).getZjname());
                    zjBean1.setTilist(beanArrayList);
                    list2.add(zjBean1);
                    WrongOrCollect2Bean wrongOrCollect2Bean = new WrongOrCollect2Bean();
                    wrongOrCollect2Bean.setKsname(beans.get(index).getKsname());
                    wrongOrCollect2Bean.setZjlist(list2);
                    list.add(wrongOrCollect2Bean);
                } else {
                    ksi=-1;
                    zji=-1;
                    for (int x = 0; x < list.size(); x++) {
                        // Subjects are matched by ksname, and chapters by zjname only within the
                        // matching subject, so the same chapter name under two subjects stays two
                        // chapters. A subject is added only when no match exists, so ksname values
                        // stay unique and at most one x matches.
                        if (beans.get(index).getKsname().equals(list.get(x).getKsname())) {
                            ksi=x;
                            for (int z = 0; z < list.get(x).getZjlist().size(); z++) {
                                if (list.get(x).getZjlist().get(z).getZjname().equals(beans.get(index).getZjname())) {
                                    zji=z;
                                }
                            }
                        }
                    }
                    if(ksi>=0) {
                        if(zji>=0)
                        {
                            // tilist is the chapter's own list, so add updates it in place, and
                            // the set call stores that same list back.
                            ArrayList<DatiBean> tilist = list.get(ksi).getZjlist().get(zji).getTilist();
                            DatiBean datiBean = new Gson().fromJson(beans.get(index).getTi(), DatiBean.class);
                            tilist.add(datiBean);
                            list.get(ksi).getZjlist().get(zji).setTilist(tilist);
                        }else {
                            // A known subject with a new chapter: the chapter is appended after
                            // the subject's existing ones.
                            ArrayList<WrongOrCollect2Bean.zjBean> zjlist = list.get(ksi).getZjlist();
                            DatiBean datiBean = new Gson().fromJson(beans.get(index).getTi(), DatiBean.class);
                            ArrayList<DatiBean> beanArrayList = new ArrayList<>();
                            beanArrayList.add(datiBean);
                            WrongOrCollect2Bean.zjBean zjBean1 = new WrongOrCollect2Bean.zjBean();
                            zjBean1.setZjname(beans.get(index).getZjname());
                            zjBean1.setTilist(beanArrayList);
                            zjlist.add(zjBean1);
                            list.get(ksi).setZjlist(zjlist);
                        }
                    }else {
                        // An unknown subject is appended at the end with one chapter holding this
                        // question.
                        DatiBean datiBean = new Gson().fromJson(beans.get(index).getTi(), DatiBean.class);
                        ArrayList<DatiBean> beanArrayList = new ArrayList<>();
                        beanArrayList.add(datiBean);
                        ArrayList<WrongOrCollect2Bean.zjBean> list2 = new ArrayList<>();
                        WrongOrCollect2Bean.zjBean zjBean1 = new WrongOrCollect2Bean.zjBean();
                        zjBean1.setZjname(beans.get(index).getZjname());
                        zjBean1.setTilist(beanArrayList);
                        list2.add(zjBean1);
                        WrongOrCollect2Bean wrongOrCollect2Bean = new WrongOrCollect2Bean();
                        wrongOrCollect2Bean.setKsname(beans.get(index).getKsname());
                        wrongOrCollect2Bean.setZjlist(list2);
                        list.add(wrongOrCollect2Bean);
                    }
                }
            }
        }
return list;
    }

}
