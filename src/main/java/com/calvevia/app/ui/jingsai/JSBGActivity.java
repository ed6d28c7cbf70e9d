/*
 * Entry screen for a mock contest: it shows the contest name, the user's avatar and name, and a
 * score passed in the intent, and offers a start button and a record link. Each time the screen
 * resumes, it reloads the saved answer list for the contest id from preferences, so returning from
 * JSBGDaTiActivity refreshes the grids and labels. When answers are saved, the record link appears
 * and opens JSBG2Activity; otherwise the link is hidden.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.JSBGDaTiBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class JSBGActivity extends BaseActivity {


    private JSBGActivity context;
    private String id;
    private String num;
    private String contestName;

    private TextView titler;
    private TextView time;
    private TextView fenshu;
    private CircleImageView img;
    private TextView name;
    private TextView go;
    private TextView jilu;
    private NoScrollGridView listview1;
    private NoScrollGridView listview2;
    private NoScrollGridView listview3;

    private ArrayList<JSBGDaTiBean> list1 = new ArrayList<>();
    private ArrayList<JSBGDaTiBean> list2 = new ArrayList<>();
    private ArrayList<JSBGDaTiBean> list3 = new ArrayList<>();
    /**
     * Holds the last value read in onResume. The record link checks it, so JSBG2Activity only
     * opens when saved answers exist.
     */
    private String sharePreStr;
    private TextView ti_num;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingsai_bagao_moni);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        context = this;
        id = getIntent().getStringExtra("id");
        contestName = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");

        initView();
    }

    private void initView() {
        titler = findViewById(R.id.titler);
        time = findViewById(R.id.time);
        fenshu = findViewById(R.id.fenshu);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        go = findViewById(R.id.go);
        jilu = findViewById(R.id.jilu);
        ti_num = findViewById(R.id.ti_num);


        listview1 = findViewById(R.id.listview1);
        listview2 = findViewById(R.id.listview2);
        listview3 = findViewById(R.id.listview3);

        // Starts an attempt with only the id, so JSBGDaTiActivity gets no page extra here, unlike
        // a cell tap in JSBG2Activity.
        go.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            MyApplication.openActivity(context, JSBGDaTiActivity.class, bundle);
        });

        jilu.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(sharePreStr)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("name", contestName);
                MyApplication.openActivity(context, JSBG2Activity.class, bundle);
            }

        });

        titler.setText(contestName);

        if (!TextUtils.isEmpty(MyApplication.u_pic)) {
            ImageLoader.getInstance().displayImage(MyApplication.u_pic, img);
        }

        if (!TextUtils.isEmpty(MyApplication.u_name)) {
            name.setText(MyApplication.u_name);
        }
        // Sets the initial score from the intent. Concatenating with an empty string makes a null
        // extra show as the text null. onResume overwrites this when answers are saved.
        fenshu.setText(num + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate so the view reflects answers saved while another
        // activity was on top.
        sharePreStr = SharedPreferencesUtil.getSharePreStr(context, "jingsai" + id + "bagao");
        if (!TextUtils.isEmpty(sharePreStr)) {
            jilu.setVisibility(View.VISIBLE);
            // With a saved attempt, the start button uses retry wording.
            go.setText("重新模拟");
            ArrayList<JSBGDaTiBean> beans = new Gson().fromJson(sharePreStr, new TypeToken<java.util.List<JSBGDaTiBean>>() {
            }.getType());
            fenshu.setText(beans.size() + "");
            ti_num.setText("共" + beans.size() + "题");
            // onResume can run many times. Without clearing, each return to this screen would
            // append the saved answers again and duplicate grid cells.
            list1.clear();
            list2.clear();
            list3.clear();
            // Same split as JSBG2Activity: indexes 0–11, then 12–27, then 28 onward.
            for (int i = 0; i < beans.size(); i++) {
                if (i < 12) {
                    list1.add(beans.get(i));
                } else if (i >= 12 && i < 28) {
                    list2.add(beans.get(i));
                } else {
                    list3.add(beans.get(i));
                }
            }
            // New adapters are built on each resume instead of updating the old ones. The last
            // argument is 1 here, versus 2 in JSBG2Activity.
            JSBGMLAdapter adapter1 = new JSBGMLAdapter(context,list1,1,1);
            listview1.setAdapter(adapter1);
            JSBGMLAdapter adapter2 = new JSBGMLAdapter(context,list2,2,1);
            listview2.setAdapter(adapter2);
            JSBGMLAdapter adapter3 = new JSBGMLAdapter(context,list3,3,1);
            listview3.setAdapter(adapter3);

        } else {
            // With no saved answers, the button shows start wording and the record link is removed
            // from the layout.
            go.setText("开始模拟");
            jilu.setVisibility(View.GONE);
        }
    }
}
