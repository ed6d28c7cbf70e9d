/*
 * Binds a mixed list of product cards and course cards from the same MailMixItem type.
 * onCreateViewHolder picks a layout and holder class from the view type, and convert fills that
 * holder from the item, switching on item.itemType. Both use the values 1 for a product and 2 for
 * a course, so an item's view type and itemType must agree or the holder cast in convert fails.
 * Each branch resets every optional view to visible or hidden on every bind, because recycled
 * holders carry the state of the item they showed before.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.MailMixItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Multi-type adapter whose view type comes from each MailMixItem, as the base adapter's multi-item
 * support provides.
 */
public class MailListAdapter extends BaseMultiItemQuickAdapter<MailMixItem, BaseViewHolder> {
    /**
     * Used only as the inflater source for the two custom item layouts.
     */
    private final Context context;

    public MailListAdapter(Context context, List<MailMixItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the product layout and ShopViewHolder, type 2 the course layout and
        // CourseViewHolder; convert casts back to these classes.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mail_mix, parent, false);
            return new ShopViewHolder(view);
        }else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_class_home, parent, false);
            return new CourseViewHolder(view);
        }
        // Any other view type falls back to the base adapter, which convert then leaves unbound
        // because its switch has no matching case.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MailMixItem item) {
        // Same numbering as onCreateViewHolder: 1 is a product card, 2 a course card.
        switch (item.itemType) {
            case 1:
                //商品等信息
                ShopViewHolder shopView = (ShopViewHolder) helper;
                // Stays 0 if decoding fails, which sizes the rating bar to zero height.
                int height = 0;
                try {
                    // The rating bar's height is taken from this drawable's pixel height, so the
                    // stars match that image. The bitmap is decoded again on every product bind.
                    Bitmap bmp = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.xiaoxing01);
                    height = bmp.getHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cast requires the rating bar's parent in item_mail_mix to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shopView.ratingBar.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = height;
                shopView.ratingBar.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(item.pic, shopView.image);
                shopView.name.setText(item.name + "");
                // An empty or null hao_ping leaves the rating the recycled view already had. A
                // non-numeric string makes Float.valueOf throw NumberFormatException, e.g. "4.5"
                // gives 4.5 but "good" throws.
                if (!TextUtils.isEmpty(item.hao_ping)) {
                    shopView.ratingBar.setRating(Float.valueOf(item.hao_ping));
                }
                // Prefixes the fullwidth yuan sign. A null xian_price prints as the text "null".
                shopView.tv_price.setText("￥" + item.xian_price);
                // Each tip slot shows type_str entry 0, 1 or 2 when that entry exists and is
                // non-empty. For example, ["new", ""] shows only tip 1. A missing first tip is
                // made INVISIBLE, which keeps its space, while missing tips 2 and 3 are GONE.
                if (null != item.type_str && item.type_str.size() > 0 && !TextUtils.isEmpty(item.type_str.get(0))) {
                    shopView.tvTip1.setText(item.type_str.get(0));
                    shopView.tvTip1.setVisibility(View.VISIBLE);
                }else
                    shopView.tvTip1.setVisibility(View.INVISIBLE);

                if(null != item.type_str && item.type_str.size() > 1 && !TextUtils.isEmpty(item.type_str.get(1))){
                    shopView.tvTip2.setText(item.type_str.get(1));
                    shopView.tvTip2.setVisibility(View.VISIBLE);
                }else
                    shopView.tvTip2.setVisibility(View.GONE);

                if(null != item.type_str && item.type_str.size() > 2 && !TextUtils.isEmpty(item.type_str.get(2))){
                    shopView.tvTip3.setText(item.type_str.get(2));
                    shopView.tvTip3.setVisibility(View.VISIBLE);
                }else
                    shopView.tvTip3.setVisibility(View.GONE);
                // The hot label shows only when re_mai is exactly "1". Null or any other value
                // hides it.
                if (null == item.re_mai || !item.re_mai.equals("1")) {
                    shopView.tv_hot.setVisibility(View.GONE);
                } else {
                    shopView.tv_hot.setVisibility(View.VISIBLE);
                }
                // boo switches the biaoqian layout on or off.
                if (item.boo){
                    shopView.biaoqian.setVisibility(View.VISIBLE);
                }else{
                    shopView.biaoqian.setVisibility(View.GONE);
                }
                // Any non-null biaoqian makes the badge visible. The checks run in order 21, 22,
                // 23, 24 and the first contained code wins, so "21,24" shows the 21 image. A
                // string with none of the codes keeps whatever image the view already had.
                if(item.biaoqian != null){
                    shopView.rxbq.setVisibility(View.VISIBLE);
                    if (item.biaoqian.contains("21")){
                        shopView.rxbq.setImageResource(R.mipmap.shop_biaoqian21);
                    }else if(item.biaoqian.contains("22")){
                        shopView.rxbq.setImageResource(R.mipmap.shop_biaoqian22);
                    }else if (item.biaoqian.contains("23")){
                        shopView.rxbq.setImageResource(R.mipmap.shop_biaoqian23);
                    }else if (item.biaoqian.contains("24")){
                        shopView.rxbq.setImageResource(R.mipmap.shop_biaoqian24);
                    }
                }else{
                    shopView.rxbq.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Course cards: name, class hours, up to three tips, up to five teachers, price
                // and the biaoqian layout.
                CourseViewHolder courseViewHolder = (CourseViewHolder) helper;
                courseViewHolder.tv_name.setText(item.name);
                // An empty class_hour is cleared explicitly so a recycled holder does not keep the
                // previous course's hours.
                if(!TextUtils.isEmpty(item.class_hour)){
                    courseViewHolder.time.setText(item.class_hour);
                } else {
                    courseViewHolder.time.setText("");
                }
                // Same three-tip rule as the product card, except that every missing tip here is
                // GONE.
                if (item.type_str != null && item.type_str.size() > 0 && !TextUtils.isEmpty(item.type_str.get(0))) {
                    courseViewHolder.tv_tip1.setText(item.type_str.get(0));
                    courseViewHolder.tv_tip1.setVisibility(View.VISIBLE);
                } else {
                    courseViewHolder.tv_tip1.setVisibility(View.GONE);
                }
                if (item.type_str != null && item.type_str.size() > 1 && !TextUtils.isEmpty(item.type_str.get(1))) {
                    courseViewHolder.tv_tip2.setText(item.type_str.get(1));
                    courseViewHolder.tv_tip2.setVisibility(View.VISIBLE);
                } else {
                    courseViewHolder.tv_tip2.setVisibility(View.GONE);
                }
                if (item.type_str != null && item.type_str.size() > 2 && !TextUtils.isEmpty(item.type_str.get(2))) {
                    courseViewHolder.tv_tip3.setText(item.type_str.get(2));
                    courseViewHolder.tv_tip3.setVisibility(View.VISIBLE);
                } else {
                    courseViewHolder.tv_tip3.setVisibility(View.GONE);
                }
                // ming_shi_id lists the teachers, filled in order into slots 1 to 5. Entries past
                // the fifth are not shown, and a null or empty list leaves every slot hidden.
                for (View slot : new View[]{courseViewHolder.img1, courseViewHolder.tv1, courseViewHolder.img2, courseViewHolder.tv2, courseViewHolder.img3, courseViewHolder.tv3, courseViewHolder.img4, courseViewHolder.tv4, courseViewHolder.img5, courseViewHolder.tv5}) {
                    slot.setVisibility(View.GONE);
                }
                // After the reset above, only the branch matching the list size makes slots
                // visible again. Each branch fills slot n from entry n-1 and shows the image and
                // name as a pair.
                if (item.ming_shi_id != null) {
                    // One teacher fills slot 1 only.
                    if (item.ming_shi_id.size() == 1) {//一个名师
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(0).getPic(), courseViewHolder.img1);
                        courseViewHolder.tv1.setText("" + item.ming_shi_id.get(0).getName());
                        courseViewHolder.img1.setVisibility(View.VISIBLE);
                        courseViewHolder.tv1.setVisibility(View.VISIBLE);

                    } else if (item.ming_shi_id.size() == 2) {//两个名师
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(0).getPic(), courseViewHolder.img1);
                        courseViewHolder.tv1.setText("" + item.ming_shi_id.get(0).getName());
                        // In this branch the second entry is skipped if it is null or its picture
                        // or name is null. The slot is still made visible below, so a skipped name
                        // keeps the text the view already had.
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(1) && null != item.ming_shi_id.get(1).getPic()) {
                            ImageLoader.getInstance().displayImage(item.ming_shi_id.get(1).getPic(), courseViewHolder.img2);
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(1) && null != item.ming_shi_id.get(1).getName()) {
                            courseViewHolder.tv2.setText("" + item.ming_shi_id.get(1).getName());
                        }
                        courseViewHolder.img1.setVisibility(View.VISIBLE);
                        courseViewHolder.tv1.setVisibility(View.VISIBLE);
                        courseViewHolder.img2.setVisibility(View.VISIBLE);
                        courseViewHolder.tv2.setVisibility(View.VISIBLE);
                    } else if (item.ming_shi_id.size() == 3) { //三个名师
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(0).getPic(), courseViewHolder.img1);
                        courseViewHolder.tv1.setText("" + item.ming_shi_id.get(0).getName());

                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(1).getPic(), courseViewHolder.img2);
                        courseViewHolder.tv2.setText("" + item.ming_shi_id.get(1).getName());
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(2).getPic(), courseViewHolder.img3);
                        courseViewHolder.tv3.setText("" + item.ming_shi_id.get(2).getName());

                        courseViewHolder.img1.setVisibility(View.VISIBLE);
                        courseViewHolder.tv1.setVisibility(View.VISIBLE);
                        courseViewHolder.img2.setVisibility(View.VISIBLE);
                        courseViewHolder.tv2.setVisibility(View.VISIBLE);
                        courseViewHolder.img3.setVisibility(View.VISIBLE);
                        courseViewHolder.tv3.setVisibility(View.VISIBLE);
                    } else if (item.ming_shi_id.size() == 4) { //四个名师
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(0).getPic(), courseViewHolder.img1);
                        courseViewHolder.tv1.setText("" + item.ming_shi_id.get(0).getName());
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(1).getPic(), courseViewHolder.img2);
                        courseViewHolder.tv2.setText("" + item.ming_shi_id.get(1).getName());

                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(2).getPic(), courseViewHolder.img3);
                        courseViewHolder.tv3.setText("" + item.ming_shi_id.get(2).getName());

                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(3).getPic(), courseViewHolder.img4);
                        courseViewHolder.tv4.setText("" + item.ming_shi_id.get(3).getName());


                        courseViewHolder.img1.setVisibility(View.VISIBLE);
                        courseViewHolder.tv1.setVisibility(View.VISIBLE);
                        courseViewHolder.img2.setVisibility(View.VISIBLE);
                        courseViewHolder.tv2.setVisibility(View.VISIBLE);

                        courseViewHolder.img3.setVisibility(View.VISIBLE);
                        courseViewHolder.tv3.setVisibility(View.VISIBLE);

                        courseViewHolder.img4.setVisibility(View.VISIBLE);
                        courseViewHolder.tv4.setVisibility(View.VISIBLE);

                    } else if (item.ming_shi_id.size() >= 5) { //五个以上的名师
                        ImageLoader.getInstance().displayImage(item.ming_shi_id.get(0).getPic(), courseViewHolder.img1);
                        courseViewHolder.tv1.setText("" + item.ming_shi_id.get(0).getName());
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(1) && null != item.ming_shi_id.get(1).getPic()) {
                            ImageLoader.getInstance().displayImage(item.ming_shi_id.get(1).getPic(), courseViewHolder.img2);
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(1) && null != item.ming_shi_id.get(1).getName()) {
                            courseViewHolder.tv2.setText("" + item.ming_shi_id.get(1).getName());
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(2) && null != item.ming_shi_id.get(2).getPic()) {
                            ImageLoader.getInstance().displayImage(item.ming_shi_id.get(2).getPic(), courseViewHolder.img3);
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(2) && null != item.ming_shi_id.get(2).getName()) {
                            courseViewHolder.tv3.setText("" + item.ming_shi_id.get(2).getName());
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(3) && null != item.ming_shi_id.get(3).getPic()) {
                            ImageLoader.getInstance().displayImage(item.ming_shi_id.get(3).getPic(), courseViewHolder.img4);
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(3) && null != item.ming_shi_id.get(3).getName()) {
                            courseViewHolder.tv4.setText("" + item.ming_shi_id.get(3).getName());
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(4) && null != item.ming_shi_id.get(4).getPic()) {
                            ImageLoader.getInstance().displayImage(item.ming_shi_id.get(4).getPic(), courseViewHolder.img5);
                        }
                        if (null != item.ming_shi_id && null != item.ming_shi_id.get(4) && null != item.ming_shi_id.get(4).getName()) {
                            courseViewHolder.tv5.setText("" + item.ming_shi_id.get(4).getName());
                        }
                        courseViewHolder.img1.setVisibility(View.VISIBLE);
                        courseViewHolder.tv1.setVisibility(View.VISIBLE);
                        courseViewHolder.img2.setVisibility(View.VISIBLE);
                        courseViewHolder.tv2.setVisibility(View.VISIBLE);
                        courseViewHolder.img3.setVisibility(View.VISIBLE);
                        courseViewHolder.tv3.setVisibility(View.VISIBLE);
                        courseViewHolder.img4.setVisibility(View.VISIBLE);
                        courseViewHolder.tv4.setVisibility(View.VISIBLE);
                        courseViewHolder.img5.setVisibility(View.VISIBLE);
                        courseViewHolder.tv5.setVisibility(View.VISIBLE);
                    }
                }
                // A null price clears the field instead of showing a symbol with no amount.
                if(item.xian_price != null){
                    courseViewHolder.price.setText("\u00a5" + item.xian_price);
                } else {
                    courseViewHolder.price.setText("");
                }
                // Same boo rule as on the product card.
                if (item.boo){
                    courseViewHolder.biaoqian.setVisibility(View.VISIBLE);
                }else{
                    courseViewHolder.biaoqian.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Holds the product-card views, looked up once by id from item_mail_mix so that convert can
     * set them directly.
     */
    public class ShopViewHolder extends BaseViewHolder {
        //商品
        ImageView image;
        TextView name;
        RelativeLayout rl;
        RatingBar ratingBar;
        TextView tv_hot;
        RelativeLayout rl_hot;
        TextView tv_price;
        TextView tvTip1;
        TextView tvTip2;
        TextView tvTip3;
        LinearLayout biaoqian;
        ImageView rxbq;

        /**
         * Every id looked up here must exist in item_mail_mix, or the field is null and convert
         * throws when it uses it.
         */
        public ShopViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            rl = itemView.findViewById(R.id.rl);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_price = itemView.findViewById(R.id.tv_price);
            tvTip1 = itemView.findViewById(R.id.tv_tip1);
            tvTip2 = itemView.findViewById(R.id.tv_tip2);
            tvTip3 = itemView.findViewById(R.id.tv_tip3);
            biaoqian = itemView.findViewById(R.id.biaoqian);
            rxbq = itemView.findViewById(R.id.rxbq);
        }
    }

    /**
     * Holds the course-card views from item_class_home. img1 to img5 and tv1 to tv5 are the five
     * teacher slots, paired by number.
     */
    public class CourseViewHolder extends BaseViewHolder {
        TextView tv_name,//课程标题
                time,//课程时间
                tv_tip1, tv_tip2,tv_tip3;//课程标签
        ImageView img1,img2,img3,img4,img5;                    //讲师头像
        TextView tv1,tv2,tv3,tv4,tv5;//讲师
        TextView price;
        LinearLayout biaoqian;
        /**
         * The ids must exist in item_class_home. tv_tip1 to tv_tip3 and biaoqian reuse the same id
         * names as the product layout, but they are looked up in this layout.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.time);
            tv_tip1 = itemView.findViewById(R.id.tv_tip1);
            tv_tip2 = itemView.findViewById(R.id.tv_tip2);
            tv_tip3 = itemView.findViewById(R.id.tv_tip3);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            img4 = itemView.findViewById(R.id.img4);
            img5 = itemView.findViewById(R.id.img5);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            price = itemView.findViewById(R.id.price);
            biaoqian = itemView.findViewById(R.id.biaoqian);
        }
    }

}
