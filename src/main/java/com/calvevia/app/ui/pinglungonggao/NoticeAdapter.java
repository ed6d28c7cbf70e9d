package com.calvevia.app.ui.pinglungonggao;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.NoticeBean;
import com.calvevia.app.util.DateUtils;

import java.util.List;

/**
 * 公告列表Adapter
 */
public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private List<NoticeBean.ResBean> list;

    public NoticeAdapter(Activity activity, List<NoticeBean.ResBean> list) {
        context=activity;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if(view==null){
            vh=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_notice,null);
            vh.name=view.findViewById(R.id.name);
            vh.titler=view.findViewById(R.id.titler);
            vh.time=view.findViewById(R.id.time);
            vh.num=view.findViewById(R.id.num);
            view.setTag(vh);
        }else{
            vh= (ViewHolder) view.getTag();
        }
        if(!TextUtils.isEmpty(list.get(i).getName())){
            vh.titler.setText(list.get(i).getName());
        }
        if(!TextUtils.isEmpty(list.get(i).getTime())){
            String timedate= DateUtils.timesTwo(list.get(i).getTime());
            vh.time.setText(timedate);
        }
        // Type 1 shows a "最新" tag and type 2 shows "以往". Any other type hides the tag and frees
        // its space with GONE.
        if(list.get(i).getType()==1){
            vh.name.setText("最新");
            vh.name.setVisibility(View.VISIBLE);
        }else if(list.get(i).getType()==2){
            vh.name.setText("以往");
            vh.name.setVisibility(View.VISIBLE);
        }else {
            vh.name.setVisibility(View.GONE);
        }
        //是否已查看
        if(list.get(i).getIs_look()==1){
            // The read marker uses INVISIBLE rather than GONE, so the row keeps the same layout
            // for read and unread items.
            vh.num.setVisibility(View.INVISIBLE);
        }else {
            vh.num.setVisibility(View.VISIBLE);
        }
        return view;
    }
    class ViewHolder{
        TextView name,titler,time,num;
    }

}
