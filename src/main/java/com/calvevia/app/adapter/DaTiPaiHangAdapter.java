/*
 * Fills a ListView ranking from a list of result entries. Each row shows the user's score with a 分
 * suffix, the name, end time, displayed rank and avatar. getView inflates item_paihang only when
 * no recycled view is passed in, and caches the row's views in a tag-held ViewHolder so later
 * calls skip the look-ups.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.DaTiPMBean;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DaTiPaiHangAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DaTiPMBean.ResBean> list;

    public DaTiPaiHangAdapter(Context mContext, List<DaTiPMBean.ResBean> list) {
        this.context = mContext;
        // The list passed in must actually be an ArrayList, or this cast throws
        // ClassCastException.
        this.list = (ArrayList<DaTiPMBean.ResBean>) list;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_paihang, null);
            vh.name=view.findViewById(R.id.yhmc);
            vh.time=view.findViewById(R.id.t_sj);
            vh.num=view.findViewById(R.id.num);
            vh.fenshu=view.findViewById(R.id.t_fs);
            vh.img=view.findViewById(R.id.yht);
            view.setTag(vh);

        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.fenshu.setText(list.get(i).getFenshu()+"分");
        vh.name.setText(""+list.get(i).getU_name());
        vh.time.setText(""+list.get(i).getEnd_time());
        // The shown rank is the index plus four: index 0 displays 4, and index 5 displays 9.
        vh.num.setText(""+(i+4));
        // A null or empty picture URL sets the default avatar. This also replaces an image a
        // recycled row showed for another entry.
        if(list.get(i).getU_pic()!=null && list.get(i).getU_pic().length()>=1){
            ImageLoader.getInstance().displayImage(list.get(i).getU_pic(), vh.img);
        }else {
            vh.img.setImageResource(R.drawable.default_ava);
        }

        return view;
    }

    class ViewHolder {
        CircleImageView img;
        TextView name,num,fenshu,time;
    }
}
