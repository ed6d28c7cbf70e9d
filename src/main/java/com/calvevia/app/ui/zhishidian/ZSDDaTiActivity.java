/*
 * Shows a set of knowledge-point questions, one ZSDDaTiFragment per question in a
 * NoPreloadViewPager, with a page counter, a favourite toggle and a comment entry. Questions come
 * either from a serialized DatiBean list in the intent, which is converted into
 * ZSDDaTiBean.ResBean items, or from a POST to the title-list endpoint. Both paths end in initTab,
 * which builds the pages and sets up the first page. The list field, the pager's current item and
 * the isCollected/bean pair are shared state: every page change refreshes the counter, the comment
 * badge and the favourite state, and addKeep acts on what that refresh last loaded.
 */
package com.calvevia.app.ui.zhishidian;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.adapter.MyFragmentPagerAdapter1;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.bean.ZSDDaTiBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.LoginActivity;
import com.calvevia.app.ui.pinglunhuifu.PingLunActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.database.DaoUtilsStore;
import com.calvevia.app.util.database.WrongOrCollectBean;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.NoPreloadViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSDDaTiActivity extends BaseActivity {


    private ImageView image_back;

    private TextView zhangjie_number;   //顶部数量
    private TextView zhangjie_content;  //顶部标题
    private LinearLayout shoucang;      //收藏
    private ImageView shoucang_img;     //收藏图标
    private TextView shoucang_tv;       //收藏文字
    private LinearLayout pinglun;       //评论
    private TextView pl_num;            //评论数量

    private NoPreloadViewPager viewPager;
    private List<Fragment> fragmentList;
    /**
     * Holds the activity itself so lambdas and anonymous callbacks can pass it when showing
     * dialogs or launching screens.
     */
    private ZSDDaTiActivity context;
    /**
     * Questions behind the pager; index i matches fragmentList index i and pager position i, and
     * initTab replaces the whole list.
     */
    private List<ZSDDaTiBean.ResBean> list = new ArrayList<>();
    private String id, classID, name;
    /**
     * type is the question type (1, 2 or 3) used for the page icons and the favourite category
     * name; it defaults to 1 when the intent has no title_type.
     */
    private int type, index;
    /**
     * Stored favourite row for the current page, or null; getCollectType and addKeep keep it in
     * step with isCollected.
     */
    private WrongOrCollectBean bean;
    private boolean isCollected = false; //是否收藏过


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhishidian_dati);

        //状态栏设置
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        context = this;
        type = getIntent().getIntExtra("title_type", 1);
        index = getIntent().getIntExtra("index", 1);
        id = getIntent().getStringExtra("points_id");
        classID = getIntent().getStringExtra("classID");
        name = getIntent().getStringExtra("name");
        // When this extra is present, the questions come from saved records and no network request
        // is made.
        ArrayList<DatiBean> datiBeanList = (ArrayList<DatiBean>) getIntent().getSerializableExtra("datiBean");

        initView();

        //设置题目
        if (datiBeanList != null) {
            list = new ArrayList<>();
            // The whole batch takes its type from the first saved item, overriding the intent's
            // title_type, so the saved list must not be empty.
            type = Integer.parseInt(datiBeanList.get(0).title_type);
            for (int i = 0; i < datiBeanList.size(); i++) {
                DatiBean saved = datiBeanList.get(i);
                ZSDDaTiBean.ResBean item = new ZSDDaTiBean.ResBean();
                item.setPing_num(saved.ping_num);
                item.setTitle_id(saved.title_id);
                item.setTitle_name(saved.title_name);
                item.setTitle_ques(saved.title_ques);
                item.setTitle_type(saved.title_type);
                list.add(item);
            }
            // initTab stores this list as the activity's list and builds one page per item.
            initTab(list);
        } else {
            // Without saved records, the questions are fetched using type and points_id from the
            // intent.
            initData();
        }
    }

    private void initView() {

        image_back = findViewById(R.id.image_back);

        zhangjie_number = findViewById(R.id.zhangjie_number);
        zhangjie_content = findViewById(R.id.zhangjie_content);
        shoucang = findViewById(R.id.shoucang);
        shoucang_img = findViewById(R.id.shoucang_img);
        shoucang_tv = findViewById(R.id.shoucang_tv);
        pinglun = findViewById(R.id.pinglun);
        pl_num = findViewById(R.id.pl_num);

        viewPager = findViewById(R.id.viewPager);

        image_back.setOnClickListener(view -> finish());

        //收藏
        shoucang.setOnClickListener(view -> {
            // fragmentList stays null until initTab runs, e.g. while the request is pending or
            // when it returned no questions, so taps before then only show a toast.
            if (fragmentList == null || fragmentList.size() < 1) {
                ToastUtil.showToast("暂无题");
            } else {
                addKeep();
            }
        });

        //评论
        pinglun.setOnClickListener(view -> {
            if (fragmentList == null || fragmentList.size() < 1) {
                ToastUtil.showToast("暂无题");
            } else {
                Bundle bundle = new Bundle();
                // The comment screen is opened for the question on the visible page, identified by
                // its title id, with flag 4.
                bundle.putString("id", list.get(viewPager.getCurrentItem()).getTitle_id());
                bundle.putInt("flag", 4);
                MyApplication.openActivity(context, PingLunActivity.class, bundle);
            }
        });
        zhangjie_content.setText(name);

        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so page 0 is shown as "1".
                setNumber((position + 1) + "");
                // The badge shows only for counts of 1 or more; a count of 0 hides it.
                if (list.get(position).getPing_num() >= 1) {
                    pl_num.setText(list.get(position).getPing_num() + "");
                    pl_num.setVisibility(View.VISIBLE);
                } else {
                    pl_num.setVisibility(View.GONE);
                }
                // Reloads the favourite state for the new page so a later tap on the favourite
                // button acts on this question's row.
                getCollectType();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds "n/total" with the current number larger than the total, e.g. "3/12": "3" spans 0 to
     * 1 at 17dp, "/" at index 1 keeps the default size, and "12" spans 2 to 4 at 14dp.
     */
    private void setNumber(String numberStr) {
        String text = numberStr + "/" + list.size();
        SpannableString sp = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(17, true);
        AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(14, true);
        sp.setSpan(absoluteSizeSpan1, 0, numberStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(absoluteSizeSpan2, numberStr.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        zhangjie_number.setText(sp);
    }

    //填充数据到viewPager
    private void initTab(List<ZSDDaTiBean.ResBean> items) {

        // The list must be assigned before setNumber, because the total in the counter is read
        // from list.size().
        ZSDDaTiActivity.this.list = items;

        setNumber("1");

        fragmentList = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            ZSDDaTiFragment fragment = new ZSDDaTiFragment();
            Bundle bundle = new Bundle();
            // Concatenating with "" turns a null question or answer into the text "null" rather
            // than a null argument.
            bundle.putString("ques", "" + items.get(i).getTitle_ques());
            bundle.putString("name", "" + items.get(i).getTitle_name());
            bundle.putString("id", items.get(i).getTitle_id());
            // type is activity-wide, so every page gets the same type and therefore the same icon.
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        MyFragmentPagerAdapter1 adapter = new MyFragmentPagerAdapter1(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);


        // Page 0 is set up here directly, with its comment badge and favourite state; the page
        // listener covers the pages selected later. Both callers pass at least one item.
        if (list.get(0).getPing_num() >= 1) {
            pl_num.setText(list.get(0).getPing_num() + "");
            pl_num.setVisibility(View.VISIBLE);
        } else {
            pl_num.setVisibility(View.GONE);
        }
        getCollectType();
    }

    private void initData() {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/points/get_title_list")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("title_type", type + "")
                .addParams("points_id", id + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // The first parse only checks for status "-100", which the toast reports as being
                // logged in on another device; it then opens the login screen and stops.
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status") != null) {
                        if (json.getString("status").equals("-100")) {
                            ToastUtil.showToast("已在其他设备登录，被迫下线");
                            MyApplication.openActivity(context, LoginActivity.class);
                            return;
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Status "1" maps the response with Gson; any other status shows the server's msg.
                // An empty res builds no pages, which leaves the button guards in initView active.
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        ZSDDaTiBean bean = gson.fromJson(response, ZSDDaTiBean.class);
                        if (bean.getRes() != null && bean.getRes().size() >= 1) {
                            initTab(bean.getRes());
                        }
                    } else {
                        ToastUtil.showToast(object.getString("msg"));
                    }
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    //收藏/取消收藏
    private void addKeep() {
        // Maps type to the category name stored with the favourite; a type other than 1 to 3 keeps
        // the first name.
        String typeName = "名词解析";
        if (type == 1) {
            typeName = "名词解析";
        } else if (type == 2) {
            typeName = "填空题";
        } else if (type == 3) {
            typeName = "问答题";
        }
        // isCollected and bean reflect the current page only, as last loaded by getCollectType.
        // Deleting removes that stored row.
        if (isCollected && bean != null) {
            DaoUtilsStore.getInstance().getUserDaoUtils().delete(bean);
            isCollected = false;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
            shoucang_tv.setText("收藏");
        } else {
            // Adding a favourite stores the current question as DatiBean JSON with the same fields
            // onCreate reads from the "datiBean" extra.
            DatiBean question = new DatiBean();
            question.ping_num = list.get(viewPager.getCurrentItem()).getPing_num();
            question.title_id = list.get(viewPager.getCurrentItem()).getTitle_id();
            question.title_name = list.get(viewPager.getCurrentItem()).getTitle_name();
            question.title_ques = list.get(viewPager.getCurrentItem()).getTitle_ques();
            question.title_type = type + "";
            Gson gson = new Gson();
            String data = gson.toJson(question);

            WrongOrCollectBean record = new WrongOrCollectBean();
            record.setTiid(list.get(viewPager.getCurrentItem()).getTitle_id());
            // Source tag "5" is the value getCollectType queries by, so rows inserted here are
            // found again when their page is shown.
            record.setLy("5");
            record.setType("1");
            record.setKsname(typeName);
            record.setZjname(classID);
            record.setTi(data);

            DaoUtilsStore.getInstance().getUserDaoUtils().insert(record);
            // Keeping the inserted row lets a second tap on the same page delete it without
            // reloading.
            bean = record;
            isCollected = true;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
            shoucang_tv.setText("已收藏");
        }
    }

    //在数据库中读取收藏状态
    private void getCollectType() {
        // Looks up rows with source "5" and the current page's title id; when there are several,
        // the first one is used.
        List<WrongOrCollectBean> collected = DaoUtilsStore.getInstance().getUserDaoUtils().queryByQueryBuilder4("5", list.get(viewPager.getCurrentItem()).getTitle_id());
        if (collected != null && (collected.size() >= 1)) {
            isCollected = true;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang);
            shoucang_tv.setText("已收藏");
            bean = collected.get(0);
        } else {
            isCollected = false;
            shoucang_img.setImageResource(R.mipmap.ic_dati_shoucang_hui);
            shoucang_tv.setText("收藏");
            bean = null;
        }
    }
}
