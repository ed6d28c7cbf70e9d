/*
 * Feeds an ExpandableListView with a two-level list: each WrongOrCollect2Bean is a group, and the
 * entries of its getZjlist() are that group's children. Group rows show getKsname() and the number
 * of children, with an arrow image that follows the expanded state. Child rows show getZjname()
 * and the size of getTilist(). Tapping a child row packs its names, the adapter's type and its
 * getTilist() into a Bundle and opens WrongOrCollectActivity. Row views are recycled through
 * holder objects kept in each view's tag.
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

public class CollectListAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference; every count and row is read from it at call time, so the list view shows
     * changes only after it is refreshed.
     */
    private ArrayList<WrongOrCollect2Bean> list;
    private Context context;
    /**
     * Only passed on, turned into a string, under the "type" key when a child row is tapped.
     */
    private int type;

    /**
     * The activity is stored as a plain Context and is used both to inflate rows and to start the
     * next screen.
     */
    public CollectListAdapter(CollectListActivity context, ArrayList<WrongOrCollect2Bean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getGroupCount() {
        return this.list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // The child count is the size of that group's getZjlist(), so a group with an empty list
        // shows no children.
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
        // Ids are plain positions, matching hasStableIds() returning false.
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

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning false makes the list treat child rows as not selectable, so taps are handled
        // by the listener set on each row's layout in getChildView.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Inflate and look up views only when no recycled view is offered; otherwise reuse the
        // holder saved in the tag.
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
        // Concatenating with "" makes a String, because setText(int) would read the number as a
        // resource id; three children show "3".
        groupViewHolder.mTvNumber.setText(groupItemBean.getZjlist().size() + "");
        // The arrow is set on every bind because a recycled view still carries the image from its
        // previous group.
        if (isExpanded) {
            groupViewHolder.mIv.setImageResource(R.mipmap.arrow_gray_bottom);
        } else {
            groupViewHolder.mIv.setImageResource(R.mipmap.arrow_gray_top);
        }
        return convertView;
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
        WrongOrCollect2Bean.zjBean childItemBean = list.get(groupPosition).getZjlist().get(childPosition);
        childViewHolder.mTvSection.setText(childItemBean.getZjname());
        childViewHolder.mTvNumber.setText(childItemBean.getTilist().size() + "");
        // The listener is replaced on each bind, so a recycled row opens the section it now shows
        // and not the one it showed before.
        childViewHolder.mLl.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("name", childItemBean.getZjname());
            // The int is sent as text, so type 2 arrives as "2".
            bundle.putString("type", type + "");
            bundle.putString("groupi", list.get(groupPosition).getKsname());
            // This reads the same child as childItemBean, so "childi" carries the same name as
            // "name".
            bundle.putString("childi", list.get(groupPosition).getZjlist().get(childPosition).getZjname());
            bundle.putInt("wrong", 1);
            // The child's question list travels as a Serializable extra.
            bundle.putSerializable("list", childItemBean.getTilist());
            MyApplication.openActivity(context, WrongOrCollectActivity.class, bundle);
        });
        return convertView;
    }

    class GroupViewHolder {
        private LinearLayout mLl;
        private TextView mTvSubject;
        private TextView mTvNumber;
        private ImageView mIv;
    }

    class ChildViewHolder {
        private LinearLayout mLl;
        private TextView mTvSection;
        private TextView mTvNumber;
    }
}
