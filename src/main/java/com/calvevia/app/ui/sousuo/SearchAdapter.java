/*
 * Binds each history string to a chip inflated from item_search_history and forwards a tap on the
 * chip's text view to OnItemClickLitener as a keyword.
 */
package com.calvevia.app.ui.sousuo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;

import java.util.ArrayList;

/**
 * Search history chips. A tap hands the chip's text to the listener, which must be set first.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.NyViewholder> {
    private Activity context;
    private ArrayList<String> list;
    private OnItemClickLitener onItemClickLitener;

    public SearchAdapter(Activity context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Receives the tapped chip's keyword, which is the same string the chip shows.
     */
    public interface OnItemClickLitener {
        void onClicks(String keyword);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // The list is read again when the chip is tapped, using the position bound here. A chip
        // therefore reports whatever string sits at its index at tap time, so the list and the
        // chips stay in step only if a notify call follows any change.
        holder.tv.setText(list.get(position));
        holder.tv.setOnClickListener(v -> onItemClickLitener.onClicks(list.get(position)));
    }

    @Override
    public int getItemCount() {
        // One chip per string, so an empty list shows no chips.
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
