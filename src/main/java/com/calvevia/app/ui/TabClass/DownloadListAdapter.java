/*
 * RecyclerView adapter for DownloadActivity's lesson list. It reads state flags from the shared
 * list: isClick shows tv_bg, isClickDown 3 shows the finished icon while 1 and 2 hide it. A click
 * on a lesson that is not finished shows the icon, disables the row and reports the position
 * through CallBackValue.
 */
package com.calvevia.app.ui.TabClass;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.ClassDetailBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.MyViewHolder> {

    private Activity context;
    private List<ClassDetailBean.Zi_info> list = new ArrayList<>();
    private DownloadListAdapter.CallBackValue callBackValue;

    public interface CallBackValue {
        void SendMessageValue(int position);
    }

    public DownloadListAdapter(Activity context, List<ClassDetailBean.Zi_info> list) {
        this.context = context;
        // The Activity must implement CallBackValue or this cast throws ClassCastException;
        // DownloadActivity does.
        this.callBackValue = (CallBackValue) context;
        this.list = list;
    }

    @Override
    public DownloadListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false);
        return new DownloadListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadListAdapter.MyViewHolder holder, int position) {
        if (list.get(position).isClick) {
            holder.tv_bg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_bg.setVisibility(View.GONE);
        }
        if (list.get(position).isClickDown == 1) {
            holder.img_xiazai.setVisibility(View.GONE);
        } else if (list.get(position).isClickDown == 2) {
            holder.img_xiazai.setVisibility(View.GONE);
        } else {
            holder.img_xiazai.setVisibility(View.VISIBLE);
            holder.img_xiazai.setImageResource(R.drawable.wancheng);
        }
        holder.tvName.setText(list.get(position).name);
        // A lesson already queued by SendMessageValue has downloadType 1, so its row is disabled.
        holder.rl.setEnabled(list.get(position).downloadType != 1);
        holder.rl.setOnClickListener((View v) -> {
            // Finished lessons ignore clicks; disabling the row stops a second queueing until it
            // is bound again.
            if (list.get(position).isClickDown != 3) {
                holder.img_xiazai.setVisibility(View.VISIBLE);
                holder.rl.setEnabled(false);
                callBackValue.SendMessageValue(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing on size().
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView img_xiazai;
        RelativeLayout rl;
        ImageView tv_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.image);
            tv_bg = itemView.findViewById(R.id.tv_bg);
            rl = itemView.findViewById(R.id.rl);
            img_xiazai = itemView.findViewById(R.id.img_xiazai);

        }
    }
}
