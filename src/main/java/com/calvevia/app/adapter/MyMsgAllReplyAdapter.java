/*
 * Shows a user's replies in a RecyclerView in one of two modes picked by type. Mode 0 shows the
 * question text and hides the reply button. Any other mode shows the user's own comment and a
 * reply button. That button opens a bottom popup whose text is posted to the server by submit; on
 * success an empty EventBus event is posted and the list is redrawn. In both modes a long press
 * passes the position to the registered listener, and tapping the content opens SingleTiActivity
 * for that question. Call setType and setOnItemLongClickLisetener before rows are bound or
 * long-pressed.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.TiKuPingLunBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.tiku.SingleTiActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyMsgAllReplyAdapter extends RecyclerView.Adapter<MyMsgAllReplyAdapter.NyViewholder> {

    /**
     * Held by reference and read on every bind, so a caller that changes it must notify the
     * adapter itself.
     */
    private List<TiKuPingLunBean.ResBean> list;
    private Context context;
    /**
     * Read only in onBindViewHolder: 0 selects the question-text mode and every other value
     * selects the my-comment mode; after a change, rows already on screen keep the old mode until
     * rebound.
     */
    private int type;
    /**
     * Anchor whose window the reply popup is shown in; it must be attached when the reply button
     * is tapped.
     */
    private View ll;

    public void setType(int type) {
        this.type = type;
    }

    public MyMsgAllReplyAdapter(Context context, List<TiKuPingLunBean.ResBean> list, View ll) {
        this.context = context;
        this.list = list;
        this.ll = ll;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tiku_pinglun, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        // Both branches set every view and listener they use because holders are recycled across
        // rows and across modes.
        if (type == 0) {
            // An empty or null avatar URL still goes through the loader with null, which replaces
            // the recycled view's earlier image request.
            if (!TextUtils.isEmpty(list.get(position).getImg())) {
                ImageLoader.getInstance().displayImage(list.get(position).getImg(), holder.image);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.image);
            }
            holder.name.setText(list.get(position).getUserName());
            if (!TextUtils.isEmpty(list.get(position).getTi_name())) {
                holder.tv_content.setText(list.get(position).getTi_name());
                holder.tv_content.setVisibility(View.VISIBLE);
            } else {
                holder.tv_content.setVisibility(View.GONE);
            }
            holder.titler.setText(list.get(position).getInfo());
            if (!TextUtils.isEmpty(list.get(position).getType_name())) {
                holder.biaoqian.setText(list.get(position).getType_name());
                holder.biaoqian.setVisibility(View.VISIBLE);
            } else {
                holder.biaoqian.setVisibility(View.GONE);
            }
            // Produces "<sc_name> <time>" with one space between them, for example school "A" and
            // time "B" give "A B".
            holder.xuexiao.setText(list.get(position).getSc_name() + " " + list.get(position).getTime());
            // The reply button is hidden, and its click handler is replaced with one that does
            // nothing, so a holder recycled from the other mode cannot open the reply box.
            holder.huifu.setVisibility(View.GONE);
            holder.huifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Throws if no listener was set, so the setter must run before users can
                    // long-press.
                    onItemLongClickLisetener.onLongClicks(position);
                    return true;
                }
            });
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Items of type 5 or 6 do not navigate; every other type opens the question,
                    // passing its id and type as strings.
                    if (list.get(position).getType() != 5 && list.get(position).getType() != 6) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getTi_id());
                        bundle.putString("type", list.get(position).getType() + "");
                        MyApplication.openActivity(context, SingleTiActivity.class, bundle);
                    }
                }
            });
        } else {
            if (!TextUtils.isEmpty(list.get(position).getImg())) {
                ImageLoader.getInstance().displayImage(list.get(position).getImg(), holder.image);
            } else {
                ImageLoader.getInstance().displayImage(null, holder.image);
            }
            holder.name.setText(list.get(position).getUserName());
            // The prefix reads "My comment:" and is followed by the stored comment text.
            holder.tv_content.setText("我的评论：" + list.get(position).getPingjia_name());
            holder.titler.setText(list.get(position).getInfo());
            if (!TextUtils.isEmpty(list.get(position).getType_name())) {
                holder.biaoqian.setText(list.get(position).getType_name());
                holder.biaoqian.setVisibility(View.VISIBLE);
            } else {
                holder.biaoqian.setVisibility(View.GONE);
            }
            holder.xuexiao.setText(list.get(position).getSc_name() + " " + list.get(position).getTime());
            holder.huifu.setVisibility(View.VISIBLE);
            holder.huifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this row's item so the reply is attached to it through its p_h_id and
                    // type.
                    showCommentDialog(list.get(position));
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickLisetener.onLongClicks(position);
                    return true;
                }
            });
            holder.tv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list.get(position).getType() != 5 && list.get(position).getType() != 6) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", list.get(position).getTi_id());
                        bundle.putString("type", list.get(position).getType() + "");
                        MyApplication.openActivity(context, SingleTiActivity.class, bundle);
                    }
                }
            });
        }


    }

    //回复框
    private void showCommentDialog(TiKuPingLunBean.ResBean resBean) {
        // Inflated without a parent because the PopupWindow is its only container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Without focus the EditText inside the popup could not take keyboard input; outside
        // touches dismiss the popup.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        //获取输入框
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // Anchored to the bottom of the window ll belongs to, raised 20 pixels.
        pop.showAtLocation(ll, Gravity.BOTTOM, 0, 20);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                // Text is trimmed first, so input of only spaces shows the "content cannot be
                // empty" toast and the popup stays open.
                if (!TextUtils.isEmpty(content)) {
                    submit(resBean, content);
                    pop.dismiss();
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the untrimmed length, so a single space already shows the active button
                // image even though submit would refuse it.
                if (charSequence.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Waits 300 ms so the popup is attached before focus is requested and the soft keyboard is
        // shown.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    //提交回复
    private void submit(TiKuPingLunBean.ResBean resBean, String content) {
        // The progress dialog is shown before the request; the response handler shown here does
        // not hide it, so that is left to StrCallback.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://new.exampleapp.example/index.php/Ques/addReply")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", resBean.getP_h_id())
                .addParams("info", content)
                .addParams("type", resBean.getType() + "")
                .addParams("user_id", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Runs the base callback before parsing.
                        super.onResponse(response, id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // org.json returns ret as a string, so both "200" and the number 200
                            // count as success.
                            if (jsonObject.getString("ret").equals("200")) {
                                // The posted event is an empty string; notifyDataSetChanged only
                                // redraws the list, which this method does not change.
                                EventBus.getDefault().post("");
                                notifyDataSetChanged();
                            } else {
                                // On failure the server's mas field is shown as a toast; a parse
                                // error or a missing field is only printed.
                                ToastUtil.showToast(jsonObject.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }

    /**
     * Its type is LunTanCommentDetailAdapter's interface, not the one declared in this class, so
     * callers must implement that one.
     */
    private LunTanCommentDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener;//长按回调

    public void setOnItemLongClickLisetener(LunTanCommentDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    public class NyViewholder extends RecyclerView.ViewHolder {

        CircleImageView image;//头像
        TextView name;//姓名
        TextView biaoqian;//标签
        TextView titler;//内容
        TextView xuexiao;//学校
        TextView tv_content;//问题描述
        TextView huifu;//回复

        public NyViewholder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            biaoqian = itemView.findViewById(R.id.biaoqian);
            xuexiao = itemView.findViewById(R.id.xuexiao);
            // The titler field is bound to the tv_title view, which shows the item's info text.
            titler = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            huifu = itemView.findViewById(R.id.huifu);
        }
    }

}
