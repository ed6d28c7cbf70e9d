/*
 * Shows a read-only record of a saved mock-contest attempt. It loads the JSON answer list stored
 * under a preferences key built from the contest id in the intent, splits it by position into
 * three grids and shows the avatar and user name from static fields on MyApplication. Tapping a
 * cell in the first grid reopens JSBGDaTiActivity at that position.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

public class JSBG2Activity extends BaseActivity {


    /**
     * Held so the anonymous click listeners can pass this activity to MyApplication.openActivity.
     */
    private JSBG2Activity context;
    private String id;
    private String contestName;

    private TextView titler;
    private TextView time;
    private TextView fenshu;
    private CircleImageView img;
    private TextView name;
    private NoScrollGridView listview1;
    private NoScrollGridView listview2;
    private NoScrollGridView listview3;
    private TextView ti_num;

    /**
     * Filled once by initView, which runs only from onCreate, so these lists are never cleared.
     */
    private ArrayList<JSBGDaTiBean> list1 = new ArrayList<>();
    private ArrayList<JSBGDaTiBean> list2 = new ArrayList<>();
    private ArrayList<JSBGDaTiBean> list3 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jingsai_bagao_moni2);

        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        context = this;
        id = getIntent().getStringExtra("id");
        contestName = getIntent().getStringExtra("name");

        initView();
    }

    private void initView() {
        titler = findViewById(R.id.titler);
        time = findViewById(R.id.time);
        fenshu = findViewById(R.id.fenshu);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        ti_num = findViewById(R.id.ti_num);


        listview1 = findViewById(R.id.listview1);
        listview2 = findViewById(R.id.listview2);
        listview3 = findViewById(R.id.listview3);


        titler.setText(contestName);

        if (!TextUtils.isEmpty(MyApplication.u_pic)) {
            ImageLoader.getInstance().displayImage(MyApplication.u_pic, img);
        }

        if (!TextUtils.isEmpty(MyApplication.u_name)) {
            name.setText(MyApplication.u_name);
        }

        // Same key that JSBGActivity reads, so this screen shows the answer list last saved for
        // this contest id. If nothing is stored, the grids stay empty and the score and count
        // labels keep their layout text.
        String sharePreStr = SharedPreferencesUtil.getSharePreStr(context, "jingsai" + id + "bagao");
        if (!TextUtils.isEmpty(sharePreStr)) {
            ArrayList<JSBGDaTiBean> beans = new Gson().fromJson(sharePreStr, new TypeToken<java.util.List<JSBGDaTiBean>>() {
            }.getType());
            // The score label shows how many answers were saved, not a computed mark.
            fenshu.setText(beans.size() + "");
            ti_num.setText("共" + beans.size() + "题");
            // Positions 0–11 go to the first grid, 12–27 to the second and 28 onward to the third.
            // With 30 saved answers that gives 12, 16 and 2 cells.
            for (int i = 0; i < beans.size(); i++) {
                if (i < 12) {
                    list1.add(beans.get(i));
                } else if (i >= 12 && i < 28) {
                    list2.add(beans.get(i));
                } else {
                    list3.add(beans.get(i));
                }
            }
            // The third argument tags the grid as section 1, 2 or 3. The fourth is 2 here, where
            // JSBGActivity passes 1.
            JSBGMLAdapter adapter1 = new JSBGMLAdapter(context,list1,1,2);
            listview1.setAdapter(adapter1);
            JSBGMLAdapter adapter2 = new JSBGMLAdapter(context,list2,2,2);
            listview2.setAdapter(adapter2);
            JSBGMLAdapter adapter3 = new JSBGMLAdapter(context,list3,3,2);
            listview3.setAdapter(adapter3);

            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    // The first grid starts at overall position 0, so the cell position i is also
                    // the answer's index in the saved list.
                    bundle.putInt("page", i);
                    MyApplication.openActivity(context, JSBGDaTiActivity.class, bundle);
                }
            });

            listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
            listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

        }
    }

}
