/*
 * Feeds an ExpandableListView with course groups from a list of InfoBean, each group's children
 * coming from its xinfo list. Group rows show only the group name. Child rows show a name, a jilu
 * label and an icon. The icon depends on the child's yidu and status fields and on two
 * SharedPreferences strings, "videoidshare" and "videosharejilu". The adapter keeps the caller's
 * list as given and reads it on every call, so changes made to that list show up on the next
 * redraw.
 */
package com.calvevia.app.ui.faxian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.PreviewCurriculumBean;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.Arrays;
import java.util.List;

public class PreviewCuriculumAdapter extends BaseExpandableListAdapter {
    private Context context;

    /**
     * Holds the caller's list rather than a copy.
     */
    private List<PreviewCurriculumBean.InfoBean> list;

    public PreviewCuriculumAdapter(List<PreviewCurriculumBean.InfoBean> info,Context context){
        this.context = context;
        this.list = info;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty xinfo gives a group with no children, so the list never calls getChild
        // for it.
        if(list.get(groupPosition).xinfo != null && list.get(groupPosition).xinfo.size()>0){
            return list.get(groupPosition).xinfo.size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes xinfo directly, so it relies on the framework calling it only for positions
        // below getChildrenCount.
        return list.get(groupPosition).xinfo.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: a group id is its index, and a child id repeats across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        groupViewHolder vh;
        // Inflates a row only when no recycled view is offered, and keeps the looked-up views in
        // the tag so that recycled rows skip findViewById.
        if (convertView == null) {
            vh = new groupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_curriculum_preview_group, null);
            vh.name=convertView.findViewById(R.id.name);
            convertView.setTag(vh);
        } else {
            vh = (groupViewHolder) convertView.getTag();
        }
        // Appending the name to an empty string turns the field into text before it is set.
        vh.name.setText(""+list.get(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        childViewHolder vh;
        if (convertView == null) {
            vh = new childViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_curriculum_preview_child, null);
            vh.img=convertView.findViewById(R.id.img);
            vh.name=convertView.findViewById(R.id.name);
            vh.jilu=convertView.findViewById(R.id.jilu);
            convertView.setTag(vh);
        } else {
            vh = (childViewHolder) convertView.getTag();
        }
        vh.name.setText(""+list.get(groupPosition).xinfo.get(childPosition).name);
        // A non-empty yidu takes priority over status and the stored share strings, so the
        // highlight colour and the yidu icon win.
        String lastWatchedId = list.get(groupPosition).xinfo.get(childPosition).yidu;
        if(lastWatchedId != null && lastWatchedId.length() >= 1){
            vh.jilu.setText("上次观看");
            vh.name.setTextColor(context.getResources().getColor(R.color.colors_58A6DB));
            vh.img.setImageResource(R.mipmap.ic_preview_item_yidu);
        }else {
            // Recycled rows keep their old label and colour, so both are reset here as well.
            vh.jilu.setText("");
            vh.name.setTextColor(context.getResources().getColor(R.color.colors_999999));

            // Any status other than "0" gets the weidu icon without reading preferences.
            if (!list.get(groupPosition).xinfo.get(childPosition).status.equals("0")) {
                vh.img.setImageResource(R.mipmap.ic_preview_item_weidu);
            }else {
                String sharePreStr = SharedPreferencesUtil.getSharePreStr(context, "videoidshare");
                String videosharejilu = SharedPreferencesUtil.getSharePreStr(context, "videosharejilu");
                // With status "0" the icon needs two checks. For example, with id "12",
                // "videoidshare" containing "video12share" and "videosharejilu" equal to "5&12",
                // the id is in the split list, so the weidu icon is shown. If the split list lacks
                // "12", the share icon is shown. If "video12share" is absent, the unshare image is
                // shown.
                if(sharePreStr.contains("video" +list.get(groupPosition).xinfo.get(childPosition).id + "share")){
                    if(Arrays.asList(videosharejilu.split("&")).contains(list.get(groupPosition).xinfo.get(childPosition).id)) {
                        vh.img.setImageResource(R.mipmap.ic_preview_item_weidu);
                    }else {
                        vh.img.setImageResource(R.mipmap.ic_preview_item_share);
                    }
                }else {
                    vh.img.setImageResource(R.mipmap.unshare_video_img);
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    class groupViewHolder{
        TextView name;
    }
    class childViewHolder{
        ImageView img;
        TextView name;
        TextView jilu;
    }

}
