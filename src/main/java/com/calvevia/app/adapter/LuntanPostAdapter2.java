/*
 * Binds forum posts from LuntanListResultBean into rows like LuntanPostAdapter1's, but hides an
 * empty title, content or type label. It also adds a per-row checkbox whose visibility and checked
 * state live on each bean as isVisible and isCheck. Checkbox changes are written straight back
 * into the list entry, so the owner reads selections from the list it passed in. An avatar tap
 * reports the author's id, image and name through onClickMyTextView, and only when the author name
 * is non-empty.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LuntanPostAdapter2 extends RecyclerView.Adapter<LuntanPostAdapter2.NyViewholder> {

    private Activity context;
    private List<LuntanListResultBean.LuntanInfoBean> list;

    public LuntanPostAdapter2(Activity context, List<LuntanListResultBean.LuntanInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Receives avatar taps; it must be set through setOnClickMyTextView before a row with an
     * author name is tapped.
     */
    private onClickMyTextView onClickMyTextView;

    public void setOnClickMyTextView(LuntanPostAdapter2.onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_post2, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        // A fresh grid adapter per bind keeps a recycled row from showing the previous post's
        // images.
        holder.adapter = new LuntanPostGVAdaapter(context);
        holder.adapter.setList(list.get(position).images);
        holder.gv_image.setAdapter(holder.adapter);

        ImageLoader.getInstance().displayImage(list.get(position).authImg, holder.image);
        // When the name is empty the listener is set to null, so a recycled row cannot keep the
        // previous author's handler.
        if (!TextUtils.isEmpty(list.get(position).authName)) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String authName = list.get(position).authName;
                    onClickMyTextView.myTextViewClick(list.get(position).authId, list.get(position).authImg, list.get(position).authName);
                }
            });
        } else {
            holder.image.setOnClickListener(null);
        }
        holder.tv_authName.setText(list.get(position).authName);

        // type_name is shown in xue only when non-empty, while yx is hidden on every bind.
        if (!TextUtils.isEmpty(list.get(position).type_name)) {
            holder.xue.setVisibility(View.VISIBLE);
            holder.xue.setText(list.get(position).type_name);
        } else {
            holder.xue.setVisibility(View.GONE);
        }
        holder.yx.setVisibility(View.GONE);

        // addtime must have at least ten characters; only the first ten are shown, e.g. the date
        // part of yyyy-MM-dd HH:mm:ss.
        holder.tv_addtime.setText(list.get(position).addtime.substring(0, 10));
        if (!TextUtils.isEmpty(list.get(position).title)) {
            holder.tv_title.setText(list.get(position).title);
            holder.tv_title.setVisibility(View.VISIBLE);
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(list.get(position).content)) {
            holder.tv_content.setText(list.get(position).content);
            holder.tv_content.setVisibility(View.VISIBLE);
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        holder.tv_ping_num.setText(list.get(position).ping_num);

        if (list.get(position).isVisible) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }

        // The old listener is removed first. Otherwise setChecked on a recycled row would fire it
        // and write this row's state into the previously bound item's isCheck.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(list.get(position).isCheck);

        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Writes to the entry at the bound position, so the list always holds the latest
                // checked state even for rows scrolled off screen.
                list.get(position).isCheck = b;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {

        CircleImageView image;
        NoScrollGridView gv_image;
        LuntanPostGVAdaapter adapter;
        TextView tv_authName, tv_addtime, tv_title, tv_content, tv_ping_num, yx, xue;
        CheckBox checkbox;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gv_image = itemView.findViewById(R.id.gv_image);

            tv_authName = itemView.findViewById(R.id.tv_authName);
            tv_addtime = itemView.findViewById(R.id.tv_addtime);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_ping_num = itemView.findViewById(R.id.tv_ping_num);
            checkbox = itemView.findViewById(R.id.checkbox);

            xue = itemView.findViewById(R.id.xue);
            yx = itemView.findViewById(R.id.yx);
        }
    }

    public interface onClickMyTextView {
        void myTextViewClick(String id, String img, String name);
    }
}
