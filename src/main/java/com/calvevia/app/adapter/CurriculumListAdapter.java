/*
 * Binds a list of class entries into recycled item_class_home rows for a RecyclerView.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its sixteen views once.
 * onBindViewHolder then fills in the name, time, price label, up to three tag labels and up to
 * five teacher avatars from the entry at that position. Because rows are reused, each varying
 * field is written or hidden on every bind, except the teacher slots when an entry's teacher list
 * is null. Row taps go to a single listener that the caller registers through
 * setOnCurriculumListItemClickListeners, and it must be registered before any row is tapped.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.ClassHomeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CurriculumListAdapter extends RecyclerView.Adapter<CurriculumListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The adapter keeps this reference rather than a copy and reads it on every bind and count. A
     * change the caller makes to the list shows once the adapter is notified.
     */
    private List<ClassHomeBean.ClassInfo> list;
    private CurriculumListAdapter.onCurriculumListItemClickListeners onCurriculumListItemClickListeners;
    /**
     * Starts as the constructor's flag, but onBindViewHolder overwrites it with each entry's
     * sort_id. After binding, it holds the value of the last row bound.
     */
    private String sortId;

    public CurriculumListAdapter(Context context, List<ClassHomeBean.ClassInfo> list, String flag) {
        this.context = context;
        this.list = list;
        this.sortId = flag;
    }

    @Override
    public CurriculumListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_class_home, parent, false);
        return new CurriculumListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        ClassHomeBean.ClassInfo bean = list.get(position);

        holder.tv_name.setText(bean.name);
        // A null or empty class_time writes an empty string instead of skipping the view. This
        // keeps a reused row from showing the time of the entry it held before.
        if(!TextUtils.isEmpty(bean.class_time)) {
            holder.time.setText("" + bean.class_time);
        }else {
            holder.time.setText("");
        }

        // Default label. It survives only when sort_id matches none of "0" to "4", since each of
        // those branches overwrites it.
        holder.price.setText("免费");
        // sort_id must be non-null, because equals is called on it. For example, "3" with jia_ge
        // "99" shows ￥99, "1" shows 免费, and "0", "2" or "4" clear the label.
        sortId = bean.sort_id;
        if(sortId.equals("0")){
            holder.price.setText("");
        }else if(sortId.equals("1")){
            holder.price.setText("免费");
        }else if(sortId.equals("2")){
            holder.price.setText("");
        }else if(sortId.equals("3")){
            holder.price.setText("￥"+bean.jia_ge);
        }else if(sortId.equals("4")){
            holder.price.setText("");
        }

        // Each check tests the list size before calling get, so an entry with one tag never reads
        // index 1. A missing first tag is INVISIBLE and keeps its space in the layout. A missing
        // second or third tag is GONE and takes no space.
        if(bean.type_str!=null && bean.type_str.size()>0 && !TextUtils.isEmpty(bean.type_str.get(0))) {
            holder.tv_tip1.setText(bean.type_str.get(0));
            holder.tv_tip1.setVisibility(View.VISIBLE);
        }else {
            holder.tv_tip1.setVisibility(View.INVISIBLE);
        }

        if(bean.type_str!=null && bean.type_str.size()>1 && !TextUtils.isEmpty(bean.type_str.get(1))) {
            holder.tv_tip2.setText(bean.type_str.get(1));
            holder.tv_tip2.setVisibility(View.VISIBLE);
        }else {
            holder.tv_tip2.setVisibility(View.GONE);
        }

        if(bean.type_str!=null && bean.type_str.size()>2 && !TextUtils.isEmpty(bean.type_str.get(2))) {
            holder.tv_tip3.setText(bean.type_str.get(2));
            holder.tv_tip3.setVisibility(View.VISIBLE);
        }else {
            holder.tv_tip3.setVisibility(View.GONE);
        }

        // Every branch sets all five slots because holders are recycled. A shorter teacher list
        // must hide slots that an earlier, longer row filled. Unused slots are INVISIBLE so the
        // filled avatars keep fixed positions. A null list leaves the slots as they were.
        if(bean.teacher_id!=null){
            if(bean.teacher_id.size()==1){
                // ImageLoader loads the picture into the slot's image view. The name is
                // concatenated onto "", so a null name appears as the text "null" rather than
                // throwing.
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(0).pic,holder.img1);
                holder.tv1.setText(""+bean.teacher_id.get(0).name);
                holder.img1.setVisibility(View.VISIBLE);holder.tv1.setVisibility(View.VISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);holder.tv2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);holder.tv3.setVisibility(View.INVISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);holder.tv5.setVisibility(View.INVISIBLE);
            }else if(bean.teacher_id.size()==2){
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(0).pic,holder.img1);
                holder.tv1.setText(""+bean.teacher_id.get(0).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(1).pic,holder.img2);
                holder.tv2.setText(""+bean.teacher_id.get(1).name);
                holder.img1.setVisibility(View.VISIBLE);holder.tv1.setVisibility(View.VISIBLE);holder.img2.setVisibility(View.VISIBLE);holder.tv2.setVisibility(View.VISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);holder.tv3.setVisibility(View.INVISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);holder.tv5.setVisibility(View.INVISIBLE);
            }else if(bean.teacher_id.size()==3){
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(0).pic,holder.img1);
                holder.tv1.setText(""+bean.teacher_id.get(0).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(1).pic,holder.img2);
                holder.tv2.setText(""+bean.teacher_id.get(1).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(2).pic,holder.img3);
                holder.tv3.setText(""+bean.teacher_id.get(2).name);
                holder.img1.setVisibility(View.VISIBLE);holder.tv1.setVisibility(View.VISIBLE);holder.img2.setVisibility(View.VISIBLE);holder.tv2.setVisibility(View.VISIBLE);holder.img3.setVisibility(View.VISIBLE);holder.tv3.setVisibility(View.VISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);holder.tv5.setVisibility(View.INVISIBLE);
            }else if(bean.teacher_id.size()==4){
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(0).pic,holder.img1);
                holder.tv1.setText(""+bean.teacher_id.get(0).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(1).pic,holder.img2);
                holder.tv2.setText(""+bean.teacher_id.get(1).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(2).pic,holder.img3);
                holder.tv3.setText(""+bean.teacher_id.get(2).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(3).pic,holder.img4);
                holder.tv4.setText(""+bean.teacher_id.get(3).name);
                holder.img1.setVisibility(View.VISIBLE);holder.tv1.setVisibility(View.VISIBLE);holder.img2.setVisibility(View.VISIBLE);holder.tv2.setVisibility(View.VISIBLE);holder.img3.setVisibility(View.VISIBLE);holder.tv3.setVisibility(View.VISIBLE);holder.img4.setVisibility(View.VISIBLE);holder.tv4.setVisibility(View.VISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);holder.tv5.setVisibility(View.INVISIBLE);
            }else if(bean.teacher_id.size()>=5){
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(0).pic,holder.img1);
                holder.tv1.setText(""+bean.teacher_id.get(0).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(1).pic,holder.img2);
                holder.tv2.setText(""+bean.teacher_id.get(1).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(2).pic,holder.img3);
                holder.tv3.setText(""+bean.teacher_id.get(2).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(3).pic,holder.img4);
                holder.tv4.setText(""+bean.teacher_id.get(3).name);
                ImageLoader.getInstance().displayImage(bean.teacher_id.get(4).pic,holder.img5);
                holder.tv5.setText(""+bean.teacher_id.get(4).name);
                holder.img1.setVisibility(View.VISIBLE);holder.tv1.setVisibility(View.VISIBLE);holder.img2.setVisibility(View.VISIBLE);holder.tv2.setVisibility(View.VISIBLE);holder.img3.setVisibility(View.VISIBLE);holder.tv3.setVisibility(View.VISIBLE);holder.img4.setVisibility(View.VISIBLE);holder.tv4.setVisibility(View.VISIBLE);holder.img5.setVisibility(View.VISIBLE);holder.tv5.setVisibility(View.VISIBLE);
            }else {
                holder.img1.setVisibility(View.INVISIBLE);holder.tv1.setVisibility(View.INVISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);holder.tv2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);holder.tv3.setVisibility(View.INVISIBLE);
                holder.img4.setVisibility(View.INVISIBLE);holder.tv4.setVisibility(View.INVISIBLE);
                holder.img5.setVisibility(View.INVISIBLE);holder.tv5.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener replaces the one left by the row's previous entry on every bind. It
        // reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is used without a null check, so a listener has to be registered
                // before the first tap.
                onCurriculumListItemClickListeners.onItemClicks(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count is the list's size, so the list must be non-null.
        return list.size();
    }


    /**
     * Holds one listener only; a second call replaces the first.
     */
    public void setOnCurriculumListItemClickListeners(CurriculumListAdapter.onCurriculumListItemClickListeners onCurriculumListItemClickListeners) {
        this.onCurriculumListItemClickListeners = onCurriculumListItemClickListeners;
    }


    /**
     * onItemClicks has an empty default body. An implementation that does not override it makes
     * taps do nothing.
     */
    public interface onCurriculumListItemClickListeners {

        default void onItemClicks(int position) {
        }

    }

    /**
     * The view look-ups run once per inflated row, and every later bind of that row reuses the
     * found views. As an inner class, each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,time,tv_tip1,tv_tip2,tv_tip3,tv1,tv2,tv3,tv4,tv5,price;
        ImageView img1,img2,img3,img4,img5;
        public MyViewHolder(View itemView) {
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

        }
    }

}
