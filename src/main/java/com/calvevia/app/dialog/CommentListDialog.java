package com.calvevia.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentBean;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.ui.pinglunhuifu.DatiAllReplyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment with the replies to it. "全部回复" opens the full reply screen for the comment,
 * where the user can reply too.
 */
public class CommentListDialog {

    public static class Builder {
        private final Context context;
        private List<CommentBean> list = new ArrayList<>();
        private CommentBean bean;
        private List<CommentUserBean> userList = new ArrayList<>();
        private int type;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The replies, each carrying its author's name and picture.
         */
        public Builder setList(List<CommentBean> list) {
            this.list = list;
            return this;
        }

        /**
         * The comment replied to.
         */
        public Builder setBean(CommentBean bean) {
            this.bean = bean;
            return this;
        }

        /**
         * The users the replies name, looked up by id for the one each reply answers (b_uid).
         */
        public Builder setUserList(List<CommentUserBean> userList) {
            this.userList = userList;
            return this;
        }

        /**
         * The question bank the comment belongs to (5, 6 or other), passed on to the reply screen.
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public AlertDialog show() {
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            CommentListAdapter adapter = new CommentListAdapter(context);
            adapter.setData(list);
            adapter.userList = userList;
            recyclerView.setAdapter(adapter);
            return new AlertDialog.Builder(context)
                    .setTitle(bean.u_name)
                    .setMessage(bean.info)
                    .setView(recyclerView)
                    .setNeutralButton("全部回复", (dialog, which) -> {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putSerializable("bean", bean);
                        MyApplication.openActivity(context, DatiAllReplyActivity.class, bundle);
                    })
                    .setPositiveButton("关闭", null)
                    .show();
        }
    }

    /**
     * Rows of replies: picture, name (with "回复 name" when the user it answers is known), text and
     * time.
     */
    public static class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
        private final Context context;
        private List<CommentBean> list = new ArrayList<>();
        List<CommentUserBean> userList = new ArrayList<>();

        public CommentListAdapter(Context context) {
            this.context = context;
        }

        /**
         * The adapter shows this list itself, so later changes to it show after
         * notifyDataSetChanged.
         */
        public void setData(List<CommentBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_list_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CommentBean bean = list.get(position);
            String name = bean.u_name;
            for (CommentUserBean user : userList) {
                if (user.id != null && user.id.equals(bean.b_uid)) {
                    name = bean.u_name + " 回复 " + user.u_name;
                }
            }
            holder.tv_name.setText(name);
            holder.tv_comment.setText(bean.info);
            holder.tv_time.setText(bean.time);
            ImageLoader.getInstance().displayImage(bean.u_pic, holder.image);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView tv_name, tv_comment, tv_time;

            public ViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_comment = itemView.findViewById(R.id.tv_comment);
                tv_time = itemView.findViewById(R.id.tv_time);
            }
        }
    }
}
