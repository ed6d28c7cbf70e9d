package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.ZSDClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for one parent's Son2 entries. The row whose id equals lastOpenedId, the stored last-opened
 * id, gets the highlight.
 */
public class DocumentItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ZSDClassBean.Son2Bean> list;
    private String lastOpenedId;

    /**
     * The list must be an ArrayList, or the cast throws. lastOpenedId may be null when nothing was
     * opened yet under this parent.
     */
    public DocumentItemAdapter(Context context, List<ZSDClassBean.Son2Bean> list, String lastOpenedId) {
        this.context = context;
        this.list = (ArrayList<ZSDClassBean.Son2Bean>) list;
        this.lastOpenedId = lastOpenedId;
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
        ViewHolder holder=null;
        // Reuse the holder stored in the tag of a recycled row, so findViewById runs only for
        // newly inflated rows.
        if (view==null){
            holder=new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_document2, null);
            holder.titler =  view.findViewById(R.id.name);
            holder.tv =  view.findViewById(R.id.tv);
            holder.img1 =  view.findViewById(R.id.img1);
            holder.img2 =  view.findViewById(R.id.img2);
            holder.img0 =  view.findViewById(R.id.img0);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        holder.titler.setText(list.get(i).getName());
        // Each branch sets all four views. A recycled row must not keep the highlight of the row
        // it showed before. getId() is called on the item, so a null item id throws here, while a
        // null lastOpenedId only means no row matches.
        if (list.get(i).getId().equals(lastOpenedId)){
            if (lastOpenedId.equals(list.get(i).getId())){
                holder.img0.setVisibility(View.VISIBLE);
                holder.img1.setImageResource(R.mipmap.bg_document_biaoji2);
                holder.img2.setImageResource(R.mipmap.bg_document_biaoji3);
                holder.tv.setTextColor(context.getResources().getColor(R.color.colors_FFC117));
            }else{
                holder.img0.setVisibility(View.GONE);
                holder.img1.setImageResource(R.mipmap.bg_document_gengduo);
                holder.img2.setImageResource(R.mipmap.bg_document_biaoji4);
                holder.tv.setTextColor(context.getResources().getColor(R.color.colors_81BEC0));
            }
        }else{
            holder.img0.setVisibility(View.GONE);
            holder.img1.setImageResource(R.mipmap.bg_document_gengduo);
            holder.img2.setImageResource(R.mipmap.bg_document_biaoji4);
            holder.tv.setTextColor(context.getResources().getColor(R.color.colors_81BEC0));
        }
        return view;
    }

    public  class  ViewHolder{
        TextView titler,tv;
        ImageView img1,img2,img0;

    }
}
