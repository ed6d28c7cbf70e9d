/*
 * Adapts the grouped wrong-question list for an ExpandableListView: each group is a subject and
 * each child is one of its chapters. Group rows show the subject name, the number of chapters and
 * an arrow for the expanded state; child rows show the chapter name and its question count.
 * Tapping a child row opens WrongOrCollectActivity with that chapter's questions, its group and
 * child positions, and the category code the adapter was built with. The list is held by reference
 * from the activity, and every count and lookup reads it directly by position.
 */
package com.calvevia.app.ui.tiku;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.WrongOrCollect2Bean;

import java.util.ArrayList;

public class WrongListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<WrongOrCollect2Bean> list;
    /**
     * Category code from the activity, passed on as a string when a chapter is opened.
     */
    private int type;

    public WrongListAdapter(WrongListActivity context, ArrayList<WrongOrCollect2Bean> list,int type) {
        this.context = context;
        this.list = list;
        this.type=type;
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Children are the chapters of the subject at index i.
        return list.get(i).getZjlist().size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).getZjlist().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions and hasStableIds returns false, so ids shift if the list
        // changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Cached in the row's tag so a recycled group view skips findViewById.
     */
    class GroupViewHolder {
        private LinearLayout mLl;
        private TextView mTvSubject;
        private TextView mTvNumber;
        private ImageView mIv;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wrong_practice_groupview, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.mLl = convertView.findViewById(R.id.ll_wpGroupView_item);
            groupViewHolder.mTvSubject = convertView.findViewById(R.id.tv_subject_wpGroupView_item);
            groupViewHolder.mTvNumber = convertView.findViewById(R.id.tv_number_wpGroupView_item);
            groupViewHolder.mIv = convertView.findViewById(R.id.iv_wpGroupView_item);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        WrongOrCollect2Bean groupItemBean = list.get(groupPosition);
        groupViewHolder.mTvSubject.setText(groupItemBean.getKsname());
        // Shows the subject's chapter count, not its question count.
        groupViewHolder.mTvNumber.setText(groupItemBean.getZjlist().size()+"");
        // The arrow must be set on every bind because recycled views keep the previous image.
        if (isExpanded) {
            groupViewHolder.mIv.setImageResource(R.mipmap.arrow_gray_bottom);
        } else {
            groupViewHolder.mIv.setImageResource(R.mipmap.arrow_gray_top);
        }

        return convertView;
    }

    class ChildViewHolder {
        private LinearLayout mLl;
        private TextView mTvSection;
        private TextView mTvNumber;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wrong_practice_childview, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.mLl = convertView.findViewById(R.id.ll_wpChildView_item);
            childViewHolder.mTvSection = convertView.findViewById(R.id.tv_section_wpChildView_item);
            childViewHolder.mTvNumber = convertView.findViewById(R.id.tv_number_wpChildView_item);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Child rows read the chapter at these positions; the count shown is that chapter's
        // question total.
        WrongOrCollect2Bean.zjBean childItemBean = list.get(groupPosition).getZjlist().get(childPosition);
        childViewHolder.mTvSection.setText(childItemBean.getZjname());
        childViewHolder.mTvNumber.setText(childItemBean.getTilist().size()+"");
        // 打开错题查看界面
        childViewHolder.mLl.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("name",childItemBean.getZjname());
            // The code is sent as a string, e.g. "2" for the first tab.
            bundle.putString("type",""+this.type);
            bundle.putInt("groupi",groupPosition);
            bundle.putInt("childi",childPosition);
            bundle.putInt("wrong",0);
            // The chapter's question list goes in as a Serializable extra, so its elements must be
            // serializable for the bundle to be written.
            bundle.putSerializable("list",childItemBean.getTilist());
            MyApplication.openActivity(context,WrongOrCollectActivity.class,bundle);
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child clicks are handled only by the row's own listener, so the list view's child-click
        // callback is not used.
        return false;
    }
}
