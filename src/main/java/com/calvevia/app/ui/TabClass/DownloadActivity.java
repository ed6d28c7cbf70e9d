/*
 * Shows every lesson of one course with its download state and queues new downloads. Lessons come
 * from the serialized "list" extra. On each resume initData flattens them, lists the files in root
 * + className, marks each lesson 1 (no file), 2 (".temp" file) or 3 (finished) and shows the
 * finished count in tv_num. A lesson click in DownloadListAdapter calls SendMessageValue, which
 * appends the lesson to the "downloads" JSON list in SharedPreferences and the course name and
 * picture to "namelistss". The rl3 row opens DownloadProgressActivity for this course.
 */
package com.calvevia.app.ui.TabClass;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.video.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends BaseActivity implements View.OnClickListener, DownloadListAdapter.CallBackValue {

    /**
     * Chapters from the intent, each holding its lessons in zi_info; null when the extra is
     * absent, in which case initData shows nothing.
     */
    private List<ClassDetailBean.ClassInfoForXinfo> info = new ArrayList<>();
    private List<ClassDetailBean.Zi_info> list = new ArrayList<>();// 缓存本地用
    private List<ClassDetailBean.Zi_info> info2 = new ArrayList<>();
    private TextView mTvBack;

    private String className;
    private RecyclerView recyclerView;

    private DownloadListAdapter adapter;

    /**
     * Names of the files in the course folder, refilled by getFiles on every initData.
     */
    private List<String> videonames = new ArrayList<>();

    private TextView tv_num;

    private String pic;

    private ArrayList<ClassDetailBean.NameList> nameLists = new ArrayList<>();


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);

        initView();

    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        className = getIntent().getStringExtra("className");
        pic = getIntent().getStringExtra("pic");
        // Unchecked cast of the Serializable extra; a different stored type fails here with
        // ClassCastException.
        info = (List<ClassDetailBean.ClassInfoForXinfo>) getIntent().getSerializableExtra("list");
        tv_num = findViewById(R.id.tv_num);

        mTvBack = findViewById(R.id.tv_title_back_download_activity);
        mTvBack.setOnClickListener((View v) -> {
            finish();
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same list object, so initData must clear and refill it rather
        // than assign a new list.
        adapter = new DownloadListAdapter(this, list);
        recyclerView.setAdapter(adapter);


        RelativeLayout rl3 = findViewById(R.id.rl3);
        rl3.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so lesson states match files written while another screen was in
        // front.
        initData();

    }

    private void initData() {
        getFiles(FileUtils.getRootDir() + className);//获取用户下载路径下的文件名字
        int downloadedCount = 0;
        if (info != null) {
            // 每次进入页面都重新生成列表，避免重复添加
            list.clear();
            for (int i = 0; i < info.size(); i++) {
                for (int x = 0; x < info.get(i).zi_info.size(); x++) {
                    ClassDetailBean.Zi_info zi_info = info.get(i).zi_info.get(x);
                    // Lessons are the same objects as in info, so the state set here persists on
                    // them; every lesson starts at 1 and the loop below raises it.
                    zi_info.isClickDown = 1;
                    list.add(zi_info);
                }
            }

            // Every file is compared with every lesson. E.g. className "Math" and lesson "Intro"
            // match "Math-Intro.mp4" (state 3) or "Math-Intro.mp4.temp" (state 2).
            for (int i = 0; i < videonames.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    // Matches the file name DownLoadingListAdapter gives the lesson. Names
                    // containing ".temp" are unfinished downloads (state 2); any other match is
                    // finished (state 3) and counted.
                    String fileName = className + "-" + list.get(j).name + ".mp4";
                    if (videonames.get(i).equals(fileName) || videonames.get(i).equals(fileName + ".temp")) {
                        if (videonames.get(i).contains(".temp")) {
                            list.get(j).isClickDown = 2;
                        } else {
                            list.get(j).isClickDown = 3;
                            downloadedCount++;
                        }

                    }
                }
            }
            // tv_num must hold a plain integer, because SendMessageValue parses it back and adds
            // one.
            tv_num.setText(downloadedCount + "");
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void getFiles(String strPath) {
        // listFiles gives null when the folder doesn't exist yet, leaving videonames empty and
        // every lesson at state 1.
        File[] files = new File(strPath).listFiles();
        videonames.clear();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {

                videonames.add(files[i].getName());

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl3:
                Bundle bundle = new Bundle();
                bundle.putString("className", className);
                bundle.putString("pic", pic);
                MyApplication.openActivity(this, DownloadProgressActivity.class, bundle);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void SendMessageValue(int position) {
        // The count rises when a lesson is queued, not when it finishes; the next initData
        // recounts from the files.
        tv_num.setText((Integer.parseInt(tv_num.getText().toString()) + 1) + "");
        info2.clear();
        //缓存待下载数据
        String json = SharedPreferencesUtil.getSharePreStr(this, "downloads");
        if (!TextUtils.isEmpty(json)) {
            // Without stored JSON, info2 stays the empty list cleared above.
            info2 = (new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.Zi_info>>() {
            }.getType()));
        }

        ClassDetailBean.Zi_info zi_info = new ClassDetailBean.Zi_info();
        // The new object is dropped; zi_info becomes the shown lesson itself, so the fields set
        // below also change the list entry. downloadType 1 makes DownLoadingListAdapter keep the
        // task running.
        zi_info = list.get(position);
        zi_info.filen = className;
        zi_info.showPicUrl = pic;
        zi_info.downloadType = 1;

        info2.add(zi_info);
        json = new Gson().toJson(info2);
        SharedPreferencesUtil.putSharePre(this, "downloads", json);

        //缓存课程名和图片
        nameLists.clear();
        String nameListss = SharedPreferencesUtil.getSharePreStr(this, "namelistss");
        // Gson returns null for null or empty input, which the check below turns into an empty
        // list.
        nameLists = (new Gson().fromJson(nameListss, new TypeToken<List<ClassDetailBean.NameList>>() {
        }.getType()));
        if (nameLists == null) {
            nameLists = new ArrayList<>();
        }

        ClassDetailBean.NameList nameList = new ClassDetailBean.NameList();
        nameList.name = className;
        nameList.showPicUrl = pic;

        // The course is appended on each call, with no check for an entry of the same name.
        nameLists.add(nameList);
        nameListss = new Gson().toJson(nameLists);
        SharedPreferencesUtil.putSharePre(this, "namelistss", nameListss);

    }
}
