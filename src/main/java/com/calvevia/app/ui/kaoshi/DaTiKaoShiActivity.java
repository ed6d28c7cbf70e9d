package com.calvevia.app.ui.kaoshi;

import android.os.Bundle;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.login.ZhunKaoZhengActivity;
import com.calvevia.app.util.statusbar.Eyes;

/**
 * Notice page before a timed exam: "type1" 1 a past paper, 2 a mock exam, named by "id" and
 * "name". 开始考试 opens the paper in MoniDaTiActivity; a mock exam without an admission ticket
 * ("is_ticket" "0") first goes through ZhunKaoZhengActivity, which leads on to the paper.
 */
public class DaTiKaoShiActivity extends BaseActivity {
    private String id, name, is_ticket;
    private int type1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dati_kaoshi);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        type1 = getIntent().getIntExtra("type1", 1);
        is_ticket = getIntent().getStringExtra("is_ticket");
        initView();
    }

    private void initView() {
        initTitle(type1 == 1 ? "历年真题" : "模拟考试");
        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(name);
        findViewById(R.id.go).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("name", name);
            bundle.putInt("type1", type1);
            if (type1 == 2 && "0".equals(is_ticket)) {
                MyApplication.openActivity(this, ZhunKaoZhengActivity.class, bundle);
            } else {
                MyApplication.openActivity(this, MoniDaTiActivity.class, bundle);
            }
            finish();
        });
    }
}
