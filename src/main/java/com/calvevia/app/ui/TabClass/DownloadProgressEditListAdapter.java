/*
 * A RecyclerView adapter for downloaded class videos: each row shows the entry's names, its size
 * in megabytes and a Glide thumbnail, plus a checkbox whose visibility and state come from
 * isVisible and isEdit. Tapping a row opens DownloadVideoPlayActivity with the entry's imgurl as
 * "url". downloadVideo creates the target directory, then starts a FileDownloader task into
 * "<root><filePathName>/<filename>" that reports percent progress to the given TextView and
 * ProgressBar.
 */
package com.calvevia.app.ui.TabClass;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;
import com.calvevia.app.video.FileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadProgressEditListAdapter extends RecyclerView.Adapter<DownloadProgressEditListAdapter.MyViewHolder> {
    /**
     * The constructor stores the caller's list itself, so isEdit changes made by checkbox taps are
     * seen by the caller.
     */
    private List<ClassDetailBean.ClassInfo2> list = new ArrayList<>();
    private Activity context;
    /**
     * Subdirectory under FileUtils.getRootDir() that downloadVideo writes into.
     */
    private String filePathName;

    public DownloadProgressEditListAdapter(Activity context, List<ClassDetailBean.ClassInfo2> list,  String filePathName) {
        this.context = context;
        this.list = list;
        this.filePathName = filePathName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download_progress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both branches are needed because recycled holders keep the visibility from their
        // previous row.
        if (list.get(position).isVisible) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // The listener reacts to clicks, not to checked-state changes, so this call does not write
        // back into the model.
        holder.checkBox.setChecked(list.get(position).isEdit);

        // The position captured at bind time decides which entry the tap updates.
        holder.checkBox.setOnClickListener(view -> list.get(position).isEdit = holder.checkBox.isChecked());

        // These rows show a size, not progress, so the bar is hidden.
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.tv_name.setText(list.get(position).filen);
        holder.tv_title2.setText(list.get(position).name);

        holder.ivVideoType.setImageResource(R.mipmap.isdownload_video_img);
        DecimalFormat df = new DecimalFormat("#.00");
        // Bytes to MB with "#.00": 5,242,880 bytes gives "5.00MB", and 524,288 bytes gives ".50MB"
        // with no leading zero.
        holder.tv_progress.setText(df.format(list.get(position).fileSize / 1024.0 / 1024.0) + "MB");

        Glide.with(context)
                .load(list.get(position).imgurl)
                .into(holder.img_video);

        // The entry's imgurl is passed to the player as its "url".
        holder.rl.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("url", list.get(position).imgurl);
            MyApplication.openActivity(context, DownloadVideoPlayActivity.class, bundle);
        });

    }


    @Override
    public int getItemCount() {

        if (null == list) {
            return 0;
        } else {
            return list.size();
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView tv_name, tv_progress, tv_title2;
        ImageView img_video,ivVideoType;
        RelativeLayout rl;
        CheckBox checkBox;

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


        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(String filename, String url, TextView tvProgress, ProgressBar progressBar) {

        // The directory must exist before the task writes to the path set below.
        FileUtils.makeDir(filePathName+"/");
        // setForceReDownload(true) makes FileDownloader fetch the file again even when it is
        // already at the path.
        FileDownloader.getImpl().create(url)
                .setForceReDownload(true)
                .setPath(FileUtils.getRootDir() + filePathName + "/" + filename)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        // A maximum of 100 lets the percentage below be passed straight to
                        // setProgress.
                        progressBar.setMax(100);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Float division then truncation: 512 of 2048 bytes gives 25. A zero
                        // totalBytes makes the quotient infinite or NaN, which the int cast turns
                        // into Integer.MAX_VALUE or 0.
                        int pro = (int) ((float) soFarBytes / totalBytes * 100);
                        tvProgress.setText("进度：" + pro + "%");
                        progressBar.setProgress(pro);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The bar is set to 100 on completion, whatever the last progress value
                        // was.
                        tvProgress.setText("下载完成");
                        progressBar.setProgress(100);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The exception text is printed and also shown to the user as a short
                        // toast.
                        e.printStackTrace();
                        Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }
}
