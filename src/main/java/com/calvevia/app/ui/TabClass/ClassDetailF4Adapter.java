/*
 * Binds each CDF4Bean.KechengBean to one of two blocks inside the same inflated row. An entry with
 * a non-empty class hour fills the ll1 block, and any other entry fills the ll2 block, with the
 * other block hidden. The entry's boo flag decides whether the visible block's title strip is
 * shown, so the caller marks the first entry of a group to get a header. Rows are recycled through
 * a ViewHolder kept in the view's tag, so the branches reset the texts, images and visibility they
 * show. Tapping a block opens a detail screen through MyApplication.openActivity, with the entry's
 * ids in a Bundle.
 */
package com.calvevia.app.ui.TabClass;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CDF4Bean;
import com.calvevia.app.ui.faxian.PreviewCurriculumActivity;
import com.calvevia.app.ui.mail.ShopInfoActivity;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassDetailF4Adapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference: the owner fills or clears this same list and then calls
     * notifyDataSetChanged, so the adapter never keeps a copy.
     */
    private List<CDF4Bean.KechengBean> list;
    private int type = 1;

    public ClassDetailF4Adapter(Context context, List<CDF4Bean.KechengBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list must be non-null from construction on.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list is refilled.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a fresh row looks up its child views; recycled rows reuse the holder stored in the
        // tag below.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cdf4,null);
            holder.ll1 = view.findViewById(R.id.ll1);
            holder.titler1 = view.findViewById(R.id.titler1);
            holder.ll1_img = view.findViewById(R.id.ll1_img);
            holder.ll1_name = view.findViewById(R.id.ll1_name);//名称
            holder.ll1_time = view.findViewById(R.id.ll1_time);//时间
            holder.ll1_price = view.findViewById(R.id.ll1_price);//实际价格
            holder.ll1_price2 = view.findViewById(R.id.ll1_price2);//原价

            holder.ll2 = view.findViewById(R.id.ll2);
            holder.titler2 = view.findViewById(R.id.titler2);//title
            holder.ll2_img = view.findViewById(R.id.ll2_img);
            holder.ll2_name = view.findViewById(R.id.ll2_name);//名称
            holder.ll2_time = view.findViewById(R.id.ll2_time);//时间
            holder.ll2_price = view.findViewById(R.id.ll2_price);//实际价格
            holder.ll2_price2 = view.findViewById(R.id.ll2_price2);//原价

            // Storing the holder in the tag is what lets later binds skip findViewById.
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Captured per bind, so the click listeners set below always act on the entry now in this
        // row, not on an earlier one.
        CDF4Bean.KechengBean bean = list.get(i);
        // The class hour alone picks the layout: "12" selects the course block, while null or ""
        // selects the book block, whichever group the entry came from.
        if (!TextUtils.isEmpty(bean.getClass_hour())){//课程
            // boo is true only for the first entry of a group, so only that row shows the title
            // strip above the course block.
            if (bean.isBoo()){
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                holder.titler1.setVisibility(View.VISIBLE);
            }else{
                holder.ll1.setVisibility(View.VISIBLE);
                holder.ll2.setVisibility(View.GONE);
                holder.titler1.setVisibility(View.GONE);
            }

            // With no picture, any pending load is cancelled and the image cleared, so a recycled
            // row does not keep or later receive the previous entry's image.
            if (!TextUtils.isEmpty(bean.getPic())){
                ImageLoader.getInstance().displayImage(bean.getPic(),holder.ll1_img);
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.ll1_img);
                holder.ll1_img.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(bean.getName())){
                holder.ll1_name.setText(bean.getName());
            }else{
                holder.ll1_name.setText("");
            }
            // Always true inside this branch, because the branch was entered on the same check.
            if (!TextUtils.isEmpty(bean.getClass_hour())){
                holder.ll1_time.setText(bean.getClass_hour());
            }
            // Three price cases. "0.00" shows the fixed free label in grey and hides the original
            // price. Another value such as "12.50" shows in red, with yuan_price such as "20.00"
            // shown beside it. An empty price falls back to the free label.
            if (!TextUtils.isEmpty(bean.getXian_price())){
                if (bean.getXian_price().equals("0.00") && bean.getXian_price().length() <=4){
                    holder.ll1_price.setText("免费");
                    holder.ll1_price.setTextColor(context.getResources().getColor(R.color.colors_888888));
                    holder.ll1_price2.setVisibility(View.GONE);
                }else{
                    holder.ll1_price.setText(bean.getXian_price());
                    holder.ll1_price.setTextColor(context.getResources().getColor(R.color.colors_E60012));
                    holder.ll1_price2.setVisibility(View.VISIBLE);
                    holder.ll1_price2.setText(bean.getYuan_price());
                }
            }else{
                holder.ll1_price.setText("免费");
                holder.ll1_price.setTextColor(context.getResources().getColor(R.color.colors_888888));
                holder.ll1_price2.setVisibility(View.GONE);
            }
        }else{//书籍
            // The book block mirrors the course block: the first entry of a group shows titler2,
            // the rest hide it.
            if (bean.isBoo()){
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll1.setVisibility(View.GONE);
                holder.titler2.setVisibility(View.VISIBLE);
            }else{
                holder.ll2.setVisibility(View.VISIBLE);
                holder.ll1.setVisibility(View.GONE);
                holder.titler2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getPic())){
                ImageLoader.getInstance().displayImage(bean.getPic(),holder.ll2_img);
            }else{
                ImageLoader.getInstance().cancelDisplayTask(holder.ll2_img);
                holder.ll2_img.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(bean.getName())){
                holder.ll2_name.setText(bean.getName());
            }else{
                holder.ll2_name.setText("");
            }
            // The type_str tags take the place of the time text, each followed by a space:
            // ["A","B"] becomes "A B ". A null or empty list clears the text so a recycled row
            // shows nothing.
            if (bean.getType_str() != null && bean.getType_str().size() >= 1){
                String ss = "";
                for (int x=0;x<bean.getType_str().size();x++){
                    ss += (bean.getType_str().get(x) + " ");
                }
                holder.ll2_time.setText(ss);//时间
            }else{
                holder.ll2_time.setText("");
            }

            // Same price rules as the course block: "0.00" or empty shows the grey free label, any
            // other value shows in red with the original price visible.
            if (!TextUtils.isEmpty(bean.getXian_price())){
                if (bean.getXian_price().equals("0.00") && bean.getXian_price().length() <=4){
                    holder.ll2_price.setText("免费");
                    holder.ll2_price.setTextColor(context.getResources().getColor(R.color.colors_888888));
                    holder.ll2_price2.setVisibility(View.GONE);
                }else{
                    holder.ll2_price.setText(bean.getXian_price());
                    holder.ll2_price.setTextColor(context.getResources().getColor(R.color.colors_E60012));
                    holder.ll2_price2.setVisibility(View.VISIBLE);
                    holder.ll2_price2.setText(bean.getYuan_price());
                }
            }else{
                holder.ll2_price.setText("免费");
                holder.ll2_price.setTextColor(context.getResources().getColor(R.color.colors_888888));
                holder.ll2_price2.setVisibility(View.GONE);
            }
        }
        // setFlags replaces each original-price paint's whole flag set with strike-through, on
        // every bind. The flag is set on both views whichever block is visible.
        holder.ll1_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.ll2_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The listener is reset on every bind because the captured bean changes with the position.
        // An is_wk_kc of 0 or 1 opens ShopInfoForVideoActivity with "id"; a value of 2 or more
        // opens PreviewCurriculumActivity with "sort" and "kecheng_id".
        holder.ll1.setOnClickListener(v -> {
            if (bean.getIs_wk_kc() <= 1){
                Bundle bundle = new Bundle();
                bundle.putString("id",bean.getId());
                MyApplication.openActivity(context, ShopInfoForVideoActivity.class,bundle);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("sort",bean.getSort_id());
                bundle.putString("kecheng_id",bean.getId());
                MyApplication.openActivity(context, PreviewCurriculumActivity.class,bundle);
            }
        });

        // A book block tap always opens ShopInfoActivity, passing the entry id as "id" and its
        // biaoqian value as "bq".
        holder.ll2.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("id",bean.getId());
            bundle.putString("bq",bean.getBiaoqian());
            MyApplication.openActivity(context, ShopInfoActivity.class,bundle);
        });

        return view;
    }

    /**
     * Holds the child views of both blocks, because one row layout serves both kinds of entry.
     */
    public class ViewHolder{
        LinearLayout ll1,titler1,ll2,titler2;
        ImageView ll1_img,ll2_img;
        TextView ll1_name,ll1_time,ll1_price,ll1_price2,ll2_name,ll2_time,ll2_price,ll2_price2;
    }
}
