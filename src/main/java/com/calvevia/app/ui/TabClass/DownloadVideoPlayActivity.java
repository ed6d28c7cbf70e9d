package com.calvevia.app.ui.TabClass;

import android.os.Bundle;

import com.calvevia.R;
import com.calvevia.app.ui.BaseActivity;

import java.io.File;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays a downloaded lesson from the local file named by "url", titled with the file's name.
 */
public class DownloadVideoPlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video_play);
        String url = getIntent().getStringExtra("url");
        JzvdStd player = findViewById(R.id.player);
        player.setUp(url, url == null ? "" : new File(url).getName(), Jzvd.SCREEN_NORMAL);
        player.backButton.setOnClickListener(v -> finish());
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // The player takes Back first, e.g. to leave full screen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
