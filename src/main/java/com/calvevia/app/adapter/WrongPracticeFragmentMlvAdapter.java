/*
 * Drives a two-level expandable list in which each WPFragmentMlvBean is a group and its child
 * beans are the rows under it. Group and child views are recycled through holder objects stored in
 * each view's tag. Tapping a child row opens WrongOrCollectActivity with that child's ids and name
 * and its group's name. Row clicks come from the row layout's own listener, since children report
 * themselves as not selectable.
 */
package com.calvevia.app.adapter;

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
import com.calvevia.app.bean.WPFragmentMlvBean;
import com.calvevia.app.ui.tiku.WrongOrCollectActivity;

import java.util.ArrayList;
import java.util.List;

public class WrongPracticeFragmentMlvAdapter extends BaseExpandableListAdapter {

    /**
     * Scratch holders that each getGroupView or getChildView call overwrites; between calls the
     * real per-view holders live in the view tags.
     */
    private GroupViewHolder groupViewHolder;
    private ChildViewHolder childViewHolder;
    private Context mContext;
    private List<WPFragmentMlvBean> mDataList = new ArrayList<>();
    private int type;

    public WrongPracticeFragmentMlvAdapter(Context context, List<WPFragmentMlvBean> mDataList, int type) {
        this.mContext = context;
        this.mDataList = mDataList;
        this.type = type;
    }

    //得到父列表项的数量
    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    //得到指定下标对应的父列表中项的所含的子列表项的数量
    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if a group's child list is null, so every group needs a list, even an empty one.
        return mDataList.get(groupPosition).getChildBeanList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDataList.get(groupPosition).getChildBeanList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are off, which matches the position-based ids above: child 0 of every group
        // gets id 0, so child ids are unique only within a group.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the layout root's layout_ attributes. The holder
            // is built once per new view and then reused through the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_practice_groupview, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder. mLl = convertView.findViewById(R.id.ll_wpGroupView_item);
            groupViewHolder.mTvSubject = convertView.findViewById(R.id.tv_subject_wpGroupView_item);
            groupViewHolder.mTvNumber = convertView.findViewById(R.id.tv_number_wpGroupView_item);
            groupViewHolder.mIv = convertView.findViewById(R.id.iv_wpGroupView_item);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        WPFragmentMlvBean groupItemBean = (WPFragmentMlvBean) getGroup(groupPosition);
        groupViewHolder.mTvSubject.setText(groupItemBean.getGroupViewName());
        groupViewHolder.mTvNumber.setText(groupItemBean.getGroupViewNumber());
        // Expanded groups show the downward arrow, collapsed groups the upward one.
        if (isExpanded) {
            groupViewHolder.mIv.setImageResource(R.mipmap.arrow_gray_bottom);
        } else {
            groupViewHolder.mIv.setImageResource(R.mipmap.arrow_gray_top);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wrong_practice_childview, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.mLl = convertView.findViewById(R.id.ll_wpChildView_item);
            childViewHolder.mTvSection = convertView.findViewById(R.id.tv_section_wpChildView_item);
            childViewHolder.mTvNumber = convertView.findViewById(R.id.tv_number_wpChildView_item);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        WPFragmentMlvBean.ChildBean childItemBean = (WPFragmentMlvBean.ChildBean) getChild(groupPosition, childPosition);
        childViewHolder.mTvSection.setText(childItemBean.getChildViewName());
        childViewHolder.mTvNumber.setText(childItemBean.getChildViewNumber());

        // The listener is set again on each bind, so a recycled row opens the child it now shows.
        // The lambda captures the bean and groupPosition, not the shared holder field.
        childViewHolder.mLl.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("ti_id", childItemBean.getTi_id());
            bundle.putString("type_all", childItemBean.getType_all());
            bundle.putString("title", childItemBean.getChildViewName());
            // pname is read from mDataList when the row is tapped, not when it is bound.
            bundle.putString("pname", mDataList.get(groupPosition).getGroupViewName());

            MyApplication.openActivity(mContext, WrongOrCollectActivity.class, bundle);
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps reach only the mLl listener above and not the
        // list's child-click callback.
        return false;
    }

    class GroupViewHolder {
        private LinearLayout mLl;
        private TextView mTvSubject, mTvNumber;
        private ImageView mIv;
    }

    class ChildViewHolder {
        private LinearLayout mLl;
        private TextView mTvSection, mTvNumber;
    }

}
