package com.calvevia.app.ui.TabClass;

import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Holds the arguments for one download and forwards them, with the clicked view, to the adapter.
 * The arrays are shared by reference, so the adapter's changes show for every holder.
 */
public final class DownLoadingVideoClickListener implements View.OnClickListener {
    private final DownLoadingListAdapter adapter;
    private final TextView view;
    private final int[] counts;
    private final String path;
    private final String title;
    private final String url;
    private final FileDownloadListener listener;
    private final boolean[] flags;
    private final String id;

    public DownLoadingVideoClickListener(DownLoadingListAdapter adapter, TextView view, int[] counts, String path, String title, String url, FileDownloadListener listener, boolean[] flags, String id) {
        this.adapter = adapter;
        this.view = view;
        this.counts = counts;
        this.path = path;
        this.title = title;
        this.url = url;
        this.listener = listener;
        this.flags = flags;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        // this.view is the captured TextView and view is the clicked one. Both are passed, in this
        // order.
        adapter._lambda$downloadVideo$1$DownLoadingListAdapter(this.view,counts,path,title,url,listener,flags,id,view);
    }

}
