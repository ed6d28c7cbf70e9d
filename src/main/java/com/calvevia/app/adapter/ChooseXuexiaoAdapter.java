/*
 * Shows each region's di_qu in a single-TextView row. No click listener is attached here, so the
 * owner has to map a tap to a position itself and read the region from its own list.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.RegionBean;

import java.util.List;

/**
 * Regions of the school chooser; a tap is handled by the owner's touch listener.
 */
public class ChooseXuexiaoAdapter extends RecyclerView.Adapter<ChooseXuexiaoAdapter.NyViewholder> {
    private Activity context;
    /**
     * The list is held by reference; the owner must notify after changing it.
     */
    private List<RegionBean.Res> list;

    public ChooseXuexiaoAdapter(Activity context, List<RegionBean.Res> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same row layout that ChooseXuexiaoAdapter2 uses.
        View view = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, int position) {
        // A null di_qu shows as empty text.
        holder.tv.setText(list.get(position).di_qu);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        TextView tv;

        public NyViewholder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
