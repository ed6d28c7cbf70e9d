/*
 * Binds a list of posts to rows of a list view: each row shows an optional question block (title,
 * options, number, type list), the author's avatar, name, type and school, the post text, a
 * relative time, up to three answer previews and a link to all replies. Rows are recycled through
 * a holder kept in the view tag, and every bind resets each field it touches so a reused row keeps
 * nothing from its last item. The adapter-wide contentnum sets how many lines of question text
 * show, and tapping the question text toggles it. The hideReplyButton flag and the listener given
 * to setOnImgClickListener control and handle the hf_img button.
 */
package com.calvevia.app.ui.wenda;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.KWKDBean;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds the caller's list by reference, so changes the caller makes to it appear once
 * notifyDataSetChanged runs.
 */
public class KWKDAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<KWKDBean.ResBean> list;
    private View rootView;
    /**
     * Fixed at construction and applied on every bind to show or hide hf_img.
     */
    private boolean hideReplyButton;

    public KWKDAdapter(Context context, ArrayList<KWKDBean.ResBean> list, View view, boolean hideReplyButton) {
        this.context = context;
        this.list = list;
        this.rootView = view;
        this.hideReplyButton = hideReplyButton;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids are not stable when items move.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflates with a null parent, so the layout's root params are not resolved against
            // the list.
            view = LayoutInflater.from(context).inflate(R.layout.item_luntan_kwkd, null);
            holder.hf_img = view.findViewById(R.id.hf_img);
            holder.image = view.findViewById(R.id.image);
            holder.name = view.findViewById(R.id.name);
            holder.type = view.findViewById(R.id.type);
            holder.school = view.findViewById(R.id.school);
            holder.content = view.findViewById(R.id.content);
            holder.time = view.findViewById(R.id.time);
            holder.hf_ll = view.findViewById(R.id.hf_ll);
            holder.hf1_rl = view.findViewById(R.id.hf1_rl);
            holder.hf2_rl = view.findViewById(R.id.hf2_rl);
            holder.hf3_rl = view.findViewById(R.id.hf3_rl);
            holder.hf1_name = view.findViewById(R.id.hf1_name);
            holder.hf1_type = view.findViewById(R.id.hf1_type);
            holder.hf1_content = view.findViewById(R.id.hf1_content);
            holder.hf2_name = view.findViewById(R.id.hf2_name);
            holder.hf2_type = view.findViewById(R.id.hf2_type);
            holder.hf2_content = view.findViewById(R.id.hf2_content);
            holder.hf3_name = view.findViewById(R.id.hf3_name);
            holder.hf3_type = view.findViewById(R.id.hf3_type);
            holder.hf3_content = view.findViewById(R.id.hf3_content);
            holder.hf4_name = view.findViewById(R.id.hf4_name);
            holder.wenti_rl = view.findViewById(R.id.wenti_rl);
            holder.wenti = view.findViewById(R.id.wenti);
            holder.wenti_ml = view.findViewById(R.id.wenti_ml);
            holder.wenti_number = view.findViewById(R.id.wenti_number);
            // Stores the holder on the view so a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final KWKDBean.ResBean bean = list.get(i);
        // The question block shows only when title_name is non-empty, and it is hidden otherwise
        // so a recycled row drops an earlier question.
        if (!TextUtils.isEmpty(bean.getTitle_name())) {
            holder.wenti_rl.setVisibility(View.VISIBLE);
            String options = "";
            if (!TextUtils.isEmpty(bean.getTitle_data())) {
                // Cuts the last two characters and turns each "@@" into a line break. For example,
                // "A@@B@@" becomes "A@@B" and then "A", newline, "B".
                options = bean.getTitle_data().substring(0, bean.getTitle_data().length() - 2).replace("@@", "\n");
            }
            holder.wenti.setText(bean.getTitle_name() + "\n" + options);
            // Applies the current shared line limit, so a row bound after a toggle opens collapsed
            // or expanded to match.
            holder.wenti.setMaxLines(contentnum);
            if (!TextUtils.isEmpty(bean.getTitle_sort())) {
                holder.wenti_number.setText(bean.getTitle_sort());
            } else {
                holder.wenti_number.setText("");
            }
            if (!TextUtils.isEmpty(bean.getTitle_type_list())) {
                holder.wenti_ml.setText(bean.getTitle_type_list());
            } else {
                holder.wenti_ml.setText("");
            }
        } else {
            holder.wenti_rl.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getUser_pic())) {
            ImageLoader.getInstance().displayImage(bean.getUser_pic(), holder.image);
        } else {
            // Cancels any image load still pending for this ImageView from an earlier bind before
            // clearing it, so an old avatar cannot arrive later in a reused row.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            // The empty-string prefix makes a String from the value before it is set.
            holder.name.setText("" + bean.getUser_name());
        } else {
            holder.name.setText("");
        }
        if (!TextUtils.isEmpty(bean.getType_name())) {
            holder.type.setText("" + bean.getType_name());
            holder.type.setVisibility(View.VISIBLE);
        } else {
            holder.type.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getBk_school())) {
            holder.school.setText("" + bean.getBk_school());
        } else {
            holder.school.setText("");
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.content.setText("" + bean.getTitle());
        } else {
            holder.content.setText("");
        }
        if (!TextUtils.isEmpty(bean.getAdd_time())) {
            // add_time holds seconds. Adding "000" to the text multiplies it by 1000 to give the
            // milliseconds Date needs, so "1500" becomes 1500000 ms. The value must be all digits,
            // or Long.valueOf throws.
            Date date = new Date(Long.valueOf(bean.getAdd_time() + "000"));
            String timeFormatText = TimeFormat.getTimeFormatText(date);
            holder.time.setText("" + timeFormatText);
        } else {
            holder.time.setText("");
        }
        // The answer area shows only when the answer list exists and has at least one entry.
        // Otherwise it is hidden.
        if (bean.getAnswer() != null && bean.getAnswer().size() >= 1) {
            holder.hf_ll.setVisibility(View.VISIBLE);
            // Clears all nine preview texts first, because the branches below set a text only when
            // its value is non-empty.
            holder.hf1_content.setText("");
            holder.hf1_name.setText("");
            holder.hf1_type.setText("");
            holder.hf2_content.setText("");
            holder.hf2_name.setText("");
            holder.hf2_type.setText("");
            holder.hf3_content.setText("");
            holder.hf3_name.setText("");
            holder.hf3_type.setText("");
            // With one answer, only the first slot is filled and shown, and the other two slots
            // and the replies link are hidden.
            if (bean.getAnswer().size() == 1) {
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getTitle())) {
                    holder.hf1_content.setText("" + bean.getAnswer().get(0).getTitle());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getUser_name())) {
                    holder.hf1_name.setText("" + bean.getAnswer().get(0).getUser_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getType_name())) {
                    holder.hf1_type.setText("" + bean.getAnswer().get(0).getType_name());
                }
                holder.hf1_rl.setVisibility(View.VISIBLE);
                holder.hf2_rl.setVisibility(View.GONE);
                holder.hf3_rl.setVisibility(View.GONE);
                holder.hf4_name.setVisibility(View.GONE);
            } else if (bean.getAnswer().size() == 2) {
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getTitle())) {
                    holder.hf1_content.setText("" + bean.getAnswer().get(0).getTitle());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getUser_name())) {
                    holder.hf1_name.setText("" + bean.getAnswer().get(0).getUser_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getType_name())) {
                    holder.hf1_type.setText("" + bean.getAnswer().get(0).getType_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(1).getTitle())) {
                    holder.hf2_content.setText("" + bean.getAnswer().get(1).getTitle());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(1).getUser_name())) {
                    holder.hf2_name.setText("" + bean.getAnswer().get(1).getUser_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(1).getType_name())) {
                    holder.hf2_type.setText("" + bean.getAnswer().get(1).getType_name());
                }
                holder.hf1_rl.setVisibility(View.VISIBLE);
                holder.hf2_rl.setVisibility(View.VISIBLE);
                holder.hf3_rl.setVisibility(View.GONE);
                holder.hf4_name.setVisibility(View.GONE);
            } else if (bean.getAnswer().size() >= 3) {
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getTitle())) {
                    holder.hf1_content.setText("" + bean.getAnswer().get(0).getTitle());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getUser_name())) {
                    holder.hf1_name.setText("" + bean.getAnswer().get(0).getUser_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(0).getType_name())) {
                    holder.hf1_type.setText("" + bean.getAnswer().get(0).getType_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(1).getTitle())) {
                    holder.hf2_content.setText("" + bean.getAnswer().get(1).getTitle());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(1).getUser_name())) {
                    holder.hf2_name.setText("" + bean.getAnswer().get(1).getUser_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(1).getType_name())) {
                    holder.hf2_type.setText("" + bean.getAnswer().get(1).getType_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(2).getTitle())) {
                    holder.hf3_content.setText("" + bean.getAnswer().get(2).getTitle());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(2).getUser_name())) {
                    holder.hf3_name.setText("" + bean.getAnswer().get(2).getUser_name());
                }
                if (!TextUtils.isEmpty(bean.getAnswer().get(2).getType_name())) {
                    holder.hf3_type.setText("" + bean.getAnswer().get(2).getType_name());
                }
                // The link depends on answer_count, not on the size of the list. Its text shows
                // that count, so a count of 7 puts 7 in the label. With three previews and a count
                // below 4, the link stays hidden.
                if (bean.getAnswer_count() >= 4) {
                    holder.hf4_name.setText("查看" + bean.getAnswer_count() + "条回复");
                    holder.hf1_rl.setVisibility(View.VISIBLE);
                    holder.hf2_rl.setVisibility(View.VISIBLE);
                    holder.hf3_rl.setVisibility(View.VISIBLE);
                    holder.hf4_name.setVisibility(View.VISIBLE);
                } else {
                    holder.hf1_rl.setVisibility(View.VISIBLE);
                    holder.hf2_rl.setVisibility(View.VISIBLE);
                    holder.hf3_rl.setVisibility(View.VISIBLE);
                    holder.hf4_name.setVisibility(View.GONE);
                }

            }
        } else {
            holder.hf_ll.setVisibility(View.GONE);
        }
        // Listeners are set again on each bind so a recycled row acts for its current item. They
        // read list.get(i) at click time, using the position captured at bind.
        holder.hf4_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes this row's answer_id under the key "id" to the all-replies screen.
                bundle.putString("id", list.get(i).getAnswer_id());
                MyApplication.openActivity(context, KWKDAllReplyActivity.class, bundle);
            }
        });
        holder.hf_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends this row's answer_id to the listener set through setOnImgClickListener.
                onImgClickListener.onImgClicks(list.get(i).getAnswer_id());
            }
        });
        holder.wenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contentnum belongs to the adapter, not to a row, so the setting is shared across
                // all rows. It switches between 1 and 100 lines on each tap; the tapped row gets
                // the new limit here and the other rows when they are bound again.
                if (contentnum == 1) {
                    contentnum = 100;
                } else {
                    contentnum = 1;
                }
                holder.wenti.setMaxLines(contentnum);
                // Rebinds the rows on screen so each picks up the new shared limit right away.
                notifyDataSetChanged();
            }
        });
        // When hideReplyButton is true, hf_img is hidden for every row. It is set on each bind so
        // recycled rows follow the flag.
        if (hideReplyButton) {
            holder.hf_img.setVisibility(View.GONE);
        } else {
            holder.hf_img.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Line limit for the question text. It starts at 1, and the click handler switches it between
     * 1 and 100.
     */
    private int contentnum = 1;

    /**
     * Keeps the view references from one inflated row. One instance is stored in each row's tag.
     */
    class ViewHolder {
        ImageView hf_img;
        CircleImageView image;
        TextView name, type, school, content, time, hf1_name, hf1_type, hf1_content,
                hf2_name, hf2_type, hf2_content, hf3_name, hf3_type, hf3_content, hf4_name;
        TextView wenti_number, wenti_ml;
        TextView wenti;
        RelativeLayout wenti_rl, hf1_rl, hf2_rl, hf3_rl;
        LinearLayout hf_ll;
    }

    /**
     * Stays null until setOnImgClickListener is called, and it is called when hf_img is tapped.
     */
    private OnImgClickListener onImgClickListener;

    /**
     * Callback for taps on hf_img. It receives the tapped row's answer_id.
     */
    public interface OnImgClickListener {
        void onImgClicks(String id);
    }

    /**
     * Replaces any earlier listener. The new one is used on the next hf_img tap.
     */
    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }
}
