/*
 * Splash screen that waits 2000 ms on a Timer and then routes on the "isFirst" preference. While
 * it is false, the welcome guide opens; once WelComeFragment has set it true, the advertisement
 * screen opens instead. In both cases the splash finishes.
 */
package com.calvevia.app.ui.login;

import android.os.Bundle;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.statusbar.Eyes;

import java.util.Timer;
import java.util.TimerTask;

public class StartUpActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        toTask();

    }


    private void toTask() {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer is one-shot, so it is cancelled at the start of its only run. The task
                // runs on the Timer's own thread, not the UI thread.
                timer.cancel();
                boolean guideSeen = SharedPreferencesUtil.getSharePreBoolean(StartUpActivity.this,"isFirst");
                if (guideSeen == false){
                    MyApplication.openActivity(StartUpActivity.this,WelComeActivity.class);
                    finish();
                }else {
                    MyApplication.openActivity(StartUpActivity.this,AdvertisementActivity.class);
                    finish();
                }

            }
        };
        // A single run after 2000 ms; with no period given, the task does not repeat.
        timer.schedule(task,2000);
    }
}
