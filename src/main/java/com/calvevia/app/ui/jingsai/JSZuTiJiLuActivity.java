/*
 * Shows the saved question groups stored as JSON under "JSztlist" in shared preferences, lets the
 * user mark and delete groups, and opens a group for practice. On start it loads the stored list,
 * drops groups with no res entries, writes the pruned list back and gives the same list object to
 * JSZTJiLuAdapter. The go button toggles between browsing and selection. In selection mode, row
 * taps flip an entry's status between -1 (marked) and 3, and pressing go again removes the marked
 * entries and saves the rest. In browse mode, the adapter's callback opens JSLXDaTiActivity for
 * the tapped group.
 */
package com.calvevia.app.ui.jingsai;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.JSDaTiBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;
import java.util.List;

public class JSZuTiJiLuActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_title;
    private JSZuTiJiLuActivity context;
    private TextView tv_right;
    private JSZTJiLuAdapter adapter;
    private RelativeLayout rl;
    private ListView listview;
    /**
     * The adapter holds this same object, so it is always changed in place and never reassigned.
     */
    private List<JSDaTiBean> arrayList = new ArrayList<>();
    private TextView go;
    /**
     * Mirrors the adapter's mode so the row click handler can tell whether taps should toggle
     * marks.
     */
    private boolean selectMode = false;
    private LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_zutijilu);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        context = this;
        initView();

    }

    private void initView() {
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        rl = findViewById(R.id.rl);
        listview = findViewById(R.id.listview);
        go = findViewById(R.id.go);
        ll = findViewById(R.id.ll);

        img_back.setOnClickListener(v -> finish());

        // The cancel control is shown only while selection mode is active.
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(v -> {
            tv_right.setVisibility(View.GONE);
            go.setText("选择错题");
            go.setBackgroundResource(R.mipmap.bg_jszt_button);

            // Cancelling unmarks every entry so that no mark survives into the next selection.
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).setStatus(3);
            }
            adapter.setData(false, arrayList);
            adapter.notifyDataSetChanged();
            selectMode = false;
        });

        go.setOnClickListener(v -> {
            // The button's label is the mode state: the first label means enter selection,
            // anything else means delete.
            if (go.getText().equals("选择错题")) {
                tv_right.setVisibility(View.VISIBLE);
                go.setText("删除");
                go.setBackgroundResource(R.mipmap.bg_jszt_button2);
                adapter.setData(true, arrayList);
                selectMode = true;
                adapter.notifyDataSetChanged();
            } else {
                tv_right.setVisibility(View.GONE);
                go.setText("选择错题");
                go.setBackgroundResource(R.mipmap.bg_jszt_button);
                List<JSDaTiBean> list = new ArrayList<>();
                for (int i = 0; i < arrayList.size(); i++) {
                    // Keeps only unmarked entries; for example, statuses [3, -1, 3] keep the first
                    // and third.
                    if (arrayList.get(i).getStatus() > -1) {
                        list.add(arrayList.get(i));
                    }
                }
                // Clearing and refilling, rather than assigning the new list, keeps the object the
                // adapter reads.
                arrayList.clear();
                arrayList.addAll(list);
                adapter.setData(false, arrayList);
                selectMode = false;

                adapter.notifyDataSetChanged();
                // Saving right after deletion keeps removed groups from returning on the next
                // load.
                Gson gson = new Gson();
                String objectStr = gson.toJson(arrayList);
                SharedPreferencesUtil.putSharePre(context, "JSztlist", objectStr);

            }

        });

        String str = SharedPreferencesUtil.getSharePreStr(context, "JSztlist");
        List<JSDaTiBean> list = new Gson().fromJson(str, new TypeToken<List<JSDaTiBean>>() {
        }.getType());
        // The null check covers the case where Gson yields no list from the stored string.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Groups with a null or empty res are dropped, so every row shown has at least one
                // question.
                if (list.get(i).getRes() != null && list.get(i).getRes().size() >= 1) {
                    arrayList.add(list.get(i));
                }
            }
        }
        // Writing back here persists the pruning done above.
        Gson gson = new Gson();
        String objectStr = gson.toJson(arrayList);
        SharedPreferencesUtil.putSharePre(context, "JSztlist", objectStr);

        adapter = new JSZTJiLuAdapter(context, false, arrayList);
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps matter only in selection mode; in browse mode navigation goes through the
                // adapter's go icon instead.
                if (selectMode) {
                    if (arrayList.get(position).getStatus() == -1) {
                        arrayList.get(position).setStatus(3);
                    } else {
                        arrayList.get(position).setStatus(-1);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        });
        adapter.setOnItemClickListener(new JSZTJiLuAdapter.OnItemClickListener() {
            @Override
            public void onItemClicks(int position) {
                Gson gson = new Gson();
                // The group's res list travels to the next screen as a JSON string under "list",
                // with its msg as the title.
                String objectStr = gson.toJson(arrayList.get(position).getRes());
                Bundle bundle = new Bundle();
                bundle.putString("type", "4");
                bundle.putString("zhangjiename", arrayList.get(position).getMsg());
                bundle.putString("list", objectStr);
                MyApplication.openActivity(context, JSLXDaTiActivity.class, bundle);
                finish();
            }
        });

    }
}
