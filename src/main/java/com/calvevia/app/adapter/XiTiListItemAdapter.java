/*
 * Lists the sections of one chapter with each section's answered count and a progress bar. For
 * every row it reads the saved answers for that section from SharedPreferences under the section
 * id and counts the answered questions. It shows that count against the section's total, zong, and
 * rows with no saved answers show zero. Tapping a row opens DaTiActivity with the section's data
 * plus the id, ly and keshiname passed to the constructor.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean1;
import com.calvevia.app.bean.TikuPraticeBean;
import com.calvevia.app.ui.tiku.DaTiActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class XiTiListItemAdapter extends BaseAdapter {
    private Context context;
    private String id;
    private String ly;
    private String keshiname;
    private ArrayList<TikuPraticeBean.z_type> list;

    public XiTiListItemAdapter(Context context, List<TikuPraticeBean.z_type> zType, String id, String ly, String keshiname) {
        this.context = context;
        // The cast needs an ArrayList at runtime; any other List implementation makes the
        // constructor throw ClassCastException.
        this.list = (ArrayList<TikuPraticeBean.z_type>) zType;
        this.id = id;
        this.ly = ly;

        this.keshiname = keshiname;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_xiti, null);
            vh.tv_name = view.findViewById(R.id.tv_name);
            vh.tv_num = view.findViewById(R.id.tv_num);
            vh.img_fen = view.findViewById(R.id.img_fen);
            vh.rl = view.findViewById(R.id.rl);
            vh.progressBar = view.findViewById(R.id.pb_xiti_item);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        TikuPraticeBean.z_type bean = list.get(position);
        vh.tv_name.setText(bean.name);
        vh.progressBar.setMax(100);
        if (list.size() != 0) {
            List<DatiBean1> datiBean1s = new ArrayList<>();
            // Saved state is a JSON array of DatiBean1 stored under the section id; a missing or
            // empty value takes the zero branch.
            String json = SharedPreferencesUtil.getSharePreStr(context, list.get(position).id);
            if (!TextUtils.isEmpty(json)) {
                datiBean1s.clear();
                datiBean1s.addAll(new Gson().fromJson(json, new TypeToken<List<DatiBean1>>() {
                }.getType()));
                int count = 0;
                // Only the first DatiBean1 is counted, and a question counts as answered when its
                // click_da_an is non-empty. A saved empty array fails at get(0).
                for (int x = 0; x < datiBean1s.get(0).list.size(); x++) {
                    if (!TextUtils.isEmpty(datiBean1s.get(0).list.get(x).click_da_an)) {
                        count = count + 1;
                    }
                }

                // The answered count is wrapped in a colored font tag: for example, 7 of 20 shows
                // as 7/20 with the 7 tinted.
                vh.tv_num.setText(Html.fromHtml("<font color=\"#8ABCE0\">" + count + "</font>/" + list.get(position).zong));

                double countNum = count;
                // zong must be an integer string; otherwise parseInt throws NumberFormatException
                // during binding.
                double zongNum = Integer.parseInt(list.get(position).zong);

                // Using doubles avoids integer division: 7/20 gives 0.35, so progress is 35; 1/3
                // gives 33.3, which is truncated to 33. A zong of 0 gives NaN, which is cast to 0,
                // or infinity, which the bar clamps to its max of 100.
                int progress = (int) ((countNum / zongNum) * 100);
                vh.progressBar.setProgress(progress);
            } else {
                vh.progressBar.setProgress(0);
                vh.tv_num.setText("0/" + list.get(position).zong);
            }
        }

        vh.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The section name is sent twice, as name and as zhangjiename, and homeID carries
                // the constructor's id rather than the section's id.
                bundle.putString("id", list.get(position).id);
                bundle.putString("biao_name", list.get(position).biao_name);
                bundle.putString("name", list.get(position).name);
                bundle.putString("homeID", id);
                bundle.putString("ly", ly);
                bundle.putString("zhangjiename", list.get(position).name);
                bundle.putString("keshiname", keshiname);
                MyApplication.openActivity(context, DaTiActivity.class, bundle);
            }
        });

        return view;
    }

    public class ViewHolder {
        ImageView img_fen;
        TextView tv_name;
        TextView tv_num;
        RelativeLayout rl;
        ProgressBar progressBar;
    }
}
