/*
 * Lists news articles in a RecyclerView, with one row per list entry showing title, add time and
 * author name.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.NewsListResultBean;
import com.calvevia.app.view.CircleImageView;

import java.util.List;

/**
 * 我的消息专栏文章的adapter
 */

public class MyNoticeNewsAdapter extends RecyclerView.Adapter<MyNoticeNewsAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held by reference; the size is read on every layout pass, so changes need a notify call from
     * the caller.
     */
    private List<NewsListResultBean.NewsInfo> list;

    public MyNoticeNewsAdapter(Context context, List<NewsListResultBean.NewsInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout_ attributes on the item root are not applied, and the
        // RecyclerView gives the row default layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_notice_news, null, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each row sets all three text views so a recycled holder never keeps the previous
        // article's text.
        holder.txt_title.setText(list.get(position).title);
        holder.tv_addtime.setText(list.get(position).addtime);
        holder.tv_authName.setText(list.get(position).authName);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title,tv_authName,tv_addtime;
        CircleImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_title=itemView.findViewById(R.id.txt_title);
            tv_authName=itemView.findViewById(R.id.tv_authName);
            tv_addtime=itemView.findViewById(R.id.tv_addtime);
            image=itemView.findViewById(R.id.image);

        }

    }
}
