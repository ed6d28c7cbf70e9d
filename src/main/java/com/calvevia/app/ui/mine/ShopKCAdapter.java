/*
 * Binds the user's purchased courses to ListView rows for ShopKCActivity. Each row shows the
 * course name, class hours, price and payment time. It also shows up to three service links that
 * open WebViewActivity2 with the entry's URL, up to three type tags, and up to five teachers with
 * photo and name. Rows are recycled through a ViewHolder stored as the view's tag. For that reason
 * getView resets every field it fills, with a value or by blanking or hiding it, so a reused row
 * never keeps the previous course. The list is held by reference, so it is the same instance the
 * activity fills.
 */
package com.calvevia.app.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.ShopKCBean;
import com.calvevia.app.ui.WebViewActivity2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程
 */
public class ShopKCAdapter extends BaseAdapter {

    /**
     * The list object the activity passed in; getCount, getItem and getView all read it directly.
     */
    private List<ShopKCBean.KechengBean> list;
    private Context context;

    /**
     * Takes the activity itself as the Context used for inflating rows and starting screens.
     */
    public ShopKCAdapter(ShopKCActivity context, List<ShopKCBean.KechengBean> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Tracks the shared list's size. The activity adds items before creating this adapter, so the
     * first count already includes them.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * The row position doubles as its id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and its child views are
        // cached in a new holder. Otherwise the holder saved in the tag is taken back.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout parameters declared on the item's root are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_class_kecheng, null);
            holder.paytime = view.findViewById(R.id.paytime);
            holder.type4 = view.findViewById(R.id.type4);
            holder.type3 = view.findViewById(R.id.type3);
            holder.type2 = view.findViewById(R.id.type2);
            holder.type1 = view.findViewById(R.id.type1);
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.time = view.findViewById(R.id.time);
            holder.tv_tip1 = view.findViewById(R.id.tv_tip1);
            holder.tv_tip2 = view.findViewById(R.id.tv_tip2);
            holder.tv_tip3 = view.findViewById(R.id.tv_tip3);
            holder.img1 = view.findViewById(R.id.img1);
            holder.img2 = view.findViewById(R.id.img2);
            holder.img3 = view.findViewById(R.id.img3);
            holder.img4 = view.findViewById(R.id.img4);
            holder.img5 = view.findViewById(R.id.img5);
            holder.tv1 = view.findViewById(R.id.tv1);
            holder.tv2 = view.findViewById(R.id.tv2);
            holder.tv3 = view.findViewById(R.id.tv3);
            holder.tv4 = view.findViewById(R.id.tv4);
            holder.tv5 = view.findViewById(R.id.tv5);
            holder.price = view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // One course per row; every field below reads from this bean and its shop object.
        ShopKCBean.KechengBean bean = list.get(i);

        holder.tv_name.setText(bean.getShop().getName());
        // Empty or null class hours give blank text instead of leaving the recycled row's old
        // text.
        if(!TextUtils.isEmpty(bean.getShop().getClass_hour())){
            holder.time.setText("" +  bean.getShop().getClass_hour());
        }else {
            holder.time.setText("");
        }

        // The price gets a yuan sign in front, and an empty price blanks the field.
        if(!TextUtils.isEmpty(bean.getShop().getXian_price())){
            holder.price.setText("￥" + bean.getShop().getXian_price());
        }else {
            holder.price.setText("");
        }

        // The payment time follows a "payment time" label and is blank when missing.
        if(!TextUtils.isEmpty(bean.getPay_time())){
            holder.paytime.setText("付款时间：" +  bean.getPay_time());
        }else {
            holder.paytime.setText("");
        }


        // With at least one service entry, type1 to type3 show the first three service names, one
        // per entry. For example, two entries show type1 and type2 and hide type3, and entries
        // after the third never appear. In both branches type4 gets the same note saying some
        // lecture notes were uploaded as documents.
        if(bean.getService_status() != null && bean.getService_status().size() >= 1){
            holder.type2.setVisibility(bean.getService_status().size() > 1 ? View.VISIBLE : View.GONE);
            holder.type3.setVisibility(bean.getService_status().size() > 2 ? View.VISIBLE : View.GONE);
            holder.type1.setText(bean.getService_status().get(0).getService_name());
            if (bean.getService_status().size() > 1) holder.type2.setText(bean.getService_status().get(1).getService_name());
            if (bean.getService_status().size() > 2) holder.type3.setText(bean.getService_status().get(2).getService_name());
            holder.type4.setText("(部分讲义已以文档形式上传，请在首页知识点查看)");
            // Each listener reads the service list at tap time and opens WebViewActivity2 with
            // that entry's URL under "url".
            holder.type1.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("url",bean.getService_status().get(0).getService_url());
                MyApplication.openActivity(context, WebViewActivity2.class, bundle);
            });
            holder.type2.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("url",bean.getService_status().get(1).getService_url());
                MyApplication.openActivity(context, WebViewActivity2.class, bundle);
            });
            holder.type3.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("url",bean.getService_status().get(2).getService_url());
                MyApplication.openActivity(context, WebViewActivity2.class, bundle);
            });


        }else {
            // With no service entries, type1 shows a placeholder saying no teacher is serving yet.
            // Its listener is removed so a reused row cannot open the previous course's link.
            // type1's visibility is left unchanged in both branches.
            holder.type1.setText("·暂无老师进行服务");
            holder.type1.setOnClickListener(null);
            holder.type4.setText("(部分讲义已以文档形式上传，请在首页知识点查看)");
            holder.type2.setVisibility(View.GONE);
            holder.type3.setVisibility(View.GONE);
        }


        // Each tag slot needs the type list, an entry at its index, and a non-empty string there.
        // A missing first tag is made INVISIBLE and keeps its space, while missing second and
        // third tags are GONE and collapse.
        if (bean.getShop().getType_str() != null && bean.getShop().getType_str().size() > 0 && !TextUtils.isEmpty(bean.getShop().getType_str().get(0))) {
            holder.tv_tip1.setText(bean.getShop().getType_str().get(0));
            holder.tv_tip1.setVisibility(View.VISIBLE);

        } else {
            holder.tv_tip1.setVisibility(View.INVISIBLE);
        }

        // Example: a type list of ["a", ""] shows tip1, hides tip2 because its string is empty,
        // and hides tip3 because there is no index 2.
        if (bean.getShop().getType_str() != null && bean.getShop().getType_str().size() > 1 && !TextUtils.isEmpty(bean.getShop().getType_str().get(1))) {
            holder.tv_tip2.setText(bean.getShop().getType_str().get(1));
            holder.tv_tip2.setVisibility(View.VISIBLE);

        } else {
            holder.tv_tip2.setVisibility(View.GONE);
        }

        if (bean.getShop().getType_str() != null && bean.getShop().getType_str().size() > 2 && !TextUtils.isEmpty(bean.getShop().getType_str().get(2))) {
            holder.tv_tip3.setText(bean.getShop().getType_str().get(2));
            holder.tv_tip3.setVisibility(View.VISIBLE);

        } else {
            holder.tv_tip3.setVisibility(View.GONE);
        }


        // All ten teacher views start invisible on every bind. A null or empty teacher list
        // matches none of the branches below, so it shows no teachers, even on a reused row.
        for (View v : new View[]{holder.img1, holder.tv1, holder.img2, holder.tv2, holder.img3, holder.tv3, holder.img4, holder.tv4, holder.img5, holder.tv5}) v.setVisibility(View.INVISIBLE);
        if (bean.getShop().getMing_shi_id() != null) {
            // Branches on the teacher count. Each branch loads the first n photos through the
            // shared ImageLoader, sets the matching names, shows those pairs and leaves the rest
            // invisible.
            if (bean.getShop().getMing_shi_id().size() == 1) {
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(bean.getShop().getMing_shi_id().get(0).getName() + "");
                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);
                holder.tv2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                holder.tv3.setVisibility(View.INVISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);
                holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);
                holder.tv5.setVisibility(View.INVISIBLE);
            } else if (bean.getShop().getMing_shi_id().size() == 2) {
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(bean.getShop().getMing_shi_id().get(0).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(1).getPic(), holder.img2);
                holder.tv2.setText(bean.getShop().getMing_shi_id().get(1).getName() + "");

                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                holder.tv3.setVisibility(View.INVISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);
                holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);
                holder.tv5.setVisibility(View.INVISIBLE);
            } else if (bean.getShop().getMing_shi_id().size() == 3) {
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(bean.getShop().getMing_shi_id().get(0).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(1).getPic(), holder.img2);
                holder.tv2.setText(bean.getShop().getMing_shi_id().get(1).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(2).getPic(), holder.img3);
                holder.tv3.setText(bean.getShop().getMing_shi_id().get(2).getName() + "");

                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);
                holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);
                holder.tv5.setVisibility(View.INVISIBLE);
            } else if (bean.getShop().getMing_shi_id().size() == 4) {
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(bean.getShop().getMing_shi_id().get(0).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(1).getPic(), holder.img2);
                holder.tv2.setText(bean.getShop().getMing_shi_id().get(1).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(2).getPic(), holder.img3);
                holder.tv3.setText(bean.getShop().getMing_shi_id().get(2).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(3).getPic(), holder.img4);
                holder.tv4.setText(bean.getShop().getMing_shi_id().get(3).getName() + "");

                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.img4.setVisibility(View.VISIBLE);
                holder.tv4.setVisibility(View.VISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);
                holder.tv5.setVisibility(View.INVISIBLE);
            } else if (bean.getShop().getMing_shi_id().size() >= 5) {
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(bean.getShop().getMing_shi_id().get(0).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(1).getPic(), holder.img2);
                holder.tv2.setText(bean.getShop().getMing_shi_id().get(1).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(2).getPic(), holder.img3);
                holder.tv3.setText(bean.getShop().getMing_shi_id().get(2).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(3).getPic(), holder.img4);
                holder.tv4.setText(bean.getShop().getMing_shi_id().get(3).getName() + "");
                ImageLoader.getInstance().displayImage(bean.getShop().getMing_shi_id().get(4).getPic(), holder.img5);
                holder.tv5.setText(bean.getShop().getMing_shi_id().get(4).getName() + "");

                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.img4.setVisibility(View.VISIBLE);
                holder.tv4.setVisibility(View.VISIBLE);
                holder.img5.setVisibility(View.VISIBLE);
                holder.tv5.setVisibility(View.VISIBLE);
            }
        }


        // Returns the reused or newly inflated view, now carrying this position's data.
        return view;
    }

    /**
     * Caches a row's child views so the lookups run only when the row is first inflated. Each row
     * view has one holder, kept in its tag.
     */
    class ViewHolder {
        TextView paytime;
        /**
         * type1 to type3 show service names and open their links.
         */
        TextView type1;
        TextView type2;
        TextView type3;
        /**
         * Holds the fixed note about lecture documents.
         */
        TextView type4;
        TextView tv_name;
        TextView time;
        /**
         * The three course type tags, filled from the shop's type list by index.
         */
        TextView tv_tip1;
        TextView tv_tip2;
        TextView tv_tip3;
        /**
         * img1 to img5 pair with tv1 to tv5 as teacher photo and name, in list order.
         */
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView price;
    }
}
