/*
 * Shows a list of course entries as rows built from item_class_home. Each row gets a name, class
 * hours, a price, up to three tag labels and up to five teacher avatar-and-name pairs. Tapping a
 * row opens one of two screens, chosen by the entry's is_wk_kc value, and passes the course id
 * along. The Context given at construction is used both to inflate rows and to launch those
 * screens. The list is kept by reference, and getItemCount and onBindViewHolder both index into
 * it.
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

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and casts
 * it back to CourseViewHolder. The cast holds because onCreateViewHolder is the only place holders
 * are made here.
 */
public class FXKCListAdapter2 extends RecyclerView.Adapter {

    /**
     * Used to get a LayoutInflater in onCreateViewHolder and as the launching context inside each
     * row's click listener.
     */
    private final Context context;
    private int type;
    /**
     * Assigned straight from the constructor argument without a copy, so the adapter reads
     * whatever that list holds when it counts or binds.
     */
    private List<FaXianKCBean.FreeCourseBean> list;

    public FXKCListAdapter2(Context context, List<FaXianKCBean.FreeCourseBean> list) {
        this.context = context;
        this.list = list;
    }


    /**
     * Looks up every child view once, when its row is inflated, so that binding a recycled row
     * only sets text, images and visibility.
     */
    public class CourseViewHolder extends BaseViewHolder {
        TextView tv_name;
        TextView time;
        TextView tv_tip1;
        TextView tv_tip2;
        TextView tv_tip3;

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


        RelativeLayout rl;
        /**
         * Each id must exist in item_class_home. findViewById returns null for an id the layout
         * lacks, and binding would then fail on that field.
         */
        public CourseViewHolder(@NonNull View itemView) {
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

            rl = itemView.findViewById(R.id.rl);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_home,parent,false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position comes from the RecyclerView and falls in 0 to getItemCount()-1, so it indexes
        // the same list the count was read from.
        FaXianKCBean.FreeCourseBean bean = list.get(position);
        CourseViewHolder viewHolder = (CourseViewHolder) holder;

        // A null or empty name skips setText, and the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(bean.getName())) {
            viewHolder.tv_name.setText(bean.getName());
        }

        if (!TextUtils.isEmpty(bean.getClass_hour())) {
            viewHolder.time.setText(bean.getClass_hour());
        }
        // The literal free label is shown as it is. Any other non-empty value gets a yuan sign in
        // front, so "99" displays as ¥99.
        if (!TextUtils.isEmpty(bean.getJia_ge())) {
            if (bean.getJia_ge().equals("免费"))
                viewHolder.price.setText(bean.getJia_ge());
            else
                viewHolder.price.setText("¥" + bean.getJia_ge());
        }



        // Tags come from type_str in order. If the first is missing or empty, all three labels are
        // hidden. For example, ["A", "", "C"] shows A in tip1 and hides tip2, and tip3 then shows
        // C because the third check runs on its own.
        if (bean.getType_str() != null && bean.getType_str().size() > 0 && !TextUtils.isEmpty(bean.getType_str().get(0))){
            viewHolder.tv_tip1.setText(bean.getType_str().get(0));
            viewHolder.tv_tip1.setVisibility(View.VISIBLE);

            if (bean.getType_str().size() > 1 && !TextUtils.isEmpty(bean.getType_str().get(1))){
                viewHolder.tv_tip2.setText(bean.getType_str().get(1));
                viewHolder.tv_tip2.setVisibility(View.VISIBLE);
            } else {
                // tip3 is hidden here as well, but the third check below can still show it when a
                // third non-empty tag exists.
                viewHolder.tv_tip2.setVisibility(View.GONE);
                viewHolder.tv_tip3.setVisibility(View.GONE);
            }
            if (bean.getType_str().size() > 2 && !TextUtils.isEmpty(bean.getType_str().get(2))){
                viewHolder.tv_tip3.setText(bean.getType_str().get(2));
                viewHolder.tv_tip3.setVisibility(View.VISIBLE);
            } else viewHolder.tv_tip3.setVisibility(View.GONE);

        } else{
            viewHolder.tv_tip1.setVisibility(View.GONE);
            viewHolder.tv_tip2.setVisibility(View.GONE);
            viewHolder.tv_tip3.setVisibility(View.GONE);
        }


        // All five avatar and name slots are hidden first, so a null teacher list shows none.
        // Sizes 1 to 4 fill and show slots 1 to n; slots beyond n stay hidden.
        for (View slot : new View[]{viewHolder.img1, viewHolder.tv1, viewHolder.img2, viewHolder.tv2, viewHolder.img3,
                viewHolder.tv3, viewHolder.img4, viewHolder.tv4, viewHolder.img5, viewHolder.tv5}) slot.setVisibility(View.GONE);
        // Only the list size picks the branch. An empty list matches no branch and leaves every
        // slot hidden by the loop above. A list of seven fills slots 1 to 5 and ignores the rest.
        if (bean.getMing_shi_id() != null){

            if (bean.getMing_shi_id().size() == 1){

                // ImageLoader loads the picture from the given URI into the ImageView through the
                // library's shared singleton instance.
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                viewHolder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.tv1.setVisibility(View.VISIBLE);

            } else if (bean.getMing_shi_id().size() == 2){

                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                viewHolder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                // The second entry is checked separately for the entry, its picture and its name.
                // If a check fails, the slot is still made visible below, but its image or text is
                // not set here.
                if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null)
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null)
                    viewHolder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.tv1.setVisibility(View.VISIBLE);

                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.tv2.setVisibility(View.VISIBLE);

            } else if (bean.getMing_shi_id().size() == 3){

                // In this branch and the size-4 branch, entries are read without null checks, so
                // every entry and its fields are used directly.
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                viewHolder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                viewHolder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                viewHolder.tv3.setText(""+bean.getMing_shi_id().get(2).getName());

                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.tv1.setVisibility(View.VISIBLE);

                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.tv2.setVisibility(View.VISIBLE);

                viewHolder.img3.setVisibility(View.VISIBLE);
                viewHolder.tv3.setVisibility(View.VISIBLE);

            } else if (bean.getMing_shi_id().size() == 4){

                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                viewHolder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                viewHolder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                viewHolder.tv3.setText(""+bean.getMing_shi_id().get(2).getName());
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                viewHolder.tv4.setText(""+bean.getMing_shi_id().get(3).getName());

                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.tv1.setVisibility(View.VISIBLE);

                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.tv2.setVisibility(View.VISIBLE);

                viewHolder.img3.setVisibility(View.VISIBLE);
                viewHolder.tv3.setVisibility(View.VISIBLE);

                viewHolder.img4.setVisibility(View.VISIBLE);
                viewHolder.tv4.setVisibility(View.VISIBLE);

            } else if (bean.getMing_shi_id().size() >= 5){

                // Entries beyond index 4 are never read. Indices 1 to 4 get the same per-entry
                // null checks as the two-teacher branch.
                ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(0).getPic(), viewHolder.img1);
                viewHolder.tv1.setText(""+bean.getMing_shi_id().get(0).getName());
                if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getPic() != null)
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(1).getPic(), viewHolder.img2);
                if (bean.getMing_shi_id().get(1) != null && bean.getMing_shi_id().get(1).getName() != null)
                    viewHolder.tv2.setText(""+bean.getMing_shi_id().get(1).getName());
                if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getPic() != null)
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(2).getPic(), viewHolder.img3);
                if (bean.getMing_shi_id().get(2) != null && bean.getMing_shi_id().get(2).getName() != null)
                    viewHolder.tv3.setText(""+bean.getMing_shi_id().get(2).getName());
                if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getPic() != null)
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(3).getPic(), viewHolder.img4);
                if (bean.getMing_shi_id().get(3) != null && bean.getMing_shi_id().get(3).getName() != null)
                    viewHolder.tv4.setText(""+bean.getMing_shi_id().get(3).getName());
                if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getPic() != null)
                    ImageLoader.getInstance().displayImage(bean.getMing_shi_id().get(4).getPic(), viewHolder.img5);
                if (bean.getMing_shi_id().get(4) != null && bean.getMing_shi_id().get(4).getName() != null)
                    viewHolder.tv5.setText(""+ bean.getMing_shi_id().get(4).getName());

                // All five slots are shown whatever the checks above decided, matching the
                // behaviour of the two-teacher branch.
                viewHolder.img1.setVisibility(View.VISIBLE);
                viewHolder.tv1.setVisibility(View.VISIBLE);

                viewHolder.img2.setVisibility(View.VISIBLE);
                viewHolder.tv2.setVisibility(View.VISIBLE);

                viewHolder.img3.setVisibility(View.VISIBLE);
                viewHolder.tv3.setVisibility(View.VISIBLE);

                viewHolder.img4.setVisibility(View.VISIBLE);
                viewHolder.tv4.setVisibility(View.VISIBLE);

                viewHolder.img5.setVisibility(View.VISIBLE);
                viewHolder.tv5.setVisibility(View.VISIBLE);
            }

        }

        // A new listener replaces the old one on each bind and captures this position's bean, so a
        // recycled row always opens the course it currently shows. An is_wk_kc of 0 or 1, or any
        // negative value, opens ShopInfoForVideoActivity. A value of 2 or more opens
        // PreviewCurriculumActivity.
        viewHolder.rl.setOnClickListener(v -> {
            if (bean.getIs_wk_kc() <= 1){
                Bundle bundle = new Bundle();
                // The two targets read the id under different keys: "id" here, and "kecheng_id"
                // (together with sort "1") in the other branch.
                bundle.putString("id", bean.getId());
                MyApplication.openActivity(context, ShopInfoForVideoActivity.class, bundle);
            } else{
                Bundle bundle = new Bundle();
                bundle.putString("sort", "1");
                bundle.putString("kecheng_id", bean.getId());
                MyApplication.openActivity(context, PreviewCurriculumActivity.class, bundle);
            }


        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so it always matches the list the binder
        // indexes into.
        return list.size();
    }
}
