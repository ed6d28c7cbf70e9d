/*
 * Splits a course's video entries into downloaded and not-yet-downloaded groups by checking for
 * each entry's file under FileUtils.getRootDir(). It shows one RecyclerView row per downloaded
 * entry, plus a single extra row when anything is unfinished. The host Activity must implement
 * CallBackValue: the download helpers report completion through SendMessageValue, and row clicks
 * report pause and resume through stopDownload/startDownload. Downloads run through
 * FileDownloader, and the first task id of each started download goes into downLoaderIdList so
 * that stopDownload() can pause them together. State is shared with other screens through the
 * "downloads" and "namelistss" SharedPreferences JSON strings.
 */
package com.calvevia.app.ui.TabClass;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.video.FileUtils;
import com.calvevia.app.view.CustomRoundAngleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadProgressListAdapter extends RecyclerView.Adapter<DownloadProgressListAdapter.MyViewHolder> {

    /**
     * Holds the rows in bind order. The constructor replaces the passed list with a new one, so
     * later changes to the caller's list do not reach the adapter.
     */
    private List<ClassDetailBean.Zi_info> list = new ArrayList<>();
    private List<ClassDetailBean.Zi_info> downloadList = new ArrayList<>();// 下载未完成的视频集合
    private List<ClassDetailBean.Zi_info> downloadOverList = new ArrayList<>();// 下载完成的视频集合
    /**
     * Ids are only ever appended here, and stopDownload() pauses whatever this list holds.
     */
    private List<Integer> downLoaderIdList = new ArrayList<>();// 正在下载的 downLoaderId 集合（控制暂停下载的集合）
    private Activity context;
    /**
     * Set from the Activity passed to the constructor, which receives completion and pause/resume
     * events.
     */
    private DownloadProgressListAdapter.CallBackValue callBackValue;
    private String filePathName;

    /**
     * Events the adapter raises to its host Activity: SendMessageValue after a finished download
     * has been removed from the "downloads" preference, and startDownload/stopDownload with the
     * item id when a row is resumed or paused.
     */
    public interface CallBackValue {
        void SendMessageValue();

        // 开始下载
        void startDownload(String id);

        // 停止下载
        void stopDownload(String id);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        TextView tv_name, tv_progress, tv_title2;
        CustomRoundAngleImageView img_video;
        CheckBox checkBox;

        ImageView ivVideoType;
        TextView mTvDonwloadingNum;
        RelativeLayout rl;
        TextView tvDownloadType;

        public MyViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_video = itemView.findViewById(R.id.img_video);
            rl = itemView.findViewById(R.id.rl);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            checkBox = itemView.findViewById(R.id.checkbox);
            tv_title2 = itemView.findViewById(R.id.tv_title2);
            ivVideoType = itemView.findViewById(R.id.iv_videoType);

            tvDownloadType = itemView.findViewById(R.id.tv_downloadType_dp_item);
            mTvDonwloadingNum = itemView.findViewById(R.id.tv_downloadingNum);

        }

    }

    public DownloadProgressListAdapter(Activity context, List<ClassDetailBean.Zi_info> list, String filePathName) {
        this.context = context;
        this.list = list;
        this.filePathName = filePathName;
        // Precondition: the Activity must implement CallBackValue, or this cast throws
        // ClassCastException and the adapter cannot be built.
        callBackValue = (DownloadProgressListAdapter.CallBackValue)context;

        // Sorting is decided once here, so a download that finishes later stays in downloadList
        // until a new adapter is created.
        for (int i = 0; i < list.size(); i++) {
            if (!fileIsExists(list.get(i).imgurl)) {
                downloadList.add(list.get(i));
            } else {
                downloadOverList.add(list.get(i));
            }
        }
        // Rows bind the finished items first, so the row after them is an unfinished one.
        this.list = new ArrayList<>(downloadOverList);
        this.list.addAll(downloadList);
    }

    @Override
    public DownloadProgressListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_download_progress, parent, false);
        return new DownloadProgressListAdapter.MyViewHolder(v);
    }

    /**
     * Looks for strStrFile under the folder that downloads are written to. Any exception while
     * building the path counts as "not downloaded".
     */
    public boolean fileIsExists(String strFile) {
        boolean exists;
        try {
            // imgurl is appended straight onto the root path, with no separator added here.
            String path = FileUtils.getRootDir();
            File f = new File(path + strFile);
            exists = f.exists();
        } catch (Exception e) {
            return false;
        }
        if (!exists) {
            return false;
        }
        return true;
    }

    @Override
    public void onBindViewHolder(final DownloadProgressListAdapter.MyViewHolder holder, final int position) {
        // Each bound row re-checks the file, so the unfinished item that follows the finished ones
        // collapses its rl layout and shows nothing.
        holder.progressBar.setMax(100);
        if (!fileIsExists(list.get(position).imgurl)) {
            holder.rl.setVisibility(View.GONE);// 若是不存在隐藏列表
        } else {
            holder.rl.setVisibility(View.VISIBLE);
            holder.mTvDonwloadingNum.setVisibility(View.GONE);// 视频下载完成的列表
            holder.tvDownloadType.setVisibility(View.GONE);
            holder.tv_title2.setText(list.get(position).videoNum + "个视频");
            holder.tv_name.setText(list.get(position).filen);
            // 下载完成的视频界面显示对应的大图
            String nameListss = SharedPreferencesUtil.getSharePreStr(context, "namelistss");
            ArrayList<ClassDetailBean.NameList> nameLists = new Gson().fromJson(nameListss, new TypeToken<List<ClassDetailBean.NameList>>() {
            }.getType());
            if (nameLists != null && nameLists.size() >= 1) {
                for (int i = 0; i < nameLists.size(); i++) {
                    if (nameLists.get(i).name.equals(list.get(position).filen)) {
                        Glide.with(context).load(nameLists.get(i).showPicUrl).into(holder.img_video);
                        break;
                    }
                }
            }

            // Finished rows hide the progress bar but still set it to 100, so a recycled holder
            // does not carry an older value.
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.ivVideoType.setVisibility(View.GONE);
            holder.progressBar.setProgress(100);
            //监听点击事件，点击跳转页面
            if (fileIsExists(list.get(position).imgurl)) {
                // The click reads list.get(position) with the position captured at bind time, and
                // opens DownloadEditActivity with that item's fileName under "filePathName".
                holder.rl.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("filePathName", list.get(position).fileName);
                    MyApplication.openActivity(context, DownloadEditActivity.class, bundle);
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Count example: 3 downloaded and 2 unfinished items give 3 + 1 = 4 rows. Row 3 binds the
        // first unfinished item, which onBindViewHolder hides.
        if (list == null) {
            return 0;
        }
        int count = downloadOverList.size();// 显示已经下载的类，若全部下载完成就不显示另一个条目
        if (downloadList.size() > 0) {
            count += 1;  // 当未下载完成的也有就显示另一个条目
        }
        return count;
    }

    /**
     * Starts one FileDownloader task that saves url to FileUtils.getRootDir() + file + "/" +
     * fileName. Its callbacks drive the given row's views, and the row click is wired to
     * toggleDownload through DownloadProgressVideoClickListener.
     */
    private void downloadVideo(String file,  String fileName, String url, final TextView tvProgress,
                               final ProgressBar progressBar, final String id, RelativeLayout rl, final TextView tvName, int downloadType) {
        // Creates the target folder before the task starts writing into it.
        FileUtils.makeDir(file + "/");
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                progressBar.setMax(100);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Percent from bytes, e.g. 5242880 of 20971520 gives 0.25 * 100 = 25. The float
                // math avoids the integer division that would yield 0.
                int progress = (int)((float)soFarBytes / (float)totalBytes * 100);
                tvProgress.setText("进度：" + progress + "%");

                // The size text set below replaces the percent text, so the row ends up showing
                // sizes. "#.00" prints 5242880 bytes as "5.00", and values under 1 MB without a
                // leading zero, such as ".50".
                DecimalFormat df = new DecimalFormat("#.00");
                String sofarbytes = df.format((float)soFarBytes / 1024 / 1024);
                String totalbytes = df.format((float)totalBytes / 1024 / 1024);
                tvProgress.setText(sofarbytes + "MB / " + totalbytes + "MB");
                progressBar.setProgress(progress);

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                tvProgress.setText("下载完成");
                progressBar.setProgress(100);

                // On completion the item is dropped from the "downloads" JSON, so pending lists
                // stop showing it. Nothing happens when that preference is empty.
                String json = SharedPreferencesUtil.getSharePreStr(context, "downloads");
                if (!TextUtils.isEmpty(json)) {
                    List<ClassDetailBean.ClassInfo2> info = new ArrayList<>();
                    info.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.ClassInfo2>>() {
                    }.getType()));
                    // Stepping i back after remove keeps the next element from being skipped, so
                    // every entry with this id is removed, not just the first.
                    for (int i = 0; i < info.size(); i++) {
                        if (id.equals(info.get(i).id)) {
                            info.remove(i);
                            i--;
                        }
                    }
                    json = new Gson().toJson(info);
                    SharedPreferencesUtil.putSharePre(context, "downloads", json);
                    // The host is told only after the shortened JSON is saved, so it reads the
                    // updated list.
                    callBackValue.SendMessageValue();
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
                // This exact text marks the error state: toggleDownload compares the label against
                // it to choose a restart over pause/resume.
                tvName.setText("下载异常，点击重试");
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        // One-element arrays let the click listener and toggleDownload change the running flag and
        // task id created by this call.
        final boolean[] isDownLoad = {true};// 记录是否在下载
        final int[] downLoaderId = {FileDownloader.getImpl().create(url).setForceReDownload(true)
                .setPath(FileUtils.getRootDir() + file + "/" + fileName).setListener(fileDownloadListener).start()};
        rl.setOnClickListener(new DownloadProgressVideoClickListener(this, tvName, downLoaderId, file, fileName, url, fileDownloadListener, isDownLoad, id));
        //已经暂停的任务不执行
        if (downloadType != 1) {
            tvName.setText("下载暂停");
            FileDownloader.getImpl().pause(downLoaderId[0]);
            isDownLoad[0] = false;
        }
        // Added after the optional pause, so stopDownload() pauses this task along with the
        // others.
        downLoaderIdList.add(downLoaderId[0]);// 添加到正在下载的视频 id 集合中
    }

    /**
     * Row click of downloadVideo, run by DownloadProgressVideoClickListener with that row's
     * values.
     */
    void toggleDownload(TextView tvName, int[] downLoaderId, String file, String fileName, String url, FileDownloadListener fileDownloadListener, boolean[] isDownLoad, String id, View v) {
        // The label and isDownLoad give three states. The error text starts a new task without
        // telling the host; a running task is paused and reported through stopDownload(id); a
        // paused one is reported through startDownload(id) and then started again.
        if (tvName.getText().toString().equals("下载异常，点击重试")) {
            tvName.setText("正在下载");
            // The new task id replaces the one in the shared array, so the next click pauses this
            // task.
            downLoaderId[0] = FileDownloader.getImpl().create(url).setForceReDownload(true)
                    .setPath(FileUtils.getRootDir() + file + "/" + fileName).setListener(fileDownloadListener).start();
            isDownLoad[0] = true;
        } else {
            if (isDownLoad[0]) {
                tvName.setText("下载暂停");
                FileDownloader.getImpl().pause(downLoaderId[0]);
                callBackValue.stopDownload(id);
                isDownLoad[0] = false;
            } else {
                tvName.setText("正在下载");
                callBackValue.startDownload(id);
                downLoaderId[0] = FileDownloader.getImpl().create(url).setForceReDownload(true)
                        .setPath(FileUtils.getRootDir() + file + "/" + fileName).setListener(fileDownloadListener).start();
                isDownLoad[0] = true;
            }
        }

    }

    // 不更新界面的下载，只记录正在下载的任务 id
    private void downloadVideo(String file, String fileName, String url, final String id, int downloadType) {
        // Creates the folder even when downloadType is not 1 and no task starts.
        FileUtils.makeDir(file + "/");
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {


            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {

                // Same removal as the row version: every entry with this id leaves "downloads",
                // then the host is notified.
                String json = SharedPreferencesUtil.getSharePreStr(context, "downloads");

                if (!TextUtils.isEmpty(json)) {
                    List<ClassDetailBean.ClassInfo2> info = new ArrayList<>();
                    info.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.ClassInfo2>>() {
                    }.getType()));
                    for (int i = 0; i < info.size(); i++) {
                        if (id.equals(info.get(i).id)) {
                            info.remove(i);
                            i--;
                        }
                    }
                    json = new Gson().toJson(info);
                    SharedPreferencesUtil.putSharePre(context, "downloads", json);
                    callBackValue.SendMessageValue();
                }

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                e.printStackTrace();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        final boolean[] isDownLoad = {true};// 记录是否在下载
        // Only downloadType 1 starts a task here. Any other value leaves the item unstarted and
        // untracked.
        if (downloadType == 1) {
            downLoaderIdList.add(FileDownloader.getImpl().create(url).setForceReDownload(true)
                    .setPath(FileUtils.getRootDir() + file + "/" + fileName).setListener(fileDownloadListener).start());// 添加到正在下载的视频 id 集合中
        }
    }

    // 暂停下载
    public void stopDownload() {
        // Pauses every collected id in order. The list is kept, so a second call pauses the same
        // ids again.
        for (int i = 0; i < downLoaderIdList.size(); i++) {
            FileDownloader.getImpl().pause(downLoaderIdList.get(i));// 暂停
        }
    }
}
