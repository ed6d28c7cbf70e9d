/*
 * Shows the score ranking screen by filling a ListView, through PaiMingListTwoAdapter, with a
 * fixed-size list of blank strings.
 */
package com.calvevia.app.ui.shouye;

import android.os.Bundle;
import android.widget.ListView;

import com.calvevia.R;
import com.calvevia.app.adapter.PaiMingListTwoAdapter;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.ArrayList;

/**
 * Result table of the score queries (PaiMingChaXunActivity, PaiMingYXPMActivity):
 * PaiMingListTwoAdapter's header row plus ten rows.
 */
public class PaiMingListTwoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiming_list);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        initTitle("成绩排名");
        ArrayList<String> list = new ArrayList<>();
        // Runs for i = 0 to 10 inclusive, giving eleven blank entries: one for the header row and
        // ten for the rows.
        for (int i = 0; i <= 10; i++) {
            list.add("");
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new PaiMingListTwoAdapter(this, list));
    }
}
