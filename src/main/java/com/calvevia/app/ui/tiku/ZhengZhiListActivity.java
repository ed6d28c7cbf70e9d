/*
 * Shows the z_type entries of the u_type passed as "item" in a list through ZhengZhiListAdapter,
 * with the u_type name passed to the adapter. onResume refreshes the adapter every time the screen
 * comes back, so changes made on other screens become visible.
 */
package com.calvevia.app.ui.tiku;

import android.os.Bundle;

import com.calvevia.R;
import com.calvevia.app.adapter.ZhengZhiListAdapter;
import com.calvevia.app.bean.TikuPraticeBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.view.MyListView;

public class ZhengZhiListActivity extends BaseActivity {

    private MyListView listview;
    private TikuPraticeBean.u_type item;
    private ZhengZhiListAdapter adapter;
    private ZhengZhiListActivity context;

    private boolean isFirst = true;
    private String callbackResult = "";
    private String shareTitle, shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiku_pratice_22);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);//白底黑字
        context = this;
        item = (TikuPraticeBean.u_type) getIntent().getSerializableExtra("item");
        initView();

    }

    private void initView() {
        findViewById(R.id.image_back).setOnClickListener(view -> finish());
        listview = findViewById(R.id.listview);
        // The adapter is created and filled here, before onResume runs, because onResume calls
        // notifyDataSetChanged on it.
        adapter = new ZhengZhiListAdapter(context, item.name);
        adapter.setList(item.z_type);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        // The first resume only clears the flag. The refresh above has already run by then.
        if (isFirst) {
            isFirst = false;
            return;
        }
    }
}
