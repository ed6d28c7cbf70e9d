/*
 * Binds a list of DaKaBean.ListBean entries to recycled rows of an AdapterView, showing each
 * entry's avatar, time, count, icon and a coloured name-and-content line. getView fills every row
 * field on each call, whether the row is new or recycled. Icon taps are passed on with the row
 * position through OnSignInItemClicks, which must be registered with setOnSignInItemClicks before
 * any icon is tapped.
 */
package com.calvevia.app.ui.daka;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.DaKaBean;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignInAdapter extends BaseAdapter {
    private Context context;
    private List<DaKaBean.ListBean> list;
    /**
     * The click listener in getView calls this directly, so it has to be set through
     * setOnSignInItemClicks before the first icon tap.
     */
    private OnSignInItemClicks onSignInItemClicks;

    public SignInAdapter(SignInActivity context, List<DaKaBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A row is inflated and its views cached in a ViewHolder tag only when no recycled view is
        // given. A recycled row reuses the cached holder, so every field below is set on each call
        // to avoid showing another entry's data.
        if (view == null) {
            vh = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_in_list, null);
            vh.img = view.findViewById(R.id.img);
            vh.xin = view.findViewById(R.id.xin);
            vh.content = view.findViewById(R.id.content);
            vh.name = view.findViewById(R.id.name);
            vh.number = view.findViewById(R.id.number);
            vh.time = view.findViewById(R.id.time);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        // Built on each call; one placeholder covers loading, an empty URI and a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_ava)
                .showImageForEmptyUri(R.drawable.default_ava)
                .showImageOnFail(R.drawable.default_ava)
                .build();
        if (list.get(position).getU_pic() != null) {
            ImageLoader.getInstance().displayImage(list.get(position).getU_pic(), vh.img, options);
        } else {
            // Passing null instead of skipping the call makes the loader show the empty-URI
            // placeholder, replacing any avatar left in a recycled row.
            ImageLoader.getInstance().displayImage(null, vh.img, options);
        }
        if (list.get(position).getAdd_time() != null) {
            vh.time.setText(list.get(position).getAdd_time() + "");
        } else {
            vh.time.setText("");
        }
        // Zero and any other count both end up as their number in text; only is_hx picks the icon
        // below.
        if (list.get(position).getHx_num() == 0) {
            vh.number.setText("0");
        } else {
            vh.number.setText(list.get(position).getHx_num() + "");
        }
        if (list.get(position).getIs_hx() == 0) {
            vh.xin.setImageResource(R.mipmap.daka_dianzan_no);
        } else {
            vh.xin.setImageResource(R.mipmap.daka_dianzan_yes);
        }
        if (list.get(position).getU_name() != null) {
            String text = list.get(position).getU_name() + ": " + list.get(position).getContent();
            // Worked example: name "Li" gives "Li: ..." with length 2 + 1 = 3. The first span
            // colours "Li:" (0 to 3) and the second colours the rest. The third span starts two
            // characters after "天#" and, being added later, overrides the second there. Without
            // "天#", tagEnd is -1 and the third span starts at 1.
            int tagEnd = text.indexOf("天#");
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, list.get(position).getU_name().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), list.get(position).getU_name().length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), tagEnd + 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.name.setText(spannableString);
        } else {
            vh.name.setText("");
        }
        // A new listener is attached on each bind so it reports this call's position, not the one
        // the recycled view was first bound for.
        vh.xin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInItemClicks.onClicks(position);
            }
        });
        return view;
    }

    class ViewHolder {
        CircleImageView img;
        ImageView xin;
        TextView name, content, number, time;
    }

    public void setOnSignInItemClicks(OnSignInItemClicks onSignInItemClicks) {
        this.onSignInItemClicks = onSignInItemClicks;
    }

    public interface OnSignInItemClicks {
        void onClicks(int position);
    }
}
