/*
 * Binds a list of RMDYBean.ResBean question entries to item_luntan_wd rows. Each row shows the
 * asker's picture, school, relative post time, an image count, a question clamped to two lines and
 * a collapsible answer panel. getView fills a recycled row through its ViewHolder, then attaches
 * click handlers that capture that row's holder and position. Answer images open in one
 * PopupWindow shared by all rows and anchored to the constructor's view. Some taps and long
 * presses on rows whose answer_type is empty are forwarded to the OnTVClickListener given to
 * setOnTVClickListener.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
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
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

public class NWWDAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, to read colours and to create and dim the image popup.
     */
    private Activity context;
    private ArrayList<RMDYBean.ResBean> list;
    /**
     * One popup for the whole adapter, created on the first image tap. It is set back to null on
     * dismiss, so the next tap builds a new one from the tapped row's images.
     */
    private PopupWindow ImageWindow;
    private PopWindowManager manager;
    /**
     * Line limit for the question text: 2 when collapsed, 100 when expanded. It is shared by all
     * rows and is applied only right after a toggle tap.
     */
    private int contentnum = 2;
    /**
     * Anchor view for showAtLocation when the image popup opens.
     */
    private View views;
    private OnTVClickListener onTVClickListener;
    /**
     * Fallback used only when a bean's answer_type is empty: "msxz" picks the 名师 labels and any
     * other value picks the 学长 labels. It must be non-null whenever such a bean is bound or
     * tapped.
     */
    private String type;

    public NWWDAdapter(Activity context, ArrayList<RMDYBean.ResBean> list, View view, String type) {
        this.context = context;
        this.list = list;
        views = view;
        this.type = type;
        manager = new PopWindowManager();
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
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();
            // The null parent means the row root's layout params are not resolved against the list
            // at inflation time.
            view = LayoutInflater.from(context).inflate(R.layout.item_luntan_wd, null);
            vh.titler = view.findViewById(R.id.titler);
            vh.img_num = view.findViewById(R.id.img_num);
            vh.user_school = view.findViewById(R.id.user_school);
            vh.user_time = view.findViewById(R.id.user_time);
            vh.user_content = view.findViewById(R.id.user_content);
            vh.user_type = view.findViewById(R.id.user_type);
            vh.user_name = view.findViewById(R.id.user_name);
            vh.hd_content = view.findViewById(R.id.hd_content);
            vh.hd_dytv = view.findViewById(R.id.hd_dytv);
            vh.hd_rl = view.findViewById(R.id.hd_rl);
            vh.img_ll = view.findViewById(R.id.img_ll);
            vh.hd_dyll = view.findViewById(R.id.hd_dyll);
            vh.user_img = view.findViewById(R.id.user_img);
            vh.hd_img = view.findViewById(R.id.hd_img);
            vh.hd_dyimg = view.findViewById(R.id.hd_dyimg);
            // The holder rides on the row's tag, so a recycled view skips all the findViewById
            // lookups.
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        RMDYBean.ResBean bean = list.get(i);
        // Each field below is set from the bean, and cleared when the bean value is empty so a
        // recycled row does not keep the previous item's value.
        if (!TextUtils.isEmpty(bean.getUser_pic())) {
            ImageLoader.getInstance().displayImage(bean.getUser_pic(), vh.user_img);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vh.user_img);
            vh.user_img.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bean.getTec_pic())) {
            ImageLoader.getInstance().displayImage(bean.getTec_pic(), vh.hd_img);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vh.hd_img);
            vh.hd_img.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(bean.getBk_school())) {
            vh.user_school.setText("" + bean.getBk_school());
        } else {
            vh.user_school.setText("");
        }
        if (!TextUtils.isEmpty(bean.getAdd_time())) {
            // add_time holds whole seconds, and appending "000" turns it into milliseconds for
            // Date. For example "1600000000" becomes 1600000000000 ms. A non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            Date date = new Date(Long.valueOf(bean.getAdd_time() + "000"));
            String timeFormatText = TimeFormat.getTimeFormatText(date);
            vh.user_time.setText("" + timeFormatText);
        } else {
            vh.user_time.setText("");
        }
        if (!TextUtils.isEmpty(bean.getTitle())) {
            vh.user_content.setText("" + bean.getTitle());
        } else {
            vh.user_content.setText("");
        }
        if (!TextUtils.isEmpty(bean.getUser_name())) {
            vh.user_name.setText("" + bean.getUser_name());
        } else {
            vh.user_name.setText("");
        }
        // A fresh copy for each bind, captured by this row's image click handler. The popup shows
        // the images the bean had when the row was bound.
        final ArrayList<String> answer_img = new ArrayList<>();
        // A null or empty image list hides the whole image strip, count included.
        if (bean.getAnswer_img() != null && bean.getAnswer_img().size() >= 1) {
            answer_img.addAll(bean.getAnswer_img());
            vh.img_ll.setVisibility(View.VISIBLE);
            vh.img_num.setText("" + answer_img.size());
        } else {
            vh.img_ll.setVisibility(View.GONE);
        }
        // The heading comes from answer_type when present: "1" gives the 名师 labels and any other
        // non-empty value gives the 学长 labels. Every branch hides hd_rl, so the answer always
        // starts collapsed. An empty answer sets the "暂无回复" label, which the tap handler below
        // checks.
        if (!TextUtils.isEmpty(list.get(i).getAnswer_type())) {
            if (list.get(i).getAnswer_type().equals("1")) {
                vh.titler.setText("·名师解惑·");
                vh.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    vh.hd_content.setText("" + bean.getAnswer());
                    vh.hd_dytv.setText("展开名师答疑");
                    vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    vh.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    vh.hd_dytv.setText("暂无回复");
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    vh.hd_dyimg.setVisibility(View.GONE);
                }
            } else {
                vh.titler.setText("·学长解惑·");
                vh.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    vh.hd_content.setText("" + bean.getAnswer());
                    vh.hd_dytv.setText("展开学长答疑");
                    vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    vh.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    vh.hd_dytv.setText("暂无回复");
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    vh.hd_dyimg.setVisibility(View.GONE);
                }
            }
        } else {
            // answer_type is empty here, so the adapter-wide type decides the labels in the same
            // way.
            if (type.equals("msxz")) {
                vh.titler.setText("·名师解惑·");
                vh.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    vh.hd_content.setText("" + bean.getAnswer());
                    vh.hd_dytv.setText("展开名师答疑");
                    vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    vh.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    vh.hd_dytv.setText("暂无回复");
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    vh.hd_dyimg.setVisibility(View.GONE);
                }
            } else {
                vh.titler.setText("·学长解惑·");
                vh.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getAnswer())) {
                    vh.hd_content.setText("" + bean.getAnswer());
                    vh.hd_dytv.setText("展开学长答疑");
                    vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    vh.hd_dyimg.setVisibility(View.VISIBLE);
                } else {
                    vh.hd_dytv.setText("暂无回复");
                    vh.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    vh.hd_dyimg.setVisibility(View.GONE);
                }
            }
        }
        // The question starts collapsed on every bind, so expand state does not carry over.
        vh.user_content.setMaxLines(2);
        vh.user_type.setText("显示全部问题…");
        // Deferred until after layout, because getLayout() is null before the TextView is
        // measured. For text that needs 4 lines, the clamp leaves 2 lines, and line index 1
        // reports ellipsized characters, so the toggle is shown.
        vh.user_content.post(new Runnable() {
            @Override
            public void run() {
                //最后一行被省略时显示展开按钮
                Layout layout_nw = vh.user_content.getLayout();
                int line_nw = vh.user_content.getLineCount();
                int ellipsisCount = layout_nw.getEllipsisCount(line_nw - 1);
                if (ellipsisCount >= 1) {
                    vh.user_type.setVisibility(View.VISIBLE);
                } else {
                    vh.user_type.setVisibility(View.GONE);
                }
            }
        });

        vh.img_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built only when no popup is open. A popup that is already showing keeps the
                // images it was created with.
                if (ImageWindow == null) {
                    ImageWindow = manager.createImageWindow(context, answer_img);
                }

                ImageWindow.showAtLocation(views, Gravity.BOTTOM, 0, 0);
                // Dims the activity window to 0.4 alpha while the popup shows. The dismiss
                // listener restores 1 and clears the field.
                manager.backgroundAlpha(context, 0.4f);
                ImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ImageWindow = null;
                        manager.backgroundAlpha(context, 1f);
                    }
                });
            }
        });
        vh.hd_dyll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label text doubles as the row's state. The no-reply label means there is no
                // answer to expand.
                if (vh.hd_dytv.getText().equals("暂无回复")) {
                    // Only rows with an empty answer_type are forwarded. The listener must already
                    // be set, or this call throws NullPointerException.
                    if (TextUtils.isEmpty(list.get(i).getAnswer_type())) {
                        onTVClickListener.onTVClicks(list.get(i).getAnswer_id());
                    }
                } else {
                    // With an answer present, each tap flips hd_rl between GONE and VISIBLE. The
                    // label switches between 展开 and 收起 and the arrow between jt2 and jt1, using
                    // the same 名师/学长 choice as the bind above.
                    if (!TextUtils.isEmpty(list.get(i).getAnswer_type())) {
                        if (list.get(i).getAnswer_type().equals("1")) {
                            if (vh.hd_rl.getVisibility() == View.VISIBLE) {
                                vh.hd_rl.setVisibility(View.GONE);
                                vh.hd_dytv.setText("展开名师答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                vh.hd_rl.setVisibility(View.VISIBLE);
                                vh.hd_dytv.setText("收起名师答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        } else {
                            if (vh.hd_rl.getVisibility() == View.VISIBLE) {
                                vh.hd_rl.setVisibility(View.GONE);
                                vh.hd_dytv.setText("展开学长答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                vh.hd_rl.setVisibility(View.VISIBLE);
                                vh.hd_dytv.setText("收起学长答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }
                    } else {
                        if (type.equals("msxz")) {
                            if (vh.hd_rl.getVisibility() == View.VISIBLE) {
                                vh.hd_rl.setVisibility(View.GONE);
                                vh.hd_dytv.setText("展开名师答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                vh.hd_rl.setVisibility(View.VISIBLE);
                                vh.hd_dytv.setText("收起名师答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        } else {
                            if (vh.hd_rl.getVisibility() == View.VISIBLE) {
                                vh.hd_rl.setVisibility(View.GONE);
                                vh.hd_dytv.setText("展开学长答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            } else {
                                vh.hd_rl.setVisibility(View.VISIBLE);
                                vh.hd_dytv.setText("收起学长答疑");
                                vh.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }
                    }
                }
            }
        });
        vh.user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // contentnum is shared, so the tap flips from this row's own label instead.
                if (!"收起全部问题…".contentEquals(vh.user_type.getText())) {
                    contentnum = 100;
                    vh.user_type.setText("收起全部问题…");
                } else {
                    contentnum = 2;
                    vh.user_type.setText("显示全部问题…");
                }
                // Applies only to this row's TextView. Other rows keep their limit until they are
                // rebound, which resets them to 2.
                vh.user_content.setMaxLines(contentnum);
            }
        });
        // Long press on the answer text forwards the answer id under the same empty-answer_type
        // rule. Returning true consumes the press, so no click follows it.
        vh.hd_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (TextUtils.isEmpty(list.get(i).getAnswer_type())) {
                    onTVClickListener.onTVClicks(list.get(i).getAnswer_id());
                }
                return true;
            }
        });
        return view;
    }

    /**
     * Caches the row's views once per inflated row. Fields that getView never assigns stay null.
     */
    class ViewHolder {
        TextView img_num, titler, user_name, user_school, user_time, user_content, user_type, hd_content, hd_dytv;
        CircleImageView user_img, hd_img;
        ImageView hd_dyimg, user_line;
        LinearLayout img_ll, hd_dyll;
        RelativeLayout user_rl, hd_rl;
    }

    /**
     * Must be called before any forwarded tap or long press reaches a row.
     */
    public void setOnTVClickListener(OnTVClickListener onTVClickListener) {
        this.onTVClickListener = onTVClickListener;
    }

    /**
     * Receives the answer_id of the row whose gesture was forwarded.
     */
    public interface OnTVClickListener {
        void onTVClicks(String answerId);
    }
}
