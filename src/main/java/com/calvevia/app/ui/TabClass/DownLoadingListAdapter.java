/*
 * Binds each lesson that is being cached to a list row and drives its FileDownloader task. getView
 * fills the row, then downloadVideo either reattaches a fresh listener to a task already running
 * for the same URL and path or starts a new one, and records the task id. The listener updates
 * that row's size text and progress bar. On completion it removes the lesson from the "downloads"
 * JSON list in SharedPreferences and calls callBack. Row clicks reach toggleDownload, which reads
 * the status text and the shared one-element arrays to retry, pause or resume, while the host gets
 * edits, pause/resume and the collected ids through DownloadCallBack.
 */
package com.calvevia.app.ui.TabClass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.bean.DownloadVideoIdBean;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.video.FileUtils;
import com.calvevia.app.view.CustomRoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownLoadingListAdapter extends BaseAdapter {
    private DownloadCallBack mDownloadCallBack;
    private Context mContext;
    private List<ClassDetailBean.Zi_info> mDataList = new ArrayList<>();//获取的数据，各个课程下载中的数据
    /**
     * Task ids from downloadVideo, one appended per bind; stopDownload pauses each of them.
     */
    private List<Integer> downloadIdList = new ArrayList<>();
    /**
     * Lesson id and task id pairs, one appended per bind and handed to addDownloadingId once the
     * last row has been bound.
     */
    private List<DownloadVideoIdBean> downloadVideoIdList = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so the host can change it and call
     * notifyDataSetChanged to redraw.
     */
    public DownLoadingListAdapter(Context mContext, List<ClassDetailBean.Zi_info> downloadingList, DownloadCallBack downloadCallBack) {
        this.mContext = mContext;
        this.mDataList = downloadingList;
        this.mDownloadCallBack = downloadCallBack;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are read straight from mDataList by position; no item object is returned here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A holder is built only when a row view is first inflated and is kept in the view's tag,
        // so recycled views skip the findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_download_progress, viewGroup, false);
            holder.progressBar = view.findViewById(R.id.progressBar);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.img_video = view.findViewById(R.id.img_video);
            holder.rl = view.findViewById(R.id.rl);
            holder.tv_progress = view.findViewById(R.id.tv_progress);

            holder.checkBox = view.findViewById(R.id.checkbox);
            holder.tv_title2 = view.findViewById(R.id.tv_title2);
            holder.ivVideoType = view.findViewById(R.id.iv_videoType);
            holder.tvDownloadType = view.findViewById(R.id.tv_downloadType_dp_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // isVisible shows the checkbox in edit mode; isEdit is its ticked state, set by the host.
        if (mDataList.get(position).isVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(mDataList.get(position).isEdit);
        // The listener is set again on every bind so the captured position is the row now shown;
        // the host gets the checkbox's new state and updates isEdit itself.
        holder.checkBox.setOnClickListener((View v) -> {
            mDownloadCallBack.editCheckClick(holder.checkBox.isChecked(), position);
        });
        // The labels are reset on each bind because a recycled view may still show another row's
        // pause or error text; downloadVideo may then replace it.
        holder.ivVideoType.setVisibility(View.GONE);//课程类型图标
        holder.tv_name.setText("正在缓存");
        holder.tvDownloadType.setText("正在下载");
        holder.tv_title2.setText(mDataList.get(position).filen + "-" + mDataList.get(position).name);
        holder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(mDataList.get(position).showPicUrl)
                .into(holder.img_video);
        // Each bind starts a task for this row, or takes over the one already running. The file is
        // written to root + filen + "/" + "filen-name.mp4", the same layout the other screens read
        // back.
        downloadVideo(mDataList.get(position).filen, mDataList.get(position).filen + "-" + mDataList.get(position).name + ".mp4", mDataList.get(position).url, holder.tv_progress, holder.progressBar, mDataList.get(position).id, holder.rl, holder.tvDownloadType, mDataList.get(position).downloadType, position);
        // The id list goes to the host only when the last position is bound; an empty list never
        // binds a row, so addDownloadingId is then not called.
        if (position + 1 == mDataList.size()) {
            mDownloadCallBack.addDownloadingId(downloadVideoIdList);
        }

        return view;
    }

    @SuppressLint("SetTextI18n")
    private void downloadVideo(String file, String name, String url, final TextView tv_progress, final ProgressBar progressBar, final String id,
                               RelativeLayout rl, final TextView tvDownloadType, int downloadType, int position) {

        // Prepares the course folder that the path root + file + "/" + name below lives in, before
        // the task writes there.
        FileUtils.makeDir(file + "/");
        // Each callback writes to the views of this bind; pending, blockComplete, retry, paused
        // and warn do nothing.
        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                //开始下载
                progressBar.setMax(100);
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                // Percent of bytes received, e.g. 5,242,880 of 20,971,520 bytes gives 0.25 * 100 =
                // 25. With totalBytes 0 the float division gives NaN (cast to 0) or infinity (cast
                // to Integer.MAX_VALUE).
                int progress = (int) ((float) soFarBytes / (float) totalBytes * 100);
                //实时显示下载进度
                tv_progress.setText("进度：" + progress + "%");
                // "#.00" prints two decimals, so 5,242,880 bytes shows as "5.00"; below 1 MB there
                // is no leading zero, e.g. 524,288 bytes shows ".50".
                DecimalFormat df = new DecimalFormat("#.00");
                String sofarbytes = df.format((float) soFarBytes / 1024 / 1024);
                String totalbytes = df.format((float) totalBytes / 1024 / 1024);
                tv_progress.setText(sofarbytes + "MB / " + totalbytes + "MB");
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

                //下载完成
                tv_progress.setText("下载完成");
                progressBar.setProgress(100);

                //下载完成后删除本地存储的下载数据
                String json = SharedPreferencesUtil.getSharePreStr(mContext, "downloads");
                // If nothing is stored, nothing is removed and callBack is not called.
                if (!TextUtils.isEmpty(json)) {
                    List<ClassDetailBean.Zi_info> info = new ArrayList<>();
                    info.addAll(new Gson().fromJson(json, new TypeToken<List<ClassDetailBean.Zi_info>>() {
                    }.getType()));
                    // Every entry with this lesson id is removed; the i-- keeps the index on the
                    // element that moved into the freed slot, so neighbouring duplicates are
                    // caught too.
                    for (int i = 0; i < info.size(); i++) {
                        if (id.equals(info.get(i).id)) {
                            info.remove(i);
                            i--;
                        }
                    }
                    json = new Gson().toJson(info);
                    SharedPreferencesUtil.putSharePre(mContext, "downloads", json);
                    // The host is told only after the updated list is saved, so anything it
                    // reloads from "downloads" no longer holds this lesson.
                    mDownloadCallBack.callBack();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

                e.printStackTrace();
                // toggleDownload compares the label against this exact text to choose the retry
                // branch, so the two strings must stay identical.
                tvDownloadType.setText("下载异常，点击重试");

                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

        // One-element arrays let the listener and the click handler change the play state and the
        // current task id after this method returns.
        final boolean[] isDownLoad = {true};
        // A row bound again keeps its running task, which from now on writes into this bind's
        // views. Otherwise setForceReDownload(true) asks FileDownloader to fetch the file again
        // even if it already exists at the path.
        int runningId = FileDownloader.getImpl().replaceListener(url, FileUtils.getRootDir() + file + "/" + name, listener);
        // Slot 0 holds the current task id; toggleDownload overwrites it with each new task so
        // that a later pause targets the newest one.
        final int[] downLoaderId = {runningId != 0 ? runningId : FileDownloader.getImpl().create(url).setForceReDownload(true)
                .setPath(FileUtils.getRootDir() + file + "/" + name)
                .setListener(listener)
                .start()};
        // The click handler gets the same arrays and listener, so a retry or resume keeps
        // reporting into this row's views.
        rl.setOnClickListener(new DownLoadingVideoClickListener(this, tvDownloadType, downLoaderId, file, name, url, listener, isDownLoad, id));

        // Only downloadType 1 keeps the task running; any other value pauses it at once and marks
        // it stopped, so the first click resumes it. DownloadActivity sets 1 when it queues a
        // lesson.
        if (downloadType != 1) {
            tvDownloadType.setText("下载暂停");
            FileDownloader.getImpl().pause(downLoaderId[0]);
            isDownLoad[0] = false;
        }
        DownloadVideoIdBean downloadVideoIdBean = new DownloadVideoIdBean();
        downloadVideoIdBean.setVideoId(mDataList.get(position).id);
        downloadVideoIdBean.setDwonloadId(downLoaderId[0]);
        // Both lists grow on every call, including rebinds of a row already recorded.
        downloadVideoIdList.add(downloadVideoIdBean);
        downloadIdList.add(downLoaderId[0]);
    }

    /**
     * Row click of downloadVideo, run by DownLoadingVideoClickListener with that row's values.
     */
    void toggleDownload(TextView tvDownloadType, int[] downLoaderId, String file, String name, String url, FileDownloadListener listener, boolean[] isDownLoad, String id, View v) {
        // The state is read in this order: the error label means start the task again, otherwise
        // isDownLoad[0] chooses between pausing and starting a new task. Only pause and resume
        // notify the host.
        if (tvDownloadType.getText().toString().equals("下载异常，点击重试")) {
            tvDownloadType.setText("正在下载");
            downLoaderId[0] = FileDownloader.getImpl().create(url).setForceReDownload(true)
                    .setPath(FileUtils.getRootDir() + file + "/" + name)
                    .setListener(listener)
                    .start();
            isDownLoad[0] = true;
        } else if (isDownLoad[0]) {
            tvDownloadType.setText("下载暂停");
            FileDownloader.getImpl().pause(downLoaderId[0]);
            mDownloadCallBack.stopDownload(id);
            isDownLoad[0] = false;
        } else {
            tvDownloadType.setText("正在下载");
            mDownloadCallBack.startDownload(id);
            downLoaderId[0] = FileDownloader.getImpl().create(url).setForceReDownload(true)
                    .setPath(FileUtils.getRootDir() + file + "/" + name)
                    .setListener(listener)
                    .start();
            isDownLoad[0] = true;
        }
    }

    /**
     * Pauses every task id recorded by downloadVideo since this adapter was created.
     */
    public void stopDownload() {
        for (int i = 0; i < downloadIdList.size(); i++) {
            FileDownloader.getImpl().pause(downloadIdList.get(i));
        }
    }

    class ViewHolder {
        TextView tv_name, tv_progress, tv_title2;
        ProgressBar progressBar;
        CustomRoundAngleImageView img_video;
        RelativeLayout rl;
        CheckBox checkBox;
        ImageView ivVideoType;

        TextView tvDownloadType;
    }

    public interface DownloadCallBack {
        /**
         * Called after a finished lesson has been removed from the stored "downloads" list.
         */
        void callBack();

        /**
         * Called with the lesson id when the user pauses its row.
         */
        void stopDownload(String videoId);

        /**
         * Called with the lesson id when the user resumes a paused row.
         */
        void startDownload(String videoId);

        /**
         * Gets the lesson and task id pairs gathered so far, once the last row has been bound.
         */
        void addDownloadingId(List<DownloadVideoIdBean> downloadVideoIdList);

        /**
         * Gets the checkbox's checked state after a click, together with the row position.
         */
        void editCheckClick(boolean isChoose, int adapterPosition);
    }
}
