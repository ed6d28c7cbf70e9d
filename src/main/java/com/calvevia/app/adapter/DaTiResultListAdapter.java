/*
 * Lists past attempts at one exam, one recycled row per attempt, showing the score, start date and
 * time, duration and overall rank. Each row's button opens ExamResultActivity with the attempt's
 * id plus the name, id and type1 stored by setData. setData therefore needs to run before a button
 * is tapped.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DaTiRLBean;
import com.calvevia.app.ui.kaoshi.ExamResultActivity;

import java.util.ArrayList;
import java.util.List;

public class DaTiResultListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DaTiRLBean.ResBean> list;
    private String name;
    private String id;
    private int type1;

    public DaTiResultListAdapter(Context mContext, List<DaTiRLBean.ResBean> list) {
        this.context = mContext;
        // The list must be an ArrayList, or this cast throws ClassCastException.
        this.list = (ArrayList<DaTiRLBean.ResBean>) list;
    }

    /**
     * Stores values shared by every row. They are read when a button is tapped, not when the row
     * is bound, so a later call changes what buttons already on screen send.
     */
    public void setData(String name,String id,int type1){
        this.id=id;
        this.name=name;
        this.type1=type1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_result_list, null);
            vh.time2=view.findViewById(R.id.time2);
            vh.time=view.findViewById(R.id.time);
            vh.num=view.findViewById(R.id.num);
            vh.fenshu=view.findViewById(R.id.fenshu);
            vh.timenum=view.findViewById(R.id.timenum);
            vh.button=view.findViewById(R.id.button);
            view.setTag(vh);

        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.fenshu.setText(""+list.get(i).getFenshu());
        // start_time is split at character 11: the first eleven characters go to time and the rest
        // to time2. A string shorter than 11 characters throws StringIndexOutOfBoundsException.
        vh.time.setText(""+list.get(i).getStart_time().substring(0,11));
        vh.time2.setText(""+list.get(i).getStart_time().substring(11,list.get(i).getStart_time().length()));
        vh.timenum.setText(""+list.get(i).getTime());

        vh.num.setText("本次考试总排行为"+list.get(i).getPaiming()+"名");

        // Reset on every getView, so a recycled button opens the attempt now at index i.
        vh.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(i).getId());
                // The exam-level id goes under "ti_id", while "id" holds this attempt's own id.
                bundle.putString("ti_id", id);
                bundle.putString("name", name);
                bundle.putInt("type1", type1);
                MyApplication.openActivity(context, ExamResultActivity.class
                        , bundle);
            }
        });



        return view;
    }

    class ViewHolder {
        TextView time2,time,num,fenshu,timenum,button;

    }
}
