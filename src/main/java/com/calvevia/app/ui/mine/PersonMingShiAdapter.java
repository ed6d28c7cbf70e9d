/*
 * Turns a list of RMDYBean.ResBean entries into rows inflated from item_person_xuezhang, and keeps
 * each row's child views in a ViewHolder stored as the view's tag so they can be reused. getView
 * fills in the asker's picture, name and school, a relative time and the question text. It also
 * shows an image count that opens a popup of the answer images. The answer panel's heading and
 * toggle label come from answer_type, or from the adapter's type when answer_type is empty. Tap,
 * long-press and marker handlers capture the row position and report answer ids or positions
 * through two listeners that callers set after construction.
 */
package com.calvevia.app.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.RMDYBean;
import com.calvevia.app.util.DateUtils;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/**
 * List adapter for a user's question entries. Each row shows the asker, the question, an image
 * count, and a collapsible answer panel headed as either 名师 or 学长. The adapter-wide type string
 * and isOwnProfile flag apply to every row.
 */
public class PersonMingShiAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<RMDYBean.ResBean> list;
    /**
     * One popup serves every row. It is built only while this field is null and is reset to null
     * on dismiss, so a tap after a dismiss builds the window from the tapped row's images.
     */
    private PopupWindow ImageWindow;
    private String type;
    private OnTVClickListener onTVClickListener;
    private OnItemLongClickLisetener onItemLongClickLisetener;
    /**
     * Maximum lines shown for user_content. It toggles between 2 (collapsed) and 100 (expanded).
     * It is one field for the whole adapter, and each toggle sets it from the tapped row's own
     * label.
     */
    private int contentnum = 2;
    /**
     * Builds the image popup, and dims or restores the activity background around it.
     */
    private PopWindowManager manager;
    private View popupAnchor;
    private boolean isOwnProfile;

    /**
     * view is the anchor the image popup is shown against, at the bottom. type is the fallback for
     * rows whose answer_type is empty. isOwnProfile decides whether the hongdian marker is shown.
     */
    public PersonMingShiAdapter(Activity context, ArrayList<RMDYBean.ResBean> list, View view, String type, boolean isOwnProfile) {
        this.context = context;
        this.list = list;
        this.popupAnchor = view;
        this.type = type;
        this.isOwnProfile = isOwnProfile;
        manager = new PopWindowManager();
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
        // The position doubles as the id, so an item's id changes when items are inserted or
        // removed before it.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Because the parent is null, the layout params on the layout's root element are
            // ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_person_xuezhang, null);
            holder.riqi = view.findViewById(R.id.riqi);
            holder.time = view.findViewById(R.id.time);
            holder.titler = view.findViewById(R.id.titler);
            holder.img_num = view.findViewById(R.id.img_num);
            holder.user_school = view.findViewById(R.id.user_school);
            holder.user_time = view.findViewById(R.id.user_time);
            holder.user_content = view.findViewById(R.id.user_content);
            holder.user_rl = view.findViewById(R.id.user_rl);
            holder.user_type = view.findViewById(R.id.user_type);
            holder.user_name = view.findViewById(R.id.user_name);
            holder.hd_content = view.findViewById(R.id.hd_content);
            holder.hd_dytv = view.findViewById(R.id.hd_dytv);
            holder.hd_rl = view.findViewById(R.id.hd_rl);
            holder.img_ll = view.findViewById(R.id.img_ll);
            holder.hd_dyll = view.findViewById(R.id.hd_dyll);
            holder.user_img = view.findViewById(R.id.user_img);
            holder.hongdian = view.findViewById(R.id.hongdian);
            holder.hd_img = view.findViewById(R.id.hd_img);
            holder.hd_dyimg = view.findViewById(R.id.hd_dyimg);
            // With the holder in the tag, a recycled view skips the findViewById lookups in the
            // else branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Null and empty fields below are cleared, so a recycled row does not keep the previous
        // row's value for that field.
        RMDYBean.ResBean bean = list.get(i);

        if (!TextUtils.isEmpty(bean.getUser_pic())) {
            ImageLoader.getInstance().displayImage(bean.getUser_pic(), holder.user_img);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.user_img);
        }

        if (!TextUtils.isEmpty(bean.getTec_pic())) {
            ImageLoader.getInstance().displayImage(bean.getTec_pic(), holder.hd_img);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.hd_img);
        }

        if (!TextUtils.isEmpty(bean.getBk_school())) {
            holder.user_school.setText("" + bean.getBk_school());
        } else {
            holder.user_school.setText("");
        }

        if (!TextUtils.isEmpty(bean.getAdd_time())) {
            // add_time holds seconds, and appending "000" to the string multiplies it by 1000 as
            // text before parsing. For example, "5" becomes 5000 milliseconds for the Date.
            Date date = new Date(Long.valueOf(bean.getAdd_time() + "000"));
            holder.user_time.setText("" + TimeFormat.getTimeFormatText(date));
            // A second millisecond value is computed with int arithmetic and passed only to the
            // log and to DateUtils.timet. The displayed text comes from the Date above.
            int addTimeMillis = Integer.parseInt(bean.getAdd_time()) * 1000;
            Log.e("============", addTimeMillis+"------------");
            DateUtils.timet(addTimeMillis);
        } else {
            holder.user_time.setText("");
        }

        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.user_content.setText("" + bean.getTitle());
        } else {
            holder.user_content.setText("");
        }
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            holder.user_name.setText("" + bean.getUser_name());
        } else {
            holder.user_name.setText("");
        }

        // The list is new on each bind and is captured by the img_ll handler below. Since that
        // handler is replaced on every bind, a tap opens the images of the row most recently bound
        // to this view.
        ArrayList<String> answer_img = new ArrayList<>();

        // A null or empty answer_img hides the image-count strip, so no popup can be opened from
        // that row.
        if (bean.getAnswer_img() != null && bean.getAnswer_img().size() >= 1) {
            answer_img.addAll(bean.getAnswer_img());
            holder.img_ll.setVisibility(View.VISIBLE);
            holder.img_num.setText("" + answer_img.size());
        } else {
            holder.img_ll.setVisibility(View.GONE);
        }

        // An answer_type of "1" selects the 名师 heading, and any other non-empty value selects 学长.
        // An empty answer_type falls through to the type check: "msxz" gives 名师, and anything else
        // gives 学长.
        if (!TextUtils.isEmpty(list.get(i).getAnswer_type())) {
            if (list.get(i).getAnswer_type().equals("1")) {
                holder.titler.setText("·名师解惑·");
                // Each bind collapses the answer panel, so an expanded state does not carry over
                // to a recycled row.
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    holder.hd_content.setText("" + bean.getAnswer());
                    holder.hd_dytv.setText("展开名师答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    // With no answer, the toggle reads 暂无回复 in grey and has no arrow. The hd_dyll
                    // handler compares against this exact text to choose between reporting the
                    // answer id and toggling the panel.
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            } else {
                holder.titler.setText("·学长解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    holder.hd_content.setText("" + bean.getAnswer());
                    holder.hd_dytv.setText("展开学长答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            }
        } else {
            // The headings and labels here match the branch above, but the choice comes from the
            // adapter-wide type rather than from the row.
            if (type.equals("msxz")) {
                holder.titler.setText("·名师解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    holder.hd_content.setText("" + bean.getAnswer());
                    holder.hd_dytv.setText("展开名师答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            } else {
                holder.titler.setText("·学长解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    holder.hd_content.setText("" + bean.getAnswer());
                    holder.hd_dytv.setText("展开学长答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            }
        }

        // holder is reassigned above, so the anonymous handlers below need this effectively final
        // copy.
        ViewHolder finalHolder = holder;
        // Posting defers the check until user_content has been laid out with the new text, because
        // its Layout does not reflect that text before layout.
        holder.user_content.post(new Runnable() {
            @Override
            public void run() {
                // Only the last displayed line is checked, since maxLines truncation places the
                // ellipsis there. A count of 1 or more means the question was cut off, so the
                // expand label user_type is shown.
                int ellipsisCount = finalHolder.user_content.getLayout().getEllipsisCount(finalHolder.user_content.getLineCount() - 1);
                if (ellipsisCount >= 1) {
                    finalHolder.user_type.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.user_type.setVisibility(View.GONE);
                }
            }
        });

        holder.img_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ImageWindow == null) {
                    ImageWindow = manager.createImageWindow(context, answer_img);
                }
                // The popup is placed at the bottom of the window that holds popupAnchor, with no
                // offset.
                ImageWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
                //设置背景颜色变暗
                manager.backgroundAlpha(context, 0.4f);
                // The background is restored to full opacity only on dismiss, and the field is
                // cleared so the next tap builds a new window.
                ImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ImageWindow = null;
                        manager.backgroundAlpha(context, 1f);
                    }
                });
            }
        });

        holder.hd_dyll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label set during bind decides the path. On a row without an answer, only an
                // empty answer_type reports answer_id, and onTVClickListener must already be set
                // or this tap throws NullPointerException.
                if (finalHolder.hd_dytv.getText().equals("暂无回复")) {
                    if (TextUtils.isEmpty(list.get(i).getAnswer_type())) {
                        onTVClickListener.onTVClicks(list.get(i).getAnswer_id());
                    }
                } else {
                    // For an answered row, the tap flips hd_rl between GONE and VISIBLE and swaps
                    // the label between 展开 and 收起 and the arrow between ic_nwwd_jt2 and
                    // ic_nwwd_jt1. The heading is chosen the same way as during bind. The expanded
                    // state lives only in the views, so a rebind collapses the panel again.
                    if (!TextUtils.isEmpty(list.get(i).getAnswer_type())) {
                        if (list.get(i).getAnswer_type().equals("1")) {
                            if (finalHolder.hd_rl.getVisibility() == View.VISIBLE) {
                                finalHolder.hd_rl.setVisibility(View.GONE);
                                finalHolder.hd_dytv.setText("展开名师答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                finalHolder.hd_rl.setVisibility(View.VISIBLE);
                                finalHolder.hd_dytv.setText("收起名师答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        } else {
                            if (finalHolder.hd_rl.getVisibility() == View.VISIBLE) {
                                finalHolder.hd_rl.setVisibility(View.GONE);
                                finalHolder.hd_dytv.setText("展开学长答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                finalHolder.hd_rl.setVisibility(View.VISIBLE);
                                finalHolder.hd_dytv.setText("收起学长答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }
                    } else {
                        if (type.equals("msxz")) {
                            if (finalHolder.hd_rl.getVisibility() == View.VISIBLE) {
                                finalHolder.hd_rl.setVisibility(View.GONE);
                                finalHolder.hd_dytv.setText("展开名师答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                finalHolder.hd_rl.setVisibility(View.VISIBLE);
                                finalHolder.hd_dytv.setText("收起名师答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        } else {
                            if (finalHolder.hd_rl.getVisibility() == View.VISIBLE) {
                                finalHolder.hd_rl.setVisibility(View.GONE);
                                finalHolder.hd_dytv.setText("展开学长答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                finalHolder.hd_rl.setVisibility(View.VISIBLE);
                                finalHolder.hd_dytv.setText("收起学长答疑");
                                finalHolder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }
                    }

                }
            }
        });

        holder.user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any text other than 收起全部问题… counts as collapsed, including the layout's initial
                // text. The first tap sets 100 lines and the 收起 label, and the next tap sets 2
                // lines and the 显示 label.
                if (!finalHolder.user_type.getText().toString().equals("收起全部问题…")) {
                    contentnum = 100;
                    finalHolder.user_type.setText("收起全部问题…");
                } else {
                    contentnum = 2;
                    finalHolder.user_type.setText("显示全部问题…");
                }
                // maxLines comes from the shared contentnum, which was set just above from this
                // row's own label.
                finalHolder.user_content.setMaxLines(contentnum);
            }
        });

        // Long-pressing the answer text reports answer_id only for rows with an empty answer_type.
        // Returning true consumes the event so that no click follows.
        holder.hd_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (TextUtils.isEmpty(list.get(i).getAnswer_type())) {
                    onTVClickListener.onTVClicks(list.get(i).getAnswer_id());
                }
                return true;
            }
        });

        if (isOwnProfile) {
            holder.hongdian.setVisibility(View.VISIBLE);
        } else {
            holder.hongdian.setVisibility(View.GONE);
        }


        holder.hongdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row position. onItemLongClickLisetener must be set whenever isOwnProfile is
                // true, or this tap throws NullPointerException.
                onItemLongClickLisetener.onLongClicks(i);
            }
        });

        return view;
    }

    /**
     * Until this is called, onTVClickListener is null.
     */
    public void setOnTVClickListener(OnTVClickListener onTVClickListener) {
        this.onTVClickListener = onTVClickListener;
    }

    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    /**
     * One holder is created per inflated row view and travels with that view through recycling.
     */
    class ViewHolder {
        TextView riqi;
        TextView time;
        TextView titler;
        TextView img_num;
        TextView user_school;
        TextView user_time;
        TextView user_content;
        RelativeLayout user_rl;
        ImageView user_line;
        TextView user_type;
        TextView user_name;
        TextView hd_content;
        TextView hd_dytv;
        ImageView hd_dyimg;
        RelativeLayout hd_rl;
        LinearLayout img_ll;
        LinearLayout hd_dyll;
        CircleImageView user_img;
        ImageView hongdian;
        CircleImageView hd_img;
    }

    /**
     * Receives the answer_id of the row whose toggle or answer text was used.
     */
    public interface OnTVClickListener {
        void onTVClicks(String answerId);
    }

    /**
     * Receives the adapter position of the row whose hongdian marker was tapped.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int i);
    }

}
