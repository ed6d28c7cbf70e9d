/*
 * Turns forum post entries into item_person_tiezi rows showing a title, the content, a comment
 * count, an image grid and an optional topic label. The riqi date header appears on the first row
 * and on any row whose date is not found in the previous row's addtime, so consecutive posts that
 * share a date are grouped under one header. Tapping a row opens LuntanDetailActivity and tapping
 * the topic opens TieZiHuaTiActivity, both through MyApplication.openActivity with a Bundle. The
 * hongdian marker, shown when isOwnProfile is true, reports the row position to
 * OnItemLongClickLisetener.
 */
package com.calvevia.app.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.calvevia.app.adapter.LuntanPostGVAdaapter;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.ui.luntan.LuntanDetailActivity;
import com.calvevia.app.ui.luntan.TieZiHuaTiActivity;
import com.calvevia.app.view.NoScrollGridView;

import java.util.List;

public class PersonTieZiAdapter extends BaseAdapter {
    private Activity context;
    private List<LuntanListResultBean.LuntanInfoBean> list;
    private String type;
    private OnItemLongClickLisetener onItemLongClickLisetener;
    private String username;
    private String userid;
    private String userimg;
    private String usersc;
    private boolean isOwnProfile;

    public PersonTieZiAdapter(Activity context, List<LuntanListResultBean.LuntanInfoBean> list, String type, boolean isOwnProfile) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.isOwnProfile = isOwnProfile;
    }

    @Override
    public int getCount() {
        // The adapter holds the caller's list reference, so edits the caller makes to that list
        // appear after notifyDataSetChanged.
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder1 holder = null;
        if (view == null) {
            holder = new ViewHolder1();
            // Because the parent is null, the layout params on the layout's root element are
            // ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_person_tiezi, null);
            holder.riqi = view.findViewById(R.id.riqi);
            holder.time = view.findViewById(R.id.time);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_ping_num = view.findViewById(R.id.tv_ping_num);
            holder.huati = view.findViewById(R.id.huati);
            holder.hongdian = view.findViewById(R.id.hongdian);
            holder.gv_image = view.findViewById(R.id.gv_image);
            holder.ll = view.findViewById(R.id.ll);
            view.setTag(holder);
        } else {
            holder = (ViewHolder1) view.getTag();
        }
        // A new grid adapter on each bind replaces whatever images the recycled row was showing.
        LuntanPostGVAdaapter adapter = new LuntanPostGVAdaapter(context);
        adapter.setList(list.get(i).images);
        holder.gv_image.setAdapter(adapter);
        holder.tv_title.setText(list.get(i).title);
        holder.tv_content.setText(list.get(i).content);
        // Concatenating with "" passes a CharSequence to setText, so a numeric count is shown as
        // text and not looked up as a string resource id.
        holder.tv_ping_num.setText(list.get(i).ping_num + "");

        holder.ll.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // flag and zhiding are fixed at 2 for every row. The like count goes into the Bundle
            // as a string and is_zan as an int.
            bundle.putString("id", list.get(i).commenId);
            bundle.putString("zannum", list.get(i).zanNum + "");
            bundle.putString("userId", list.get(i).authId);
            bundle.putInt("flag", 2);
            bundle.putInt("zhiding", 2);
            bundle.putInt("iszan", list.get(i).is_zan);
            MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
        });
        // The topic is shown only when both its name and its id are non-empty. INVISIBLE keeps the
        // label's space in the layout and stops it from receiving clicks.
        if (!TextUtils.isEmpty(list.get(i).topic) && !TextUtils.isEmpty(list.get(i).topic_id)) {
            holder.huati.setText(list.get(i).topic + "");
            holder.huati.setVisibility(View.VISIBLE);
        } else {
            holder.huati.setVisibility(View.INVISIBLE);
        }
        holder.huati.setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", list.get(i).topic_id);
            bundle.putString("name", list.get(i).topic);
            MyApplication.openActivity(context, TieZiHuaTiActivity.class, bundle);

        });
        // addtime must have at least 16 characters: a 10-character date at 0–9, then the time at
        // 11–15. A shorter string throws StringIndexOutOfBoundsException.
        String addtime = list.get(i).addtime;
        if (i == 0) {
            holder.riqi.setText(addtime.substring(0, 10));
            holder.time.setText(addtime.substring(11, 16));
            holder.riqi.setVisibility(View.VISIBLE);
        } else {
            String sy_addtime = list.get(i - 1).addtime;
            // The header is hidden when the previous row's addtime contains this row's date. For
            // example, two posts at 09:10 and 14:30 on the same day share the first row's header.
            if (sy_addtime.contains(addtime.substring(0, 10))) {
                holder.riqi.setVisibility(View.GONE);
            } else {
                holder.riqi.setVisibility(View.VISIBLE);
                holder.riqi.setText(addtime.substring(0, 10));
            }
            // The date text is set whether or not the header is visible, so a recycled row never
            // keeps a stale date.
            holder.riqi.setText(addtime.substring(0, 10));
            holder.time.setText(addtime.substring(11, 16));
        }
        // isOwnProfile applies to every row.
        if (isOwnProfile) {
            holder.hongdian.setVisibility(View.VISIBLE);
        } else {
            holder.hongdian.setVisibility(View.GONE);
        }

        holder.hongdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onItemLongClickLisetener must be set whenever isOwnProfile is true, or this tap throws
                // NullPointerException.
                onItemLongClickLisetener.onLongClicks(i);
            }
        });

        return view;
    }

    /**
     * Until this is called, onItemLongClickLisetener is null.
     */
    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    /**
     * One holder is created per inflated row view and stored as its tag.
     */
    class ViewHolder1 {
        TextView riqi;
        TextView time;
        TextView tv_title;
        TextView tv_content;
        TextView tv_ping_num;
        TextView huati;
        NoScrollGridView gv_image;
        LinearLayout ll;
        ImageView hongdian;
    }

    /**
     * Receives the adapter position of the row whose hongdian marker was tapped.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int i);
    }

}
