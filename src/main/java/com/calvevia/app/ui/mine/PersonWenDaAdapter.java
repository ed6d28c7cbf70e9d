/*
 * Lists a user's question-and-answer entries by title in one reused row layout each, and lets the
 * host screen react to two taps. Tapping a row opens WDContentActivity with that entry's answer_id
 * in a Bundle. Tapping the hongdian icon, shown on every row or none by isOwnProfile, passes the
 * row position to the registered OnItemLongClickLisetener. The list is held by reference, not
 * copied, so the rows follow whatever the host puts in it.
 */
package com.calvevia.app.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.KWKDBean;

import java.util.ArrayList;

public class PersonWenDaAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<KWKDBean.ResBean> list;
    private OnItemLongClickLisetener onItemLongClickLisetener;
    private String type;
    private String userid;
    private String userimg;
    private String username;
    private String usersc;
    private boolean isOwnProfile;

    public PersonWenDaAdapter(Activity context, ArrayList<KWKDBean.ResBean> list, String type, boolean isOwnProfile) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.isOwnProfile = isOwnProfile;
    }

    public void setData(String userid, String username, String userimg, String usersc){
        this.userid = userid;
        this.username = username;
        this.userimg = userimg;
        this.usersc = usersc;
    }

    @Override
    public int getCount() {
        // Row count follows the shared list directly; an empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder1 holder;
        // A null view means no recycled row is available; otherwise the holder stored in the tag
        // saves repeating the findViewById lookups.
        if (view == null) {
            holder = new ViewHolder1();
            view = LayoutInflater.from(context).inflate(R.layout.item_person_wenda, null);

            holder.riqi = view.findViewById(R.id.riqi);
            holder.time = view.findViewById(R.id.time);
            holder.titler = view.findViewById(R.id.titler);
            holder.hongdian = view.findViewById(R.id.hongdian);
            holder.ll = view.findViewById(R.id.ll);

            view.setTag(holder);
        } else {
            holder = (ViewHolder1) view.getTag();
        }

        KWKDBean.ResBean resBean = list.get(i);
        // Appending "" turns a null title into the text "null" rather than throwing.
        holder.titler.setText(resBean.getTitle() + "");

        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The entry is read from the list at tap time, not at bind time, so it is whatever
                // sits at position i when the user taps.
                bundle.putString("answer_id", list.get(i).getAnswer_id());
                MyApplication.openActivity(context, WDContentActivity.class,bundle);
            }
        });

        // isOwnProfile applies to every row alike, so hongdian shows on all rows or on none.
        if (isOwnProfile){
            holder.hongdian.setVisibility(View.VISIBLE);
        }else {
            holder.hongdian.setVisibility(View.GONE);
        }

        holder.hongdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnItemLongClickLisetener must
                // run before any hongdian tap; it receives the row position, not the entry.
                onItemLongClickLisetener.onLongClicks(i);
            }
        });

        return view;
    }

    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener){
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    public interface OnItemLongClickLisetener{
        void onLongClicks(int i);
    }

    class ViewHolder1 {
        TextView riqi;
        TextView time;
        TextView titler;
        ImageView hongdian;
        RelativeLayout ll;
    }
}
