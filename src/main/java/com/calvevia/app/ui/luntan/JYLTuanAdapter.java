/*
 * Binds forum posts into the rows of an AdapterView and colours the search keyword in the author,
 * title, content and comment-count texts. getView reuses row views through a ViewHolder stored as
 * the view tag, fills every field from the item, and sets per-row listeners. The image count opens
 * one shared gallery popup, the row opens LuntanDetailActivity, and the like and dislike icons
 * flip a local vote. The vote is written back to the item so that a recycled row shows it again
 * when rebound. The list is held by reference, so the caller's changes appear after
 * notifyDataSetChanged.
 */
package com.calvevia.app.ui.luntan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.JYLTuan;
import com.calvevia.app.util.PopWindowManager;
import com.calvevia.app.util.TimeFormat;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JYLTuanAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list itself; no copy is made.
     */
    private List<JYLTuan.LuntanInfoBean> jylTuanList = new ArrayList<>();
    private Activity context;
    /**
     * Text coloured by setTextColors. It must be non-null, since each field is tested with
     * contains before colouring. An empty keyword matches every field, giving a zero-length span
     * and plain text.
     */
    private String keyword;
    /**
     * View the gallery popup is shown against, at the bottom of its window.
     */
    private View anchorView;
    private PopWindowManager manager;
    /**
     * At most one gallery popup at a time, shared by all rows; reset to null when it is dismissed.
     */
    private PopupWindow ImageWindow;

    public JYLTuanAdapter(Activity context, List<JYLTuan.LuntanInfoBean> jylTuanList,String key,View view) {
        this.context = context;
        this.jylTuanList = jylTuanList;
        keyword=key;
        anchorView=view;
        manager = new PopWindowManager();
    }

    @Override
    public int getCount() {
        return jylTuanList.size();
    }

    @Override
    public Object getItem(int i) {
        return jylTuanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated with a null parent and no attach, and its child lookups run once;
        // a reused row reads them back from its tag.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_luntan_post, null, false);
            viewHolder.image= view.findViewById(R.id.image);
            viewHolder.tv_authName=view.findViewById(R.id.tv_authName);
            viewHolder.typeLabel=view.findViewById(R.id.xue);
            viewHolder.infoText = view.findViewById(R.id.yx);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.tv_ping_num = view.findViewById(R.id.tv_ping_num);
            viewHolder.zhiding = view.findViewById(R.id.zhiding);
            viewHolder.tv_tu_ll = view.findViewById(R.id.tv_tu_ll);
            viewHolder.tv_tu_num = view.findViewById(R.id.tv_tu_num);
            viewHolder.tv_zan_cai = view.findViewById(R.id.tv_zan_cai);
            viewHolder.img_cai = view.findViewById(R.id.img_cai);
            viewHolder.img_zan = view.findViewById(R.id.img_zan);
            viewHolder.line1 = view.findViewById(R.id.line1);
            viewHolder.line2 = view.findViewById(R.id.line2);
            viewHolder.itemLayout=view.findViewById(R.id.ll);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every bind because row views are reused.
        viewHolder.line2.setVisibility(View.VISIBLE);
        final JYLTuan.LuntanInfoBean gflTuan = jylTuanList.get(i);
        // With no avatar URL, any pending load for this reused ImageView is cancelled and the
        // image cleared, so the previous item's avatar cannot appear on this row.
        if (!TextUtils.isEmpty(gflTuan.authImg)){
            ImageLoader.getInstance().displayImage(gflTuan.authImg, viewHolder.image);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
        }
        if (gflTuan.authName.contains(keyword)) {
            setTextColors(gflTuan.authName, viewHolder.tv_authName);
        } else {
            viewHolder.tv_authName.setText("" + gflTuan.authName);
        }
        // sc_name prefixes the relative time when it is present and not "无": sc_name "A" with time
        // text "T" shows "A | T"; otherwise the row shows only "T".
        if (!TextUtils.isEmpty(gflTuan.sc_name)  && !gflTuan.sc_name.equals("无")){
            Date date=TimeFormat.parseServerTime(gflTuan.addtime,null);
            String timeFormatText=TimeFormat.getTimeFormatText(date);
            viewHolder.infoText.setText(gflTuan.sc_name+" | " +timeFormatText);
        }else {
            Date date=TimeFormat.parseServerTime(gflTuan.addtime,null);
            String timeFormatText=TimeFormat.getTimeFormatText(date);
            viewHolder.infoText.setText(timeFormatText);
        }
        if (gflTuan.title.contains(keyword)){
            setTextColors(gflTuan.title,viewHolder.tv_title);
        }else {
            viewHolder.tv_title.setText("" + gflTuan.title);
        }
        if (gflTuan.content.contains(keyword)){
            setTextColors(gflTuan.content,viewHolder.tv_content);
        }else {
            viewHolder.tv_content.setText("" + gflTuan.content);
        }
        // ping_num is a String, so the keyword can colour digits in the comment count, for example
        // keyword "1" inside "12".
        if (gflTuan.ping_num.contains(keyword)){
            setTextColors(gflTuan.ping_num,viewHolder.tv_ping_num);
        }else {
            viewHolder.tv_ping_num.setText("" + gflTuan.ping_num);
        }
        // Both "无" and null hide the type label, so a reused row does not keep the previous item's
        // label.
        if (gflTuan.type_name!=null && !gflTuan.type_name.equals("无")){
            viewHolder.typeLabel.setText(""+ gflTuan.type_name);
            viewHolder.typeLabel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.typeLabel.setVisibility(View.GONE);
        }

        // Shows the image count as text, "0" when images is null or empty; the click below still
        // passes the list as it is.
        if (gflTuan.images != null && gflTuan.images.size() >= 1) {
            viewHolder.tv_tu_num.setText("" + gflTuan.images.size());
        } else {
            viewHolder.tv_tu_num.setText("0");
        }
        final ArrayList<String> images = (ArrayList<String>) gflTuan.images;
        viewHolder.tv_tu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 显示窗口
                if (ImageWindow == null) {
                    // The window is built lazily with this row's images. Because onDismiss resets
                    // the field to null, each click after a dismissal builds a new window for the
                    // row clicked; while a window exists, that same window is shown again.
                    ImageWindow = manager.createImageWindow(context, images);
                }
                ImageWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                // Dims the activity to 40% while the popup shows; onDismiss restores full opacity.
                manager.backgroundAlpha(context, 0.4f);
                ImageWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ImageWindow = null;
                        manager.backgroundAlpha(context, 1.0f);
                    }
                });
            }
        });
        // Final copy so the click listeners can reach this row's views.
        final ViewHolder holder = viewHolder;
        // A reused row shows this item's own vote.
        holder.tv_zan_cai.setText(gflTuan.zanCai == null ? "0" : gflTuan.zanCai);
        holder.img_zan.setImageResource("1".equals(gflTuan.zanCai) ? R.mipmap.ic_zan_yes : R.mipmap.ic_zan_no);
        holder.img_cai.setImageResource("-1".equals(gflTuan.zanCai) ? R.mipmap.ic_cai_yes : R.mipmap.ic_cai_no);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the detail screen with the post id, the author id and flag 2 in a Bundle.
                bundle.putString("id", gflTuan.commenId);
                bundle.putString("userId", gflTuan.authId);
                bundle.putInt("flag",2);
                MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
            }
        });
        holder.img_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tv_zan_cai's text holds the vote state: "1" liked, "0" none, "-1" disliked. Like
                // toggles between 1 and 0, and from -1 it jumps to 1 and resets the dislike icon.
                // Only the views and the item change; no request is sent.
                if (holder.tv_zan_cai.getText().toString().equals("0")) {
                    holder.img_zan.setImageResource(R.mipmap.ic_zan_yes);
                    holder.tv_zan_cai.setText("1");
                } else if (holder.tv_zan_cai.getText().toString().equals("1")) {
                    holder.img_zan.setImageResource(R.mipmap.ic_zan_no);
                    holder.tv_zan_cai.setText("0");
                } else if (holder.tv_zan_cai.getText().toString().equals("-1")) {
                    holder.img_zan.setImageResource(R.mipmap.ic_zan_yes);
                    holder.img_cai.setImageResource(R.mipmap.ic_cai_no);
                    holder.tv_zan_cai.setText("1");
                }
                gflTuan.zanCai = holder.tv_zan_cai.getText().toString();
            }
        });
        // Dislike mirrors like: "0" becomes "-1", "1" becomes "-1" and resets the like icon, and
        // "-1" returns to "0". As with like, only the views and the item change.
        holder.img_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.tv_zan_cai.getText().toString().equals("0")) {
                    holder.img_cai.setImageResource(R.mipmap.ic_cai_yes);
                    holder.tv_zan_cai.setText("-1");
                } else if (holder.tv_zan_cai.getText().toString().equals("1")) {
                    holder.img_zan.setImageResource(R.mipmap.ic_zan_no);
                    holder.img_cai.setImageResource(R.mipmap.ic_cai_yes);
                    holder.tv_zan_cai.setText("-1");
                } else if (holder.tv_zan_cai.getText().toString().equals("-1")) {
                    holder.img_cai.setImageResource(R.mipmap.ic_cai_no);
                    holder.tv_zan_cai.setText("0");
                }
                // Written back so the bind step above restores this vote when the item is bound
                // again.
                gflTuan.zanCai = holder.tv_zan_cai.getText().toString();
            }
        });
        return view;
    }

    /**
     * Colours only the first match of keyword red. For text "肝病诊疗" and keyword "诊疗", indexOf gives
     * 2 and the span covers 2 to 4. Callers check contains first, so indexOf is never -1 here. A
     * null or empty text leaves the view's current text untouched.
     */
    private void setTextColors(String text,TextView view) {
        if (text == null || text.length() <= 0) {
            return;
        }
        int indexs = text.indexOf(keyword);
        SpannableString sp = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#CF1C1C"));
        sp.setSpan(colorSpan, indexs, indexs + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(sp);
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag so reused rows skip
     * findViewById.
     */
    class ViewHolder {
        public CircleImageView image;
        public TextView typeLabel;
        public TextView tv_authName;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_ping_num;
        public TextView zhiding;
        public LinearLayout tv_tu_ll;
        public TextView tv_tu_num;
        public TextView tv_zan_cai;
        public ImageView img_cai;
        public ImageView img_zan;
        public View line1;
        public View line2;
        public TextView infoText;
        public LinearLayout itemLayout;
    }
}
