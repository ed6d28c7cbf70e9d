/*
 * Each bind resets a recycled row to a collapsed state: question limited to two lines, answer
 * panel hd_rl hidden, and labels and arrow chosen from answer_type or, when that is empty, from
 * the adapter's type. The tap handlers then change only that row's views, except the image
 * handler, which shares one PopupWindow and the PopWindowManager across all rows. Two callbacks go
 * to the host: OnTVClickListener gets an answer_id when an entry with empty answer_type is
 * long-pressed or its "暂无回复" toggle tapped, and OnItemLongClickLisetener gets a position from
 * hongdian.
 */
package com.calvevia.app.ui.mine;

import android.app.Activity;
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

/**
 * Binds a user's question rows: poster, question text, attached images and a collapsible answer
 * panel. isOwnProfile shows or hides hongdian on every row, and tapping hongdian reports the row position.
 */
public class PersonXueZhangAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<RMDYBean.ResBean> list;
    private View popupAnchor;
    /**
     * Shared by every row; it is non-null from the first image tap until that window is dismissed,
     * when the dismiss listener sets it back to null.
     */
    private PopupWindow ImageWindow;
    /**
     * Builds the image window and sets the activity background alpha; one instance serves all
     * rows.
     */
    private PopWindowManager manager;
    private int contentnum = 2;
    /**
     * Fallback for the label choice when an entry's answer_type is empty: "msxz" picks the 名师
     * texts, anything else the 学长 texts. It must be non-null in that case, because equals is
     * called on it.
     */
    private String type;
    private boolean isOwnProfile;

    private OnTVClickListener onTVClickListener;
    private OnItemLongClickLisetener onItemLongClickLisetener;
    /**
     * popupAnchor is kept only as the anchor for the image window.
     */
    public PersonXueZhangAdapter(Activity context, ArrayList<RMDYBean.ResBean> list, View view, String type, boolean isOwnProfile) {
        this.context = context;
        this.list = list;
        this.popupAnchor = view;
        this.type = type;
        this.isOwnProfile = isOwnProfile;
        // Created once up front so every row's image handler uses the same manager.
        manager = new PopWindowManager();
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
        // The position doubles as the id, so ids shift when entries ahead of a row change.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflating with a null parent means the layout_ attributes on the row's root in XML are
        // not applied against the list.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_person_xuezhang, null);

            holder.riqi = view.findViewById(R.id.riqi);
            holder.time = view.findViewById(R.id.time);
            holder.titler = view.findViewById(R.id.titler);
            holder.img_num = view.findViewById(R.id.img_num);
            holder.user_school = view.findViewById(R.id.user_school);
            holder.user_time = view.findViewById(R.id.user_time);
            holder.user_content = view.findViewById(R.id.user_content);
            holder.user_type = view.findViewById(R.id.user_type);
            holder.user_name = view.findViewById(R.id.user_name);
            holder.user_rl = view.findViewById(R.id.user_rl);
            holder.hd_content = view.findViewById(R.id.hd_content);
            holder.hd_dytv = view.findViewById(R.id.hd_dytv);
            holder.hd_rl = view.findViewById(R.id.hd_rl);
            holder.img_ll = view.findViewById(R.id.img_ll);
            holder.hd_dyll = view.findViewById(R.id.hd_dyll);
            holder.user_img = view.findViewById(R.id.user_img);
            holder.hongdian = view.findViewById(R.id.hongdian);
            holder.hd_img = view.findViewById(R.id.hd_img);
            holder.hd_dyimg = view.findViewById(R.id.hd_dyimg);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set on every bind, not only at inflation, so a recycled row always matches the
        // adapter-wide flag.
        if (isOwnProfile){
            holder.hongdian.setVisibility(View.VISIBLE);
        }else {
            holder.hongdian.setVisibility(View.GONE);
        }

        RMDYBean.ResBean resBean = list.get(i);

        // Each field is set when its value is non-empty; an empty value clears the view.
        if (!TextUtils.isEmpty(resBean.getUser_pic())){
            ImageLoader.getInstance().displayImage(resBean.getUser_pic(),holder.user_img);
        }else {
            ImageLoader.getInstance().displayImage(null,holder.user_img);
        }

        if (!TextUtils.isEmpty(resBean.getTec_pic())){
            ImageLoader.getInstance().displayImage(resBean.getTec_pic(),holder.hd_img);
        }else {
            ImageLoader.getInstance().displayImage(null,holder.hd_img);
        }

        if (!TextUtils.isEmpty(resBean.getBk_school())){
            holder.user_school.setText(resBean.getBk_school() + "");
        }else {
            holder.user_school.setText("");
        }

        if (!TextUtils.isEmpty(resBean.getAdd_time())){
            // Appending "000" multiplies a seconds value by 1000 as text: "12" becomes "12000",
            // read as 12000 ms after the epoch. A value that is not a valid long makes
            // Long.valueOf throw NumberFormatException.
            Date date = new Date(Long.valueOf(resBean.getAdd_time() + "000"));
            holder.user_time.setText(TimeFormat.getTimeFormatText(date) + "");
        }else {
            holder.user_time.setText("");
        }

        if (!TextUtils.isEmpty(resBean.getTitle())){
            holder.user_content.setText(resBean.getTitle() + "");
        }else {
            holder.user_content.setText("");
        }
        // Reset on every bind because a recycled view may still carry the 100-line limit and the
        // collapse label from a row expanded earlier.
        holder.user_content.setMaxLines(2);
        holder.user_type.setText("显示全部问题…");

        if (!TextUtils.isEmpty(resBean.getUser_name())){
            holder.user_name.setText(resBean.getUser_name() + "");
        }else {
            holder.user_name.setText("");
        }

        final ArrayList<String> answer_img = new ArrayList<>();
        // A fresh list per bind, captured by the image tap handler below; img_num shows its size,
        // so three URLs show "3".
        if (resBean.getAnswer_img()!=null && resBean.getAnswer_img().size() >= 1){
            answer_img.addAll(resBean.getAnswer_img());
            holder.img_ll.setVisibility(View.VISIBLE);
            holder.img_num.setText(answer_img.size() + "");
        }else {
            holder.img_ll.setVisibility(View.GONE);
        }

        // answer_type decides the labels: "1" gives the 名师 title and toggle text, any other
        // non-empty value the 学长 texts, and an empty value defers to the adapter's type. Every
        // branch hides hd_rl so the row starts collapsed; with no answer the toggle reads "暂无回复"
        // in grey and the arrow is hidden.
        if (!TextUtils.isEmpty(list.get(i).getAnswer_type())){
            if (list.get(i).getAnswer_type().equals("1")){
                holder.titler.setText("·名师解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resBean.getAnswer())){
                    holder.hd_content.setText(resBean.getAnswer() + "");
                    holder.hd_dytv.setText("展开名师答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                }else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            }else {
                holder.titler.setText("·学长解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resBean.getAnswer())){
                    holder.hd_content.setText(resBean.getAnswer() + "");
                    holder.hd_dytv.setText("展开学长答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                }else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            }
        }else {
            if (type.equals("msxz")){
                holder.titler.setText("·名师解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resBean.getAnswer())){
                    holder.hd_content.setText(resBean.getAnswer() + "");
                    holder.hd_dytv.setText("展开名师答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                }else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            }else {
                holder.titler.setText("·学长解惑·");
                holder.hd_rl.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(resBean.getAnswer())){
                    holder.hd_content.setText(resBean.getAnswer() + "");
                    holder.hd_dytv.setText("展开学长答疑");
                    holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_008DFF));
                    holder.hd_dyimg.setVisibility(View.VISIBLE);
                }else {
                    holder.hd_dytv.setText("暂无回复");
                    holder.hd_dytv.setTextColor(context.getResources().getColor(R.color.colors_999999));
                    holder.hd_dyimg.setVisibility(View.GONE);
                }
            }
        }

        // Show the expand toggle only when the question text is cut off
        holder.user_content.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the TextView has been laid out, when its Layout and line
                // count are known. The count is of characters elided on the last shown line, so
                // one or more means the question does not fit in the current limit.
                int ellipsisCount = holder.user_content.getLayout().getEllipsisCount(holder.user_content.getLineCount()-1);
                if (ellipsisCount >= 1){
                    holder.user_type.setVisibility(View.VISIBLE);
                }else {
                    holder.user_type.setVisibility(View.GONE);
                }
            }
        });


        holder.img_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is built on the first tap and cleared on dismiss, so each opening is
                // built from the images of the row tapped. It opens at the bottom of popupAnchor, the
                // anchor passed to the constructor.
                if (ImageWindow == null) {
                    ImageWindow = manager.createImageWindow(context,answer_img);
                }
                ImageWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
                // Dims the activity behind the window to 0.4 alpha; the dismiss listener restores
                // it to 1.
                manager.backgroundAlpha(context,0.4f);
                ImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ImageWindow = null;
                        manager.backgroundAlpha(context,1f);
                    }
                });
            }
        });

        holder.hd_dyll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle's own text tells the states apart: "暂无回复" was set at bind only when
                // the answer is empty.
                if (holder.hd_dytv.getText().equals("暂无回复")){
                    // With no answer, only entries whose answer_type is empty report their
                    // answer_id to the host; others ignore the tap. onTVClickListener is called
                    // without a null check, so it must be set first.
                    if (TextUtils.isEmpty(list.get(i).getAnswer_type())){
                        onTVClickListener.onTVClicks(list.get(i).getAnswer_id());
                    }
                }else {
                    // With an answer, the tap flips hd_rl and swaps toggle text and arrow,
                    // choosing 名师 or 学长 wording by the same answer_type and type rules as the
                    // bind. For example, answer_type "2" with the panel visible hides it and shows
                    // "展开学长答疑" with the ic_nwwd_jt2 arrow.
                    if (!TextUtils.isEmpty(list.get(i).getAnswer_type())){
                        if (list.get(i).getAnswer_type().equals("1")){
                            if (holder.hd_rl.getVisibility()==View.VISIBLE){
                                holder.hd_rl.setVisibility(View.GONE);
                                holder.hd_dytv.setText("展开名师答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            }else {
                                holder.hd_rl.setVisibility(View.VISIBLE);
                                holder.hd_dytv.setText("收起名师答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }else {
                            if (holder.hd_rl.getVisibility()==View.VISIBLE){
                                holder.hd_rl.setVisibility(View.GONE);
                                holder.hd_dytv.setText("展开学长答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            }else {
                                holder.hd_rl.setVisibility(View.VISIBLE);
                                holder.hd_dytv.setText("收起学长答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }
                    }else {
                        if (type.equals("msxz")){
                            if (holder.hd_rl.getVisibility()==View.VISIBLE){
                                holder.hd_rl.setVisibility(View.GONE);
                                holder.hd_dytv.setText("展开名师答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            }else {
                                holder.hd_rl.setVisibility(View.VISIBLE);
                                holder.hd_dytv.setText("收起名师答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }else {
                            if (holder.hd_rl.getVisibility()==View.VISIBLE){
                                holder.hd_rl.setVisibility(View.GONE);
                                holder.hd_dytv.setText("展开学长答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt2);
                            }else {
                                holder.hd_rl.setVisibility(View.VISIBLE);
                                holder.hd_dytv.setText("收起学长答疑");
                                holder.hd_dyimg.setImageResource(R.mipmap.ic_nwwd_jt1);
                            }
                        }
                    }
                }
            }
        });

        holder.user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads this row's own line limit. 100 lines lets the whole question show.
                int lines;
                // Only the bind-time limit of 2 counts as collapsed; any other limit is treated as
                // expanded and drops back to 2.
                if (holder.user_content.getMaxLines() == 2){
                    lines = 100;
                    holder.user_type.setText("收起全部问题…");
                }else {
                    lines = 2;
                    holder.user_type.setText("显示全部问题…");
                }
                holder.user_content.setMaxLines(lines);
            }
        });

        holder.hd_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only entries with empty answer_type report a long-press; returning true consumes
                // the event either way, so no further long-click handling runs.
                if (TextUtils.isEmpty(list.get(i).getAnswer_type())){
                    onTVClickListener.onTVClicks(list.get(i).getAnswer_id());
                }
                return true;
            }
        });

        holder.hongdian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position, not the entry, to the host; the listener must be set first
                // since it is called without a null check.
                onItemLongClickLisetener.onLongClicks(i);
            }
        });

        return view;
    }

    public void setOnTVClickListener(OnTVClickListener onTVClickListener){
        // Shared by every row, so it can be set after the rows are bound as long as it is set
        // before the first qualifying tap.
        this.onTVClickListener = onTVClickListener;
    }

    public interface OnTVClickListener{
        void onTVClicks(String answer_id);
    }

    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener){
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    public interface OnItemLongClickLisetener{
        void onLongClicks(int i);
    }

    /**
     * Not static, so each holder keeps an implicit reference to its adapter; one is stored in each
     * row's tag.
     */
    class ViewHolder {
        TextView riqi;
        TextView time;
        TextView titler;
        TextView img_num;
        TextView user_school;
        TextView user_time;
        TextView user_content;
        TextView user_type;
        ImageView user_line;
        TextView user_name;
        RelativeLayout user_rl;
        TextView hd_content;
        TextView hd_dytv;
        RelativeLayout hd_rl;
        LinearLayout img_ll;
        LinearLayout hd_dyll;
        CircleImageView user_img;
        ImageView hongdian;
        CircleImageView hd_img;
        ImageView hd_dyimg;
    }
}
