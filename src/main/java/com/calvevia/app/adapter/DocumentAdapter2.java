/*
 * Shows each parent entry as a titled row that holds a nested list of its Son2 children, with the
 * child last tapped under that parent highlighted. The last-opened child id lives in shared
 * preferences under a key built from type and the parent's pid. Binding reads that id and hands it
 * to DocumentItemAdapter; a child tap writes the new id, refreshes every row, then opens
 * ZSDDaTiActivity. setType should run before rows bind, because both the key and the launch bundle
 * read type and classID.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ZSDClassBean;
import com.calvevia.app.ui.zhishidian.ZSDDaTiActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DocumentAdapter2 extends RecyclerView.Adapter<DocumentAdapter2.MyViewHolder> {
    private Context context;
    private ArrayList<ZSDClassBean.SonBean> list;
    /**
     * Defaults to 1, so without setType the keys start with "ZSD1" and classID is put into the
     * bundle as null.
     */
    private int type=1;
    private String classID;
    public void setType(int type, String classID) {
        this.type = type;
        this.classID = classID;
    }

    public DocumentAdapter2(Context context, List<ZSDClassBean.SonBean> list) {
        this.context = context;
        // The caller must pass an ArrayList, or this cast throws ClassCastException; the list is
        // kept by reference, so later caller edits appear after a notify.
        this.list = (ArrayList<ZSDClassBean.SonBean>) list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_document1, parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.titler.setText(list.get(position).getName());
        // Example: type 2 and pid "7" give the key "ZSD27jindu"; with nothing saved yet, no child
        // row matches and none is highlighted.
        String lastOpenedId = SharedPreferencesUtil.getSharePreStr(context, "ZSD"+type+list.get(position).getPid()+"jindu");
        if (list.get(position).getSon2() != null && list.get(position).getSon2().size() >= 1){
            holder.adapter = new DocumentItemAdapter(context, list.get(position).getSon2(), lastOpenedId);
            holder.listview1.setAdapter(holder.adapter);
        } else {
            // A recycled holder would otherwise keep the previous parent's child adapter, so
            // parents without children must clear it.
            holder.adapter = null;
            holder.listview1.setAdapter(null);
        }
        holder.listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saving before notifyDataSetChanged means the rebind reads the new id, so the
                // tapped child is already highlighted when the user comes back.
                SharedPreferencesUtil.putSharePre(context, "ZSD"+type+list.get(position).getPid()+"jindu", list.get(position).getSon2().get(i).getId());
                DocumentAdapter2.this.notifyDataSetChanged();
                Bundle mBundle=new Bundle();
                mBundle.putInt("title_type",type);
                mBundle.putString("points_id", list.get(position).getSon2().get(i).getId());
                mBundle.putString("name", list.get(position).getSon2().get(i).getName());
                mBundle.putString("classID", classID);
                MyApplication.openActivity(context, ZSDDaTiActivity.class,mBundle);
            }
        });

    }



    @Override
    public int getItemCount() {
        return list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView titler;
        MyListView listview1;
        /**
         * Child adapter for the parent currently bound to this holder, replaced on every bind.
         */
        DocumentItemAdapter adapter;
        public MyViewHolder(View holderview){
            super(holderview);
            titler = holderview.findViewById(R.id.titler);
            listview1 = holderview.findViewById(R.id.listview1);
        }
    }


}
