package com.calvevia.app.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.calvevia.R;
import com.calvevia.app.util.statusbar.Eyes;

public class WebImageViewActivity extends BaseActivity {
    private ImageView image_back;
    private boolean isOnPause;
    private int flag;
    private String url;
    private final String webUrl = "http://203.0.113.10/appoint/aboutus/disPlayDetail?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webimgview);
        //设置沉浸式状态栏
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        flag=getIntent().getIntExtra("flag",-303);
        init();
    }

    private void init() {
        image_back=findViewById(R.id.image_back);
        image_back.setOnClickListener(view -> {
            finish();
        });
        url=getIntent().getStringExtra("url");
    }


}
