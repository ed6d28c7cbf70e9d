/*
 * Shows the entries saved under the "downloads" preference in a ListView through
 * DownLoadingListAdapter, parsing the JSON into Zi_info objects. The callback given to the adapter
 * reloads that list on callBack(). For stopDownload/startDownload, it rewrites the stored entries
 * with the matching id to downloadType 2 or 1. Leaving the screen pauses the adapter's downloads
 * in onPause.
 */
package com.calvevia.app.ui.TabClass;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.bean.DownloadVideoIdBean;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadingActivity extends AppCompatActivity {

    private TextView mTvBack;
    private ListView mLv;
    /**
     * Filled from the preference in initView, and refilled in place rather than replaced by
     * callBack(). The adapter is built on this same list object.
     */
    private List<ClassDetailBean.Zi_info> downloadList = new ArrayList<>();
    private DownLoadingListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);

        initView();
    }


    private void initView() {
        String json = SharedPreferencesUtil.getSharePreStr(this, "downloads");
        if (!TextUtils.isEmpty(json)) {
            downloadList.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.Zi_info>>() {
            }.getType()));
        }
        mTvBack = findViewById(R.id.tv_back_downloading_activity);
        mLv = findViewById(R.id.lv_downloading_activity);

        adapter = new DownLoadingListAdapter(this, downloadList, new DownLoadingListAdapter.DownloadCallBack() {
            @Override
            public void callBack() {
                // Clearing and re-adding keeps the list object the adapter holds;
                // notifyDataSetChanged then redraws it.
                downloadList.clear();
                String json = SharedPreferencesUtil.getSharePreStr(DownloadingActivity.this, "downloads");
                if (!TextUtils.isEmpty(json)) {
                    downloadList.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.Zi_info>>() {
                    }.getType()));
                }
                adapter.notifyDataSetChanged();
            }

            // 停止下载
            @Override
            public void stopDownload(String id) {
                // Read-modify-write of the whole JSON: every entry with this id gets 2, which
                // DownloadProgressListAdapter treats as paused because it is not 1. Entries are
                // written back from Zi_info, so JSON fields that Zi_info lacks are not kept.
                String json = SharedPreferencesUtil.getSharePreStr(DownloadingActivity.this, "downloads");
                if (!TextUtils.isEmpty(json)) {
                    List<ClassDetailBean.Zi_info> info = new ArrayList<>();
                    info.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.Zi_info>>() {
                    }.getType()));
                    for (int i = 0; i < info.size(); i++) {
                        if (id.equals(info.get(i).id)) {
                            info.get(i).downloadType = 2;
                        }
                    }
                    json = new Gson().toJson(info);
                    SharedPreferencesUtil.putSharePre(DownloadingActivity.this, "downloads", json);
                }
            }

            // 开始下载
            @Override
            public void startDownload(String id) {
                // Same rewrite with 1, the only value for which DownloadProgressListAdapter's
                // downloadVideo lets a task keep running.
                String json = SharedPreferencesUtil.getSharePreStr(DownloadingActivity.this, "downloads");
                if (!TextUtils.isEmpty(json)) {
                    List<ClassDetailBean.Zi_info> info = new ArrayList<>();
                    info.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.Zi_info>>() {
                    }.getType()));
                    for (int i = 0; i < info.size(); i++) {
                        if (id.equals(info.get(i).id)) {
                            info.get(i).downloadType = 1;
                        }
                    }
                    json = new Gson().toJson(info);
                    SharedPreferencesUtil.putSharePre(DownloadingActivity.this, "downloads", json);
                }
            }

            @Override
            public void editCheckClick(boolean isCheck, int position) {
            }

            @Override
            public void addDownloadingId(List<DownloadVideoIdBean> dataList) {
            }
        });
        mLv.setAdapter(adapter);

        mTvBack.setOnClickListener(view -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adapter is assigned in onCreate, so it is set when this runs. Downloads are paused
        // whenever the Activity leaves the foreground.
        adapter.stopDownload();
    }
}
