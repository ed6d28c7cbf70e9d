/*
 * Adapter that turns a list of course beans into rows of the item_class_home layout for a
 * RecyclerView. onCreateViewHolder inflates a row and caches its views in a CourseViewHolder, and
 * onBindViewHolder fills that row from the bean at the same position. Each row shows the name,
 * class hours, a yuan-prefixed price, up to three tag labels and up to five teacher avatar/name
 * pairs, with images loaded by Universal Image Loader. Tapping a row opens one of two activities,
 * chosen by the bean's is_wk_kc value. The list passed to the constructor is read directly on
 * every count and bind, so it must stay non-null while the adapter is attached.
 */
package com.calvevia.app.ui.faxian;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.FaXianKCBean;
import com.calvevia.app.ui.mail.ShopInfoForVideoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FXKCListAdapter3 extends RecyclerView.Adapter {

    /**
     * Used both to inflate rows and as the launch context for the activity opened on click.
     */
    private final Context context;
    /**
     * Kept by reference, so later changes to the caller's list are seen on the next bind or count;
     * getItemCount calls size() on it, so it must not be null.
     */
    private List<FaXianKCBean.MsCourseBean> list;
    private int type;

    public FXKCListAdapter3(Context context,List<FaXianKCBean.MsCourseBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Inflates with the parent so the row gets the parent's layout params, but with attachToRoot
     * false because RecyclerView attaches the view itself; the return type is BaseViewHolder,
     * which CourseViewHolder extends.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView= LayoutInflater.from(context).inflate(R.layout.item_class_home,viewGroup,false);
        return new CourseViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // The bean is captured here and reused later by the click listener, so each click acts on
        // the bean bound at the time of binding.
        FaXianKCBean.MsCourseBean bean = list.get(i);

        CourseViewHolder holder = (CourseViewHolder) viewHolder;
        // Name, hours and price are written only when non-empty, so for an empty value the view
        // keeps whatever text it already held.
        if (!TextUtils.isEmpty(bean.getName())){
            holder.tv_name.setText(bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getClass_hour())){
            holder.time.setText(bean.getClass_hour());
        }

        if (!TextUtils.isEmpty(bean.getJia_ge())){
            // The price string gets a yuan sign in front, e.g. "99" shows as "¥99".
            holder.price.setText("¥"+bean.getJia_ge());
        }


        // The first tag decides whether any tags show at all; if it is missing or empty, all three
        // labels are hidden. Each later tag is then checked on its own, so for ["A", "", "C"] tip1
        // shows "A", the branch below hides tip2 and tip3, and the next check shows tip3 with "C"
        // again.
        if (bean.getType_str()!=null && bean.getType_str().size()>0 && !TextUtils.isEmpty(bean.getType_str().get(0))){
            holder.tv_tip1.setText(bean.getType_str().get(0));
            holder.tv_tip1.setVisibility(View.VISIBLE);
            if (bean.getType_str().size()>1 && !TextUtils.isEmpty(bean.getType_str().get(1))){
                holder.tv_tip2.setText(bean.getType_str().get(1));
                holder.tv_tip2.setVisibility(View.VISIBLE);
            }else {
                holder.tv_tip2.setVisibility(View.GONE);
                holder.tv_tip3.setVisibility(View.GONE);
            }

            if (bean.getType_str().size()>2 && !TextUtils.isEmpty(bean.getType_str().get(2))){
                holder.tv_tip3.setText(bean.getType_str().get(2));
                holder.tv_tip3.setVisibility(View.VISIBLE);
            }else {
                holder.tv_tip3.setVisibility(View.GONE);
            }

        }else {
            holder.tv_tip1.setVisibility(View.GONE);
            holder.tv_tip2.setVisibility(View.GONE);
            holder.tv_tip3.setVisibility(View.GONE);
        }

        //显示导师头像和名称
        holder.img1.setVisibility(View.GONE);
        // Together with the line above, all five avatar/name slots are hidden first, so a recycled
        // row that showed more teachers before does not keep its extra slots; the branches below
        // only turn slots back on.
        holder.tv1.setVisibility(View.GONE);
        holder.img2.setVisibility(View.GONE);
        holder.tv2.setVisibility(View.GONE);
        holder.img3.setVisibility(View.GONE);
        holder.tv3.setVisibility(View.GONE);
        holder.img4.setVisibility(View.GONE);
        holder.tv4.setVisibility(View.GONE);
        holder.img5.setVisibility(View.GONE);
        holder.tv5.setVisibility(View.GONE);
        // A null or empty teacher list matches no branch, leaving every slot hidden; each branch
        // fills slots from index 0 up to the list size.
        if (bean.getMing_shi_id()!=null){
            if (bean.getMing_shi_id().size() == 1) {
                // displayImage loads the picture URL asynchronously into the ImageView. The "" +
                // name concatenation gives a String, and a null name is rendered as the text
                // "null".
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
            }
            else if (bean.getMing_shi_id().size() == 2) {
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                // In this branch the second teacher's picture and name are set only when both the
                // entry and that field are non-null, yet both slots are still made visible below,
                // so a skipped field keeps the view's previous content.
                if (bean.getMing_shi_id().get(1)!=null && bean.getMing_shi_id().get(1).getPic()!=null){
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), holder.img2);
                }
                if (bean.getMing_shi_id().get(1)!=null && bean.getMing_shi_id().get(1).getName()!=null){
                    holder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                }
                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
            } else if (bean.getMing_shi_id().size() == 3) {
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), holder.img2);
                holder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), holder.img3);
                holder.tv3.setText(""+bean.getMing_shi_id().get(2).getName());

                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.tv3.setVisibility(View.VISIBLE);

            } else if (bean.getMing_shi_id().size() == 4) {
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), holder.img2);
                holder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), holder.img3);
                holder.tv3.setText(""+bean.getMing_shi_id().get(2).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), holder.img4);
                holder.tv4.setText(""+bean.getMing_shi_id().get(3).getName());
                holder.img1.setVisibility(View.VISIBLE);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.VISIBLE);
                holder.tv3.setVisibility(View.VISIBLE);
                holder.img4.setVisibility(View.VISIBLE);
                holder.tv4.setVisibility(View.VISIBLE);

            } else if (bean.getMing_shi_id().size() >= 5) {
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), holder.img1);
                holder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                if (bean.getMing_shi_id().get(1)!=null && bean.getMing_shi_id().get(1).getPic()!=null){
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), holder.img2);
                }
                if (bean.getMing_shi_id().get(1)!=null && bean.getMing_shi_id().get(1).getName()!=null){
                    holder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                }
                if (bean.getMing_shi_id().get(2)!=null && bean.getMing_shi_id().get(2).getPic()!=null){
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), holder.img3);
                }
                if (bean.getMing_shi_id().get(2)!=null && bean.getMing_shi_id().get(2).getName()!=null){
                    holder.tv3.setText(""+bean.getMing_shi_id().get(2).getName());
                }
                if (bean.getMing_shi_id().get(3)!=null && bean.getMing_shi_id().get(3).getPic()!=null){
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), holder.img4);
                }
                if (bean.getMing_shi_id().get(3)!=null && bean.getMing_shi_id().get(3).getName()!=null){
                    holder.tv4.setText(""+bean.getMing_shi_id().get(3).getName());
                }
                if (bean.getMing_shi_id().get(4)!=null && bean.getMing_shi_id().get(4).getPic()!=null){
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(4).getPic(), holder.img5);
                }
                if (bean.getMing_shi_id().get(4)!=null && bean.getMing_shi_id().get(4).getName()!=null){
                    holder.tv5.setText(""+bean.getMing_shi_id().get(4).getName());
                }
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



        // A new listener replaces the previous one on every bind, so a recycled row never keeps a
        // listener for an old bean.
        holder.rl.setOnClickListener(v->{
            // is_wk_kc values of 1 or less, e.g. 0 or 1, open ShopInfoForVideoActivity with the
            // bean's id under "id". Any larger value, e.g. 2, opens PreviewCurriculumActivity,
            // where the same id travels under "kecheng_id" together with the string "3" under
            // "sort".
            if(bean.getIs_wk_kc()<=1){
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("sort","3");
                bundle.putString("kecheng_id", bean.getId());
                MyApplication.openActivity(context, PreviewCurriculumActivity.class,bundle);
            }
        });

    }



    @Override
    public int getItemCount() {
        // Read live from the list, so items added or removed there need a matching notify call on
        // the adapter before RecyclerView sees them.
        return list.size();
    }

    /**
     * Looks up every child view once, when a row is inflated, so binding only reads these cached
     * fields; as a non-static inner class each instance also holds a reference to its adapter.
     */
    public class CourseViewHolder extends BaseViewHolder {
        /**
         * The tv1 to tv5 and img1 to img5 fields pair up by number into the five teacher slots,
         * filled in list order.
         */
        TextView tv_name,time, tv_tip1, tv_tip2, tv_tip3,tv1, tv2, tv3, tv4, tv5,price;
        ImageView img1, img2, img3, img4, img5;
        RelativeLayout rl;


        public CourseViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            time=view.findViewById(R.id.time);
            tv_tip1 = view.findViewById(R.id.tv_tip1);
            tv_tip2 = view.findViewById(R.id.tv_tip2);
            tv_tip3 = view.findViewById(R.id.tv_tip3);
            img1=view.findViewById(R.id.img1);
            img2=view.findViewById(R.id.img2);
            img3=view.findViewById(R.id.img3);
            img4=view.findViewById(R.id.img4);
            img5=view.findViewById(R.id.img5);
            tv1=view.findViewById(R.id.tv1);
            tv2=view.findViewById(R.id.tv2);
            tv3=view.findViewById(R.id.tv3);
            tv4=view.findViewById(R.id.tv4);
            tv5=view.findViewById(R.id.tv5);
            price=view.findViewById(R.id.price);
            rl=view.findViewById(R.id.rl);
        }
    }






}
