/*
 * Shows the pre-registration ranking screen by filling a ListView, through PaiMingListOneAdapter,
 * with a fixed-size list of blank strings.
 */
package com.calvevia.app.ui.shouye;

import android.os.Bundle;
import android.widget.ListView;

import com.calvevia.R;
import com.calvevia.app.adapter.PaiMingListOneAdapter;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;

/**
 * Result table of the pre-registration query (PaiMingYBMActivity): PaiMingListOneAdapter's
 * header row plus ten rows.
 */
public class PaiMingListOneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiming_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("预报名排名");
        ArrayList<String> list = new ArrayList<>();
        // Runs for i = 0 to 10 inclusive, giving eleven blank entries: one for the header row and
        // ten for the rows.
        for (int i = 0; i <= 10; i++) {
            list.add("");
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new PaiMingListOneAdapter(this, list));
    }
}
