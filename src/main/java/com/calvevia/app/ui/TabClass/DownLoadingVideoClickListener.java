/*
 * Forwards a click to DownLoadingListAdapter.toggleDownload, along with a set of download details,
 * the TextView captured when the listener was built and the clicked view. The listener has no
 * logic of its own, and every field is fixed once in the constructor.
 */
package com.calvevia.app.ui.TabClass;

import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadListener;

public final class DownLoadingVideoClickListener implements View.OnClickListener {
    private final DownLoadingListAdapter adapter;
    private final TextView tvName;
    /**
     * downLoaderId and isDownLoad are kept as array references, not copies, so any element change
     * made through another holder of the same array is seen here too.
     */
    private final int[] downLoaderId;
    private final String file;
    private final String name;
    private final String url;
    private final FileDownloadListener listener;
    private final boolean[] isDownLoad;
    private final String id;

    public DownLoadingVideoClickListener(DownLoadingListAdapter adapter, TextView tvName, int[] downLoaderId, String file, String name, String url, FileDownloadListener listener, boolean[] isDownLoad, String id) {
        this.adapter = adapter;
        this.tvName = tvName;
        this.downLoaderId = downLoaderId;
        this.file = file;
        this.name = name;
        this.url = url;
        this.listener = listener;
        this.isDownLoad = isDownLoad;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        // tvName is the captured TextView and view is the clicked one. Both are passed, in this
        // order.
        adapter.toggleDownload(this.tvName,downLoaderId,file,name,url,listener,isDownLoad,id,view);
    }

}
