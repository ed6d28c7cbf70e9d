package com.calvevia.app.ui.tiku;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.ui.kaoshi.MoniDaTiActivity;
import com.calvevia.app.util.statusbar.Eyes;

/**
 * Shown after the admission ticket is saved: counts 3, 2, 1 and then opens the exam paper ("id",
 * "name", "type1" passed on) in MoniDaTiActivity.
 */
public class CountDownActivity extends BaseActivity {
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_time = findViewById(R.id.tv_time);
        tv_name.setText(bundle.getString("name"));
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the screen shows 3, 2, 1.
                tv_time.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                MyApplication.openActivity(CountDownActivity.this, MoniDaTiActivity.class, bundle);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving early stops the paper from opening behind the user.
        timer.cancel();
        super.onDestroy();
    }
}
