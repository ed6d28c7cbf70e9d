/*
 * Turns the question list from the "shu" intent extra into answer pages in a NoPreloadViewPager,
 * opening at the "pos" index. Each SouXi becomes a DatiBean in datiList1, which holds all answer
 * state. initTab builds one SearchDaTiFragment per bean, and onPageSelected refreshes a page's
 * arguments from that state. When a fragment reports an answer through setData, the bean is
 * updated, the answer-card list is rebuilt and the fragment shows the result. The "caidan" button
 * opens a bottom popup with that card, a grid of question cells grouped by type; tapping a cell
 * jumps the pager to that question.
 */
package com.calvevia.app.ui.sousuo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.R;
import com.calvevia.app.adapter.DatiDialogGVAdaapter;
import com.calvevia.app.adapter.MyFragmentPagerAdapter3;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.bean.SouXi;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CommonPopupWindow;
import com.calvevia.app.view.NoPreloadViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDaTiActivity extends BaseActivity implements View.OnClickListener, SearchDaTiFragment.SetRightOrWrong {
    private RelativeLayout zhangjie_rl;
    private TextView zhangjie_number, shoucang_tv, liaotian_number, tv_desc;
    private ImageView shoucang_img, tv_back;
    private NoPreloadViewPager viewPager;
    private CommonPopupWindow window;
    private DatiDialogGVAdaapter adaapter;

    private List<SouXi> souXiList;
    /**
     * Current pager position; it starts at the "pos" extra (default 0) and is updated in
     * onPageSelected.
     */
    private int index;
    /**
     * The same list object is given to MyFragmentPagerAdapter3, so clearing and filling it here
     * changes what the pager shows once notifyDataSetChanged is called.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyFragmentPagerAdapter3 adapter;
    /**
     * Shared with DatiDialogGVAdaapter; updateDatiCard clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<DatiBean> dataCardList = new ArrayList<>();
    /**
     * Kept so anonymous listeners can pass the activity as the SetRightOrWrong callback receiver.
     */
    private SearchDaTiActivity context;
    private boolean boo = false;
    /**
     * One bean per question, in pager order; setData writes answers here and both the pages and
     * the answer card read from it.
     */
    private List<DatiBean> datiList1=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati);
        context = this;
        Eyes.transparencyBar(this);

        Eyes.StatusBarLightMode(this);
        souXiList=getIntent().getParcelableArrayListExtra("shu");
        index=getIntent().getIntExtra("pos",0);
        // initView must run before initTab, because initTab uses the adapter and viewPager created
        // there.
        initView();
        initPopupWindow();
        // With a null or empty list no beans or fragments are built, and the pager stays empty.
        if (souXiList != null && souXiList.size() >= 1) {
            for (int i = 0; i < souXiList.size(); i++) {
                DatiBean datiBean = new DatiBean();
                datiBean.ti_id = souXiList.get(i).getId();
                datiBean.all_num = souXiList.get(i).getAll_num();
                // Every "@" is removed from the stored answer, so the string later compared in the
                // fragment contains no separators.
                datiBean.da_an = souXiList.get(i).getDa_an().replace("@", "");
                datiBean.fen_num = souXiList.get(i).getFen_num();
                datiBean.name = souXiList.get(i).getName();
                datiBean.ok_num = souXiList.get(i).getOk_num();
                datiBean.ti_type = souXiList.get(i).getTi_type();
                datiBean.typeid = souXiList.get(i).getTypeid();
                datiBean.xiang_jie = souXiList.get(i).getXiang_jie();
                // The question's data field is a JSON string holding up to five option texts.
                JSDaTiBean.DataBean dataBean = new Gson().fromJson(souXiList.get(i).data, JSDaTiBean.DataBean.class);
                ArrayList<String> options = new ArrayList<>();
                // Options keep their A–E order and empty ones are skipped, so A, B and D filled
                // with C empty gives a three-item list with D at position 2.
                if (!TextUtils.isEmpty(dataBean.getA())) {
                    options.add(dataBean.getA());
                }
                if (!TextUtils.isEmpty(dataBean.getB())) {
                    options.add(dataBean.getB());
                }
                if (!TextUtils.isEmpty(dataBean.getC())) {
                    options.add(dataBean.getC());
                }
                if (!TextUtils.isEmpty(dataBean.getD())) {
                    options.add(dataBean.getD());
                }
                if (!TextUtils.isEmpty(dataBean.getE())) {
                    options.add(dataBean.getE());
                }
                datiBean.ti_data = options;
                datiList1.add(datiBean);
            }

            initTab(datiList1);

        }
    }
    private void initTab(List<DatiBean> datiBeans) {
        // Clearing first keeps pages from doubling if this is called again with the same list.
        fragmentList.clear();
        for (int i = 0; i < datiBeans.size(); i++) {
            SearchDaTiFragment fragment = new SearchDaTiFragment();
            // Each fragment reports answers back to this activity through setData.
            fragment.setSetRightOrWrong(context);
            Bundle args = new Bundle();
            args.putString("click_da_an", datiBeans.get(i).click_da_an);
            args.putInt("ti_status", datiBeans.get(i).ti_status);
            args.putString("ti_type", "" + datiBeans.get(i).ti_type);
            args.putSerializable("ti_data", (Serializable) datiBeans.get(i).ti_data);
            args.putString("name", "" + datiBeans.get(i).name);
            args.putString("da_an", datiBeans.get(i).da_an);
            args.putString("xiang_jie", datiBeans.get(i).xiang_jie);
            args.putString("id", datiBeans.get(i).ti_id);
            args.putString("jie_du", datiBeans.get(i).jie_du);
            args.putString("pname", datiBeans.get(i).pname);
            // Passes the page's own position, stored under the key name "indtex", to the fragment.
            args.putInt("indtex", i);
            fragment.setArguments(args);
            fragmentList.add(fragment);
        }
        // The adapter reads fragmentList directly, so this notification is what makes the new
        // pages appear.
        adapter.notifyDataSetChanged();
        // Jumps to the question chosen in the search list; this only works after the pages exist.
        viewPager.setCurrentItem(index);

    }

    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(v -> {
            finish();
        });
        zhangjie_rl = findViewById(R.id.zhangjie_rl);
        zhangjie_number = findViewById(R.id.zhangjie_number);
        TextView zhangjie_content = findViewById(R.id.zhangjie_content);

        // The chapter header and bottom bar are hidden because search results have no chapter
        // context.
        zhangjie_rl.setVisibility(View.GONE);

        findViewById(R.id.shoucang).setOnClickListener(this);
        shoucang_img = findViewById(R.id.shoucang_img);
        shoucang_tv = findViewById(R.id.shoucang_tv);
        findViewById(R.id.caidan).setOnClickListener(this);
        findViewById(R.id.tiwen).setOnClickListener(this);
        findViewById(R.id.shipin).setOnClickListener(this);
        findViewById(R.id.liaotian).setOnClickListener(this);
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);



        liaotian_number = findViewById(R.id.liaotian_number);

        viewPager = findViewById(R.id.viewPager);
        // Created before any fragments exist; initTab fills fragmentList later and notifies this
        // adapter.
        adapter = new MyFragmentPagerAdapter3(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;

                // Fragments are fetched by position, so fragmentList and datiList1 must stay the
                // same length and in the same order.
                SearchDaTiFragment fragment = (SearchDaTiFragment) fragmentList.get(position);
                fragment.setSetRightOrWrong(context);
                // A new Bundle is built from datiList1 so a revisited page gets the latest
                // click_da_an and ti_status that setData recorded, not the values it was created
                // with.
                Bundle args = new Bundle();
                args.putString("ti_type", "" + datiList1.get(position).ti_type);
                args.putSerializable("ti_data", (Serializable) datiList1.get(position).ti_data);
                args.putString("name", "" + datiList1.get(position).name);
                args.putString("da_an", datiList1.get(position).da_an);
                args.putString("xiang_jie", datiList1.get(position).xiang_jie);
                args.putString("id", datiList1.get(position).ti_id);
                args.putString("jie_du", datiList1.get(position).jie_du);
                args.putString("pname", datiList1.get(position).pname);
                args.putString("click_da_an", datiList1.get(position).click_da_an);
                args.putInt("ti_status", datiList1.get(position).ti_status);
                args.putInt("indtex", position);
                fragment.setArguments(args);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOffscreenPageLimit(0);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.caidan:
                // The card is put into its setJiaojuan(true) mode and rebuilt from current answers
                // before it is shown.
                adaapter.setJiaojuan(true);
                updateDatiCard();
                PopupWindow popup = window.getPopupWindow();
                popup.setAnimationStyle(R.style.dialogSlideAnim);
                popup.setClippingEnabled(false);

                window.showAtLocation(findViewById(R.id.activity_popup), Gravity.BOTTOM, 0, 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Dims the activity behind the popup; the dismiss listener in initWindow restores
                // alpha 1.0 and clears the flag.
                lp.alpha = 0.3f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
                break;

        }
    }

    /**
     * Builds the full-screen answer-card popup; adaapter is assigned in its initView, and
     * updateDatiCard depends on it.
     */
    private void initPopupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        window = new CommonPopupWindow(this, R.layout.layout_dati_dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT) {

            private RecyclerView recyclerView;

            @Override
            protected void initView() {
                View view = getContentView();
                recyclerView = view.findViewById(R.id.recyclerView);
                tv_back = view.findViewById(R.id.tv_back);
                tv_desc = view.findViewById(R.id.tv_desc);
                tv_desc.setText("");


                adaapter = new DatiDialogGVAdaapter(dataCardList);
                // A 6-column grid: question cells take one column each, so eight single-choice
                // questions fill one header row, then one row of six cells and one of two.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchDaTiActivity.this.context, 6);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adaapter);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int viewType = adaapter.getItemViewType(position);
                        // question cells take one column, section headers span the full row
                        if (viewType == 2 || viewType == 4 || viewType == 6 || viewType == 8 || viewType == 10 || viewType == 12) {
                            return 1;
                        }
                        return gridLayoutManager.getSpanCount();
                    }
                });
                adaapter.setOnChannelClickListener(new DatiDialogGVAdaapter.OnChannelClickListener() {
                    @Override
                    public void channelClick(int ind) {

                        if (window != null) {
                            window.getPopupWindow().dismiss();
                        }

                        // Card items store index as i + 1, so subtracting one turns that one-based
                        // number back into a pager position, e.g. index 3 opens page 2.
                        viewPager.setCurrentItem(ind - 1);

                    }
                });

            }

            @Override
            protected void initEvent() {
                tv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (window != null) {
                            window.getPopupWindow().dismiss();
                        }
                    }
                });


            }

            @Override
            protected void initWindow() {
                super.initWindow();
                PopupWindow popupWindow = getPopupWindow();
                // Every dismissal, whether through tv_back, a cell tap or otherwise, undoes the
                // dimming set when the popup was shown.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = SearchDaTiActivity.this.getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        SearchDaTiActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        SearchDaTiActivity.this.getWindow().setAttributes(lp);
                    }
                });
            }


        };


    }


    /**
     * Called by the current fragment when the user answers; the pager's current item is assumed to
     * be the page that answered.
     */
    @Override
    public void setData(boolean rightOrWrong, String huida) {

        // The chosen answer is kept on the bean so onPageSelected and the answer card can show it
        // again.
        datiList1.get(viewPager.getCurrentItem()).click_da_an = huida;
        // A correct answer sets status 2 and a wrong one status 1; both expand the question so the
        // result is shown.
        if (rightOrWrong) {
            datiList1.get(viewPager.getCurrentItem()).status_type = 2;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 2;
            datiList1.get(viewPager.getCurrentItem()).isExpand = true;
        } else {
            datiList1.get(viewPager.getCurrentItem()).status_type = 1;
            datiList1.get(viewPager.getCurrentItem()).ti_status = 1;
            datiList1.get(viewPager.getCurrentItem()).isExpand = true;
        }
        // The card is rebuilt before the fragment updates, so the grid already reflects this
        // answer when it is next opened.
        updateDatiCard();
        Log.e("改变后的状态....", new Gson().toJson(datiList1));
        SearchDaTiFragment fragment = (SearchDaTiFragment) fragmentList.get(viewPager.getCurrentItem());
        // Gives the fragment both the chosen and the correct answer so it can show them.
        fragment.showData(datiList1.get(viewPager.getCurrentItem()).click_da_an, datiList1.get(viewPager.getCurrentItem()).da_an);

    }


    /**
     * Rebuilds dataCardList from datiList1 in three passes, always ordered by ti_type "1", "2",
     * then "3", whatever order the questions are in. Each non-empty group gets a full-width header
     * (view type 1, 3 or 5) followed by one cell per question (type 2, 4 or 6). Questions with any
     * other ti_type are not shown. For example, types [2, 1, 2] give header 1 and cell index 2,
     * then header 3 and cells index 1 and 3.
     */
    private void updateDatiCard() {


        // Cleared in place rather than replaced, since adaapter holds this list.
        dataCardList.clear();
        List<DatiBean> dataArry = new ArrayList<>();
        for (int i = 0; i < datiList1.size(); i++) {
            if (datiList1.get(i).ti_type.equals("1")) {
                DatiBean cardSec = new DatiBean(2, datiList1.get(i).name);
                cardSec.setItemType(2);
                cardSec.index = i + 1;
                cardSec.click_da_an = datiList1.get(i).click_da_an;
                cardSec.ti_status = datiList1.get(i).ti_status;
                dataArry.add(cardSec);
            }
        }
        // A header is added only when its group has at least one question, so a type with no
        // questions leaves no empty section.
        if (dataArry.size() > 0) {
            dataCardList.add(new DatiBean(1, "单选题"));
            dataCardList.addAll(dataArry);
            // dataArry is reused by the next pass, so it is emptied after its items are copied.
            dataArry.clear();
        }

        for (int i = 0; i < datiList1.size(); i++) {
            if (datiList1.get(i).ti_type.equals("2")) {
                DatiBean cardSec = new DatiBean(4, datiList1.get(i).name);
                cardSec.setItemType(4);
                cardSec.index = i + 1;
                cardSec.click_da_an = datiList1.get(i).click_da_an;
                cardSec.ti_status = datiList1.get(i).ti_status;
                dataArry.add(cardSec);
            }
        }
        if (dataArry.size() > 0) {
            dataCardList.add(new DatiBean(3, "多选题"));
            dataCardList.addAll(dataArry);
            dataArry.clear();
        }

        for (int i = 0; i < datiList1.size(); i++) {
            if (datiList1.get(i).ti_type.equals("3")) {
                DatiBean cardSec = new DatiBean(6, datiList1.get(i).name);
                cardSec.setItemType(6);
                cardSec.index = i + 1;
                cardSec.click_da_an = datiList1.get(i).click_da_an;
                cardSec.ti_status = datiList1.get(i).ti_status;
                dataArry.add(cardSec);
            }
        }
        if (dataArry.size() > 0) {
            dataCardList.add(new DatiBean(5, "判断题"));
            dataCardList.addAll(dataArry);
            dataArry.clear();
        }


        // The adapter is only notified after all three passes, so the grid is redrawn once with
        // the full card.
        adaapter.notifyDataSetChanged();
    }

}
