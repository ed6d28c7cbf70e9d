/*
 * Shows search results from the launching intent's "shu" list in a horizontal RecyclerView that
 * moves one item at a time like a pager. onCreate reads the list before init() runs, so the
 * adapter receives the data when it is built.
 */
package com.calvevia.app.ui.sousuo;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.SouXi;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.List;

public class SHSearchActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    private ShouyeSearchAdapter shouyeSearchAdapter;
    private List<SouXi> souXiList;
    private int postion;
    private String mk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shsearch);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        // getParcelableArrayListExtra returns null when the extra is absent, and that null is
        // passed on to the adapter unchanged.
        souXiList=getIntent().getParcelableArrayListExtra("shu");
        init();
    }

    private void init() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.se_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // PagerSnapHelper stops each fling on a single item, so results are browsed page by page
        // instead of scrolling freely.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        shouyeSearchAdapter = new ShouyeSearchAdapter(this, souXiList);
        recyclerView.setAdapter(shouyeSearchAdapter);
    }
}
