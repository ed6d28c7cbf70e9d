/*
 * Binds each TikuPraticeBean.z_type entry to an item_tiku_pratice row that shows its name and an
 * answered/total count. The count comes from a JSON string saved in SharedPreferences under the
 * entry's type_id and parsed into DatiBean1 objects. Tapping a row opens ZhengZhiDaTiActivity with
 * that entry's fields plus the adapter-wide name. setList swaps the whole list, and getView reads
 * it by position on every bind.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.bean.TikuPraticeBean;
import com.calvevia.app.ui.tiku.ZhengZhiDaTiActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhengZhiListAdapter extends BaseAdapter {

    /**
     * Starts empty, so rows can be counted before setList is first called.
     */
    private List<TikuPraticeBean.z_type> list = new ArrayList<>();
    private Context context;
    /**
     * Sent to every opened activity as zhangjiename, and it is the same for all rows.
     */
    private String name;

    public ZhengZhiListAdapter(Context context, String names) {
        this.context = context;
        name = names;
    }

    public List<TikuPraticeBean.z_type> getList() {
        return list;
    }

    public void setList(List<TikuPraticeBean.z_type> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, which setList(null) allows, shows as zero rows.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler hoder;
        // New rows are inflated and their child views looked up once; recycled rows reuse the
        // holder kept in the view tag.
        if (convertView == null) {
            hoder = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tiku_pratice, parent, false);
            hoder.tv_name = convertView.findViewById(R.id.tv_name);
            hoder.tvNum = convertView.findViewById(R.id.tv_number_tikup2_item);
            hoder.rl = convertView.findViewById(R.id.rl);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoler) convertView.getTag();
        }

        // The listener is set on every bind, not only at inflation, so a recycled row opens the
        // item at its current position.
        hoder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).type_id);
                bundle.putString("ban_ben", list.get(position).ban_ben);
                bundle.putString("name", list.get(position).name);
                bundle.putString("zhangjiename", name);
                MyApplication.openActivity(context, ZhengZhiDaTiActivity.class, bundle);
            }
        });

        hoder.tv_name.setText(list.get(position).name);
        List<DatiBean1> bean=new ArrayList<>();
        // The saved progress is keyed by the entry's type_id, so each row reads its own record.
        String localData = SharedPreferencesUtil.getSharePreStr(context,list.get(position).type_id);
        if (!TextUtils.isEmpty(localData)) {
            bean.clear();
            bean.addAll(new Gson().fromJson(localData, new TypeToken<List<DatiBean1>>() {}.getType()));
            int n = 0;
            // Only the first saved group is counted. click_da_an starts as an empty string, so an
            // untouched question adds nothing.
            for (int j = 0; j < bean.get(0).list.size(); j++) {
                if (!TextUtils.isEmpty(bean.get(0).list.get(j).click_da_an)) {
                    n++;
                }
            }
            // With 3 answered and zong "20", this shows a coloured 3 followed by /20.
            hoder.tvNum.setText(Html.fromHtml("<font color=\"#8ABCE0\">" + n + "</font>" + "/" + list.get(position).zong));
        } else {
            // Nothing is saved for this type_id yet, so progress shows as 0 out of zong.
            hoder.tvNum.setText("0"+ "/" + list.get(position).zong);
        }
        return convertView;
    }

    private class ViewHoler {
        TextView tv_name;
        TextView tvNum;
        RelativeLayout rl;
    }
}
