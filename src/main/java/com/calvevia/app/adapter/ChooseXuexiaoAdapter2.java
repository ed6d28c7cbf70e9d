/*
 * Shows each school's name in a single-TextView row, for the region picked earlier. No click
 * listener is attached here, so the owner resolves a tapped position against its own list.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.SchoolBean;

import java.util.List;

/**
 * Schools of the chosen region; a tap is handled by the owner's touch listener.
 */
public class ChooseXuexiaoAdapter2 extends RecyclerView.Adapter<ChooseXuexiaoAdapter2.NyViewholder> {
    private Activity context;
    /**
     * The list is held by reference; when the region changes, the owner must swap its contents and
     * notify.
     */
    private List<SchoolBean.ClassInfo> list;

    public ChooseXuexiaoAdapter2(Activity context, List<SchoolBean.ClassInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout as the region list, so both steps look alike.
        View view = LayoutInflater.from(context).inflate(R.layout.item_textview, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, int position) {
        // A null name shows as empty text.
        holder.tv.setText(list.get(position).name);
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
