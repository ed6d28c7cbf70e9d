/*
 * Fills a ListView-style list with order items: image, name, original and current price, and
 * quantity. It reuses row views through a ViewHoler stored in each view's tag.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.OrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdaapter2 extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount is 0 until setList is called.
     */
    private List<OrderBean.Info1> list=new ArrayList<>();
    private Context context;

    public MyOrderAdaapter2(Context context) {
        this.context = context;
    }

    public List<OrderBean.Info1> getList() {
        return list;
    }

    public void setList(List<OrderBean.Info1> list) {
        // Replaces the reference without notifying; callers must call notifyDataSetChanged
        // afterwards, and a null list makes getCount throw.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null and getItemId always returns 0, so callers must read rows through
        // getList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag, which skips the findViewById calls.
        if (convertView==null){
            viewHoler=new ViewHoler();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_my_order2,parent,false);
            viewHoler.image=convertView.findViewById(R.id.image);
            viewHoler.rl=convertView.findViewById(R.id.rl);
            viewHoler.txt_title=convertView.findViewById(R.id.txt_title);
            viewHoler.txt_2=convertView.findViewById(R.id.txt_2);
            viewHoler.txt_xianjia=convertView.findViewById(R.id.txt_xianjia);
            viewHoler.txt_yuanjia=convertView.findViewById(R.id.txt_yuanjia);
            viewHoler.txt_num=convertView.findViewById(R.id.txt_num);
            convertView.setTag(viewHoler);
        }else {
            viewHoler= (ViewHoler) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(list.get(position).pic,viewHoler.image);
        viewHoler.txt_title.setText(list.get(position).name);
        // The same name is written to both txt_title and txt_2.
        viewHoler.txt_2.setText(list.get(position).name);
        // Prices get a ¥ sign prefix: yun_price goes to the original-price view and xian_price to
        // the current-price view.
        viewHoler.txt_yuanjia.setText("￥"+list.get(position).yun_price);
        viewHoler.txt_xianjia.setText("￥"+list.get(position).xian_price);
        // Quantity is shown as a multiplier, so num 3 gives "×3".
        viewHoler.txt_num.setText("×"+list.get(position).num);
        return convertView;
    }

    private class ViewHoler{
        ImageView image;
        RelativeLayout rl;
        TextView txt_title;
        TextView txt_2;
        TextView txt_yuanjia;
        TextView txt_xianjia;
        TextView txt_num;
    }

}
