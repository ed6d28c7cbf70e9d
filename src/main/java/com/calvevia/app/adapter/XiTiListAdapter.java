/*
 * Shows chapters as rows, each with a title and a nested list of its sections. Every bind builds a
 * fresh XiTiListItemAdapter for that chapter's zType list. It hands that adapter the same id, ly
 * and keshiname this adapter received, so those three values reach each section row and its click
 * unchanged.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.TikuListBean;
import com.calvevia.app.view.MyListView;

import java.util.ArrayList;

public class XiTiListAdapter extends RecyclerView.Adapter<XiTiListAdapter.MyViewHolder> {
    private Context context;
    private String id;
    private String ly;
    private String keshiname;
    private ArrayList<TikuListBean> list;

    public XiTiListAdapter(Context context, ArrayList<TikuListBean> uTypeList, String id, String ly, String keshiname) {
        this.context = context;
        this.list = uTypeList;
        this.id = id;
        this.ly = ly;
        this.keshiname = keshiname;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_document1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.titler.setText(list.get(position).getName() + "");
        // A new inner adapter per bind replaces whatever the recycled holder had, so the nested
        // rows always belong to the chapter now shown.
        holder.adapter = new XiTiListItemAdapter(context, list.get(position).getzType(), id, ly, keshiname);
        holder.listview1.setAdapter(holder.adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView titler;
        private MyListView listview1;
        private XiTiListItemAdapter adapter;

        public MyViewHolder(View itemView) {
            super(itemView);
            titler = itemView.findViewById(R.id.titler);
            listview1 = itemView.findViewById(R.id.listview1);
        }
    }
}
