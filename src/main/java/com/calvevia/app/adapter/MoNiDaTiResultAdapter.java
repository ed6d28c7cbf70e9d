/*
 * Builds a list with one section per title. Each row shows the title's name and nests a MyListView
 * whose MndtfldMyListViewAdapter arranges that section's beans in rows of six. Row 0 uses the A
 * list, row 1 the B list and row 2 the X list. A tap on any numbered cell is passed on to the
 * single MoNiDaTiFLDFAClickListener with the bean's index.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;
import com.calvevia.app.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MoNiDaTiResultAdapter extends BaseAdapter {

    private MoNiDaTiFLDFAClickListener clickListener;
    private Context mContext;

    /**
     * These initial lists are replaced by the constructor arguments, which are held by reference.
     */
    private List<DatiBean> AList = new ArrayList<>();
    private List<DatiBean> BList = new ArrayList<>();
    private List<DatiBean> XList = new ArrayList<>();

    private List<DatiBean> titleList = new ArrayList<>();

    /**
     * 模拟一个答题卡接口回调
     */
    public interface MoNiDaTiFLDFAClickListener {
        void channelClick(int index);
    }

    public MoNiDaTiResultAdapter(Context mContext, List<DatiBean> aList, List<DatiBean> bList, List<DatiBean> xList,List<DatiBean>titleData,MoNiDaTiFLDFAClickListener clickListener) {
        this.clickListener = clickListener;
        this.mContext = mContext;
        AList = aList;
        BList = bList;
        XList = xList;
        titleList=titleData;
    }

    @Override
    public int getCount() {
        // The row count comes from the title list alone, while only positions 0, 1 and 2 are given
        // a bean list below.
        return titleList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers cannot fetch row data through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mndtfld_lv, parent, false);
            viewHolder.mTvTitle = convertView.findViewById(R.id.tv_mndtfldLv_item);
            viewHolder.myLv = convertView.findViewById(R.id.mlv_mndtfldLv_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Requires titleList to hold a bean with a name for every position up to getCount.
        viewHolder.mTvTitle.setText(titleList.get(position).name);

        // A new inner adapter is built on every bind, so the inner grid reflects each list's size
        // at the time the row is shown.
        if (position==0){
            MndtfldMyListViewAdapter adapter = new MndtfldMyListViewAdapter(mContext, AList,  new MndtfldMyListViewAdapter.MndtfldMLvClickListener() {
                @Override
                public void channelClick(int index) {
                    // Bridges the inner adapter's listener type to this adapter's listener,
                    // keeping the bean index unchanged.
                    clickListener.channelClick(index);
                }
            });
            viewHolder.myLv.setAdapter(adapter);
        }else if (1==position){
            MndtfldMyListViewAdapter adapter = new MndtfldMyListViewAdapter(mContext, BList,  new MndtfldMyListViewAdapter.MndtfldMLvClickListener() {
                @Override
                public void channelClick(int index) {
                    clickListener.channelClick(index);
                }
            });
            viewHolder.myLv.setAdapter(adapter);

        }else if (2==position){
            MndtfldMyListViewAdapter adapter = new MndtfldMyListViewAdapter(mContext, XList,  new MndtfldMyListViewAdapter.MndtfldMLvClickListener() {
                @Override
                public void channelClick(int index) {
                    clickListener.channelClick(index);
                }
            });
            viewHolder.myLv.setAdapter(adapter);
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvTitle;
        MyListView myLv;
    }

}
