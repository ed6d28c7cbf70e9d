/*
 * Shows the user's video downloads in two tabs: an in-progress list kept as a JSON array in shared
 * preferences under "downloads", and a finished list built by scanning the download root
 * directory. onCreate reads the class name and picture from the intent, then initView wires the
 * title bar, tabs, select-all and delete buttons, requests storage permissions, sets up
 * FileDownloader and fills the in-progress list. onResume rebuilds the finished list on every
 * call, putting the stored records first and then one entry per subdirectory that holds files
 * without ".temp" in their names. The start and stop callbacks rewrite the downloadType of
 * matching stored records (1 on start, 2 on stop). Edit mode works through the isVisible and
 * isEdit flags on the downloadingList entries, and delete clears FileDownloader tasks and writes
 * the remaining entries back to preferences.
 */
package com.calvevia.app.ui.TabClass;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.FileDownloader;
import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.bean.ClassHomeBean;
import com.calvevia.app.bean.DownloadVideoIdBean;
import com.calvevia.app.ui.BaseActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.util.statusbar.Eyes;
import com.calvevia.app.video.CommPermissionsTool;
import com.calvevia.app.video.FileUtils;
import com.calvevia.app.view.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadProgressActivity extends BaseActivity implements View.OnClickListener, DownloadProgressListAdapter.CallBackValue {
    private XRecyclerView recyclerView;
    private DownloadProgressListAdapter adapter;
    /**
     * Entries for the finished tab, rebuilt from scratch by each onResume and handed to a new
     * DownloadProgressListAdapter.
     */
    private List<ClassDetailBean.Zi_info> info = new ArrayList<>();
    /**
     * In-progress entries deserialized from "downloads"; the edit and delete handlers change flags
     * on these same instances, so notifyDataSetChanged on downloadingAdapter shows the changes.
     */
    private List<ClassDetailBean.Zi_info> downloadingList = new ArrayList<>();
    /**
     * Pairs of video id and downloader task id reported through addDownloadingId; partial delete
     * looks up the task to clear here, so a selected entry with no matching pair is left in the
     * list.
     */
    private List<DownloadVideoIdBean> downloadVideoIdBeansList= new ArrayList<>();

    /**
     * Both read from intent extras in onCreate; className is passed to the finished-list adapter.
     */
    private String className, pic;

    private ListView mLvDownLoading;
    private DownLoadingListAdapter downloadingAdapter;
    private TextView mTvDownloading, mTvDownloaded, mTvRight,mTvAllChoose,mTvDelete;
    private RelativeLayout mRlDownloadingBtn, mRlDownloadedBtn;
    private ImageView mTvBack;
    private View mViewDownloading, mViewDownloaded;
    private LinearLayout mLlBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs its findViewById calls.
        setContentView(R.layout.activity_download_progress);
        Eyes.transparencyBar(this);
        Eyes.StatusBarLightMode(this);
        className = getIntent().getStringExtra("className");
        pic = getIntent().getStringExtra("pic");
        // initView runs before the lifecycle's onResume, so recyclerView is already assigned when
        // onResume sets its adapter.
        initView();
    }

    private void initTitleBar() {
        mTvBack = findViewById(R.id.tv_back_dp_activity);
        mTvRight = findViewById(R.id.tv_right_dp_activity);

        mTvBack.setOnClickListener(view -> finish());

        // The label text also serves as the edit-mode flag: "编辑" means not editing and "取消" means
        // editing; the in-progress tab button checks the same strings.
        mTvRight.setText("编辑");
        mTvRight.setOnClickListener(view -> {
            if (mTvRight.getText().toString().equals("编辑")) {
                // downloadingAdapter stays null if the stored list was empty at every
                // initDownloadingList call, and then edit mode cannot start.
                if (downloadingAdapter == null) {
                    return;
                }
                mTvRight.setText("取消");
                mLlBottom.setVisibility(View.VISIBLE);
                // Setting isVisible tells the in-progress adapter to show each row's checkbox.
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).isVisible = true;
                }
                downloadingAdapter.notifyDataSetChanged();
            } else {
                mLlBottom.setVisibility(View.GONE);
                mTvRight.setText("编辑");
                // Leaving edit mode rebuilds the finished list and replaces downloadingList with
                // fresh entries from preferences, so flags that were set only in memory are
                // dropped.
                onResume();
                initDownloadingList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps entries from piling up, because onResume is also called directly by
        // SendMessageValue and by the cancel action.
        info.clear();
        String data = SharedPreferencesUtil.getSharePreStr(this, "downloads");
        if (!TextUtils.isEmpty(data)) {
            // Records stored under "downloads" go into info ahead of any entries found by the
            // directory scan.
            info.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {
            }.getType()));
        }
        //取分类目录列表
        File[] fileList = new File(FileUtils.getRootDir()).listFiles();
        // listFiles returns null when the root does not exist or is not a directory, and then only
        // the stored records are shown.
        if (fileList != null) {
            for (int j = 0; j < fileList.length; j++) {
                //取分类名称目录
                File[] videoFiles = fileList[j].listFiles();
                // A plain file in the root gives null from listFiles and adds no entry.
                if (videoFiles == null) {
                    continue;
                }
                ClassDetailBean.Zi_info bean2 = new ClassDetailBean.Zi_info();
                // Counts the files whose names do not contain ".temp" anywhere.
                int fileNum = 0;
                for (int i = 0; i < videoFiles.length; i++) {
                    if (!videoFiles[i].getName().contains(".temp")) {
                        fileNum = fileNum + 1;
                    }
                }
                //目录下文件个数
                bean2.fileTotalNum = fileNum;

                //每个目录下文件
                int videoNum = 0;
                for (int i = 0; i < videoFiles.length; i++) {
                    if (!videoFiles[i].getName().contains(".temp")) {
                        // Only the first such file describes the entry; later ones are just
                        // counted, so videoNum ends equal to fileNum.
                        if (videoNum == 0) {
                            // For "Anatomy-Lesson 1.mp4" the split gives ["Anatomy", "Lesson 1"],
                            // so filen is "Anatomy" and name is "Lesson 1"; "Intro.mp4" gives one
                            // part, so name is "Intro" and filen is the parent directory's name.
                            // For "A-B-C.mp4" only the parts "A" and "B" are used.
                            String nameParts[] = videoFiles[i].getName().replace(".mp4", "").split("-");
                            if (nameParts.length < 2 || nameParts[1] == null || TextUtils.isEmpty(nameParts[1])) {
                                bean2.name = videoFiles[i].getName().replace(".mp4", "");
                                String names[] = videoFiles[i].getParentFile().getName().split("/");
                                bean2.filen = names[names.length - 1];
                            } else {
                                bean2.filen = nameParts[0];
                                bean2.name = nameParts[1];
                            }

                            //目录下第一个文件的大小
                            bean2.fileTotalSize = FileUtils.formatFileSize(videoFiles[i].length());
                            //目录图
                            bean2.imgurl = videoFiles[i].getParentFile().getName() + "/" + videoFiles[i].getName();

                            //文件夹名称
                            bean2.fileName = videoFiles[i].getParentFile().getName();
                            videoNum = videoNum + 1;
                        } else {
                            videoNum = videoNum + 1;
                        }
                    }
                }

                // A directory that holds only ".temp" files, or nothing, adds no entry.
                if (videoNum != 0) {
                    bean2.videoNum = videoNum;  //目录下文件个数
                    info.add(setShowPicUrl(bean2));
                }
            }
        }

        // A new adapter is built on every call instead of notifying the old one.
        adapter = new DownloadProgressListAdapter(this, info, className);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reloads downloadingList from preferences and, when there are records, attaches a new
     * DownLoadingListAdapter whose callbacks update the activity and the stored JSON.
     */
    private void initDownloadingList() {
        downloadingList.clear();
        String data = SharedPreferencesUtil.getSharePreStr(this, "downloads");
        if (!TextUtils.isEmpty(data)) {
            downloadingList.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {}.getType()));
        }
        // With no stored records, no new adapter is created or set.
        if (downloadingList != null && downloadingList.size()>0) {
            downloadingAdapter = new DownLoadingListAdapter(this, downloadingList, new DownLoadingListAdapter.DownloadCallBack() {
                @Override
                public void callBack() {
                    // Reloads into the same list object the adapter holds, so notifying that
                    // adapter is enough to redraw it.
                    downloadingList.clear();
                    String data = SharedPreferencesUtil.getSharePreStr(DownloadProgressActivity.this, "downloads");
                    if (!TextUtils.isEmpty(data)) {
                        downloadingList.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {}.getType()));
                    }
                    downloadingAdapter.notifyDataSetChanged();
                }

                @Override
                public void stopDownload(String videoID) {
                    // Works on a fresh copy from preferences and marks every record with this id
                    // as 2; downloadingList itself is not changed, so the shown entries keep their
                    // old type until the next reload.
                    String data = SharedPreferencesUtil.getSharePreStr(DownloadProgressActivity.this, "downloads");
                    if (!TextUtils.isEmpty(data)) {
                        List<ClassDetailBean.Zi_info> infoList = new ArrayList<>();
                        infoList.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {}.getType()));
                        for (int j = 0; j < infoList.size(); j++) {
                            // videoID must be non-null, because equals is called on it.
                            if (videoID.equals(infoList.get(j).id)) {
                                infoList.get(j).downloadType = 2;
                            }
                        }
                        data = new Gson().toJson(infoList);
                        SharedPreferencesUtil.putSharePre(DownloadProgressActivity.this, "downloads", data);
                    }
                }

                @Override
                public void startDownload(String videoID) {
                    // Same read-modify-write as stopDownload, but it marks matching records as 1.
                    String data = SharedPreferencesUtil.getSharePreStr(DownloadProgressActivity.this, "downloads");
                    if (!TextUtils.isEmpty(data)) {
                        List<ClassDetailBean.Zi_info> infoList = new ArrayList<>();
                        infoList.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {}.getType()));
                        for (int j = 0; j < infoList.size(); j++) {
                            if (videoID.equals(infoList.get(j).id)) {
                                infoList.get(j).downloadType = 1;
                            }
                        }
                        data = new Gson().toJson(infoList);
                        SharedPreferencesUtil.putSharePre(DownloadProgressActivity.this, "downloads", data);
                    }
                }

                @Override
                public void editCheckClick(boolean ischeck, int position) {
                    // position indexes downloadingList directly.
                    downloadingList.get(position).isEdit = ischeck;

                    // Becomes false if any entry is unselected, so the select-all label reads "取消"
                    // only when every entry is selected.
                    boolean isChoose = true;
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (!downloadingList.get(i).isEdit) {
                            isChoose = false;
                        }
                    }

                    if (isChoose) {
                        mTvAllChoose.setText("取消");
                    }else{
                        mTvAllChoose.setText("全选");
                    }
                }

                @Override
                public void addDownloadingId(List<DownloadVideoIdBean> dataList) {
                    // Replaces the pairs instead of merging them, so only the adapter's latest
                    // report is used by delete.
                    downloadVideoIdBeansList.clear();
                    downloadVideoIdBeansList.addAll(dataList);
                }
            });
            mLvDownLoading.setAdapter(downloadingAdapter);
        }
    }



    private void initView() {
        initTitleBar();

        mRlDownloadingBtn = findViewById(R.id.rl_downloading_btn_dp_activity);
        mTvDownloading = findViewById(R.id.tv_downloading_dp_activity);
        mViewDownloading = findViewById(R.id.view_downloading_dp_activity);

        mRlDownloadedBtn = findViewById(R.id.rl_downloaded_btn_dp_activity);
        mTvDownloaded = findViewById(R.id.tv_downloaded_dp_activity);
        mViewDownloaded = findViewById(R.id.view_downloaded_dp_activity);

        mLvDownLoading = findViewById(R.id.lv_dp_activity);

        mLlBottom = findViewById(R.id.ll_bottom);
        mTvAllChoose = findViewById(R.id.tv_choose);
        mTvDelete = findViewById(R.id.tv_delete);
        // The bottom bar stays hidden until edit mode starts.
        mLlBottom.setVisibility(View.GONE);

        //全选
        mTvAllChoose.setOnClickListener(view -> {
            // The label text records whether the next tap selects or clears every entry.
            if (mTvAllChoose.getText().toString().equals("全选")) {
                mTvAllChoose.setText("取消");
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).isEdit = true;
                }
                downloadingAdapter.notifyDataSetChanged();
            } else {
                mTvAllChoose.setText("全选");
                for (int i = 0; i < downloadingList.size(); i++) {
                    downloadingList.get(i).isEdit = false;
                }
                downloadingAdapter.notifyDataSetChanged();
            }
        });

        //删除
        mTvDelete.setOnClickListener(view -> {
            // isDelete is set when at least one entry is selected.
            boolean isDelete = false;
            for (int i = 0; i < downloadingList.size(); i++) {
                if (downloadingList.get(i).isEdit) {
                    isDelete = true;
                }
            }
            if (isDelete) {
                // isAllDelete stays true only when every entry is selected.
                boolean isAllDelete = true;
                for (int i = 0; i < downloadingList.size(); i++) {
                    if (!downloadingList.get(i).isEdit) {
                        isAllDelete = false;
                    }
                }
                //全删
                if (isAllDelete) {
                    // Clears all FileDownloader task data, and the empty string stored next makes
                    // the following load produce an empty list.
                    FileDownloader.getImpl().clearAllTaskData();
                    downloadingList.clear();
                    SharedPreferencesUtil.putSharePre(this, "downloads", "");
                } else {
                    // Partial delete: each selected entry's task is cleared through its task id
                    // from downloadVideoIdBeansList.
                    for (int j = 0; j < downloadingList.size(); j++) {
                        if (downloadingList.get(j).isEdit) {
                            for (int m = 0; m < downloadVideoIdBeansList.size(); m++) {
                                if (downloadingList.get(j).id.equals(downloadVideoIdBeansList.get(m).getVideoId())) {
                                    // The file path rebuilt here is
                                    // "<root><filen>/<filen>-<name>.mp4", the same name format
                                    // that onResume splits back into filen and name.
                                    FileDownloader.getImpl().clear(downloadVideoIdBeansList.get(m).getDwonloadId(), FileUtils.getRootDir() + downloadingList.get(j).filen + "/" + downloadingList.get(j).filen + "-" + downloadingList.get(j).name + ".mp4");
                                    downloadingList.remove(j);
                                    // 移除后下一项移到当前位置，需重新检查
                                    j--;
                                    break;
                                }
                            }
                        }
                    }

                    // Resets the remaining entries to unselected with hidden checkboxes before
                    // saving, so the stored JSON does not carry edit state.
                    for (int j = 0; j < downloadingList.size(); j++) {
                        downloadingList.get(j).isEdit = false;
                        downloadingList.get(j).isVisible = false;
                    }
                    String data = new Gson().toJson(downloadingList);
                    SharedPreferencesUtil.putSharePre(this, "downloads", data);
                }

                downloadingAdapter.notifyDataSetChanged();
            } else {
                // Pressing delete with nothing selected only shows a toast.
                ToastUtil.showToast("未选中视频，无法删除");
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The finished list has neither load-more nor pull-to-refresh.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        CommPermissionsTool.with(this)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)  //添加读存储卡权限
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)//添加写存储卡权限
                .addPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)//添加挂载文件系统权限
                .initPermissions();



        // Sets up the downloader with this context before the in-progress adapter is created at
        // the end of this method and before any FileDownloader.getImpl() call here.
        FileDownloader.setup(this);

        // The screen opens on the in-progress tab.
        mLvDownLoading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        mTvDownloading.setTextColor(getResources().getColor(R.color.colors_333333));
        mViewDownloading.setVisibility(View.VISIBLE);
        mTvDownloaded.setTextColor(getResources().getColor(R.color.colors_888888));
        mViewDownloaded.setVisibility(View.GONE);
        mRlDownloadingBtn.setOnClickListener(view -> {
            // A hidden list view means the user is coming back from the finished tab while still
            // in edit mode, so the list is reloaded and the label is reset.
            if (mTvRight.getText().toString().equals("取消")) {
                if (mLvDownLoading.getVisibility() == View.GONE) {
                    initDownloadingList();
                    mTvRight.setText("编辑");
                }
            }

            // The edit button is shown again because the finished tab hides it.
            mTvRight.setVisibility(View.VISIBLE);

            mLvDownLoading.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mTvDownloading.setTextColor(getResources().getColor(R.color.colors_333333));
            mViewDownloading.setVisibility(View.VISIBLE);
            mTvDownloaded.setTextColor(getResources().getColor(R.color.colors_888888));
            mViewDownloaded.setVisibility(View.GONE);
        });

        mRlDownloadedBtn.setOnClickListener(view -> {
            mLvDownLoading.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            mTvDownloading.setTextColor(getResources().getColor(R.color.colors_888888));
            mViewDownloading.setVisibility(View.GONE);
            mTvDownloaded.setTextColor(getResources().getColor(R.color.colors_333333));
            mViewDownloaded.setVisibility(View.VISIBLE);
            // Hiding the edit button keeps edit mode to the in-progress tab.
            mTvRight.setVisibility(View.GONE);
        });

        // Fills the in-progress list for the first time.
        initDownloadingList();
    }

    /**
     * Looks for a class in the "videoData" JSON whose name occurs in imgurl and uses its picture;
     * the loop does not stop at a match, so the last matching class wins. With imgurl
     * "Anatomy/Anatomy-Lesson 1.mp4" and a class named "Anatomy", that class's pic is used.
     */
    private ClassDetailBean.Zi_info setShowPicUrl(ClassDetailBean.Zi_info classDetailBean) {
        String str = SharedPreferencesUtil.getSharePreStr(this, "videoData");
        if (TextUtils.isEmpty(str)) {
            classDetailBean.showPicUrl = classDetailBean.imgurl;
        } else {
            List<ClassHomeBean.ClassInfo> classList = new ArrayList<>();
            classList.addAll(new Gson().fromJson(str, new TypeToken<List<ClassHomeBean.ClassInfo>>() {
            }.getType()));
            for (int j = 0; j < classList.size(); j++) {
                if (classDetailBean.imgurl.contains(classList.get(j).name)) {
                    classDetailBean.showPicUrl = classList.get(j).pic;
                }
            }
        }
        // Falls back to imgurl when nothing matched or the matched picture was empty.
        if (TextUtils.isEmpty(classDetailBean.showPicUrl)) {
            classDetailBean.showPicUrl = classDetailBean.imgurl;
        }
        return classDetailBean;
    }

    /**
     * Returns true only when the file exists in a fixed folder under external storage; any
     * exception while checking counts as absent.
     */
    public boolean fileIsExists(String filename) {
        try {
            File parent = Environment.getExternalStorageDirectory();
            String path = parent.getPath() + "/医学商城Video/";
            File f = new File(path + filename);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adapter is assigned in onResume, which runs before onPause.
        adapter.stopDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses every running download when the screen is destroyed.
        FileDownloader.getImpl().pauseAll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void SendMessageValue() {
        // Rebuilds the finished tab through the same code as onResume.
        onResume();
    }

    @Override
    public void stopDownload(String videoID) {
        // Same read-modify-write on the stored records as the in-progress callback's stopDownload:
        // matching ids get downloadType 2.
        String data = SharedPreferencesUtil.getSharePreStr(this, "downloads");
        if (!TextUtils.isEmpty(data)) {
            List<ClassDetailBean.Zi_info> infoList = new ArrayList<>();
            infoList.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {}.getType()));
            for (int j = 0; j < infoList.size(); j++) {
                if (videoID.equals(infoList.get(j).id)) {
                    infoList.get(j).downloadType = 2;
                }
            }
            data = new Gson().toJson(infoList);
            SharedPreferencesUtil.putSharePre(this, "downloads", data);
        }
    }

    @Override
    public void startDownload(String videoID) {
        // Matching ids get downloadType 1 and the list is written back to "downloads".
        String data = SharedPreferencesUtil.getSharePreStr(this, "downloads");
        if (!TextUtils.isEmpty(data)) {
            List<ClassDetailBean.Zi_info> infoList = new ArrayList<>();
            infoList.addAll(new Gson().fromJson(data, new TypeToken<List<ClassDetailBean.Zi_info>>() {}.getType()));
            for (int j = 0; j < infoList.size(); j++) {
                if (videoID.equals(infoList.get(j).id)) {
                    infoList.get(j).downloadType = 1;
                }
            }
            data = new Gson().toJson(infoList);
            SharedPreferencesUtil.putSharePre(this, "downloads", data);
        }
    }
}
