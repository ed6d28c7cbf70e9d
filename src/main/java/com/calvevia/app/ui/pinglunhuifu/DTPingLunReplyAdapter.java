/*
 * Binds the replies of one comment as text rows, each shown as "sender回复receiver：text" with both
 * names colored, and lets the user reply to a row through a bottom popup. The row at index 2
 * becomes a "查看N条评论" link that opens DaTiQBPLActivity for the whole comment. setLY must run before
 * a reply is sent because it picks the endpoint, and setView before a row is tapped because it
 * supplies the popup anchor. A successful reply posts an empty String on EventBus, and
 * DTPingLunDetailActivity.handleEvent answers that by reloading its list.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DTPingLunReplyAdapter extends BaseAdapter {

    /**
     * The comment's own reply list, assigned by reference, so getCount follows any change made to
     * bean.reply.
     */
    private final List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list;
    private Context context;
    private SchoolPostCommentListResultBean.SchoolPostCommentBean bean;
    private View popupAnchor;
    private String replyPath;
    private String ti_id;
    private String laiyuan;

    public DTPingLunReplyAdapter(Activity context, SchoolPostCommentListResultBean.SchoolPostCommentBean schoolPostCommentBean) {
        this.bean = schoolPostCommentBean;
        this.list = schoolPostCommentBean.reply;
        this.context = context;
    }
    public void setView(View popupAnchor) {
        this.popupAnchor = popupAnchor;
    }

    /**
     * Maps laiyuan "1" to "4" to the same add-comment paths DTPingLunDetailActivity uses for that
     * value; any other value leaves replyPath unset. ti_id is only forwarded to the full-list
     * screen.
     */
    public void setLY(String laiyuan, String ti_id) {
        this.laiyuan=laiyuan;
        this.ti_id=ti_id;
        if (laiyuan.equals("1")) {
            replyPath = "shiti/add_ping1";
        } else if (laiyuan.equals("2")) {
            replyPath = "shitizt/add_zt_ping";
        } else if (laiyuan.equals("3")) {
            replyPath = "shitien/add_ping1";
        } else if (laiyuan.equals("4")) {
            replyPath = "shitizz/add_ping1";
        }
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
        // The row position doubles as the id.
        return i;
    }

    /**
     * Converts dp to pixels for the current display and truncates the result; 6 dp at density 1.5
     * gives 9.0, so 9 px, and at 2.0 gives 12 px.
     */
    private int dipToPixels(int dipValue) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, r.getDisplayMetrics());
        return (int) px;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHoler holder;
        if (view == null) {
            holder = new ViewHoler();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_post_reply, viewGroup, false);
            // Padding is set only when a row is inflated; recycled rows already carry it.
            view.setPadding(dipToPixels(6), dipToPixels(6), dipToPixels(6), dipToPixels(6));
            holder.tv_reply = view.findViewById(R.id.tv_reply);
            holder.view = view.findViewById(R.id.view_item_myPostReply);
            view.setTag(holder);
        } else {
            holder = (ViewHoler) view.getTag();
        }
        if (bean != null ) {
            // The "A回复B：text" form needs both users; otherwise only the reply text is shown.
            if (bean.reply.get(position).mUser != null && bean.reply.get(position).toUser != null) {
                // Null or empty names are written back into the bean as "" so the length() calls
                // for the spans below cannot fail.
                if (TextUtils.isEmpty(bean.reply.get(position).mUser.userName)) {
                    bean.reply.get(position).mUser.userName = "";
                }
                if (TextUtils.isEmpty(bean.reply.get(position).toUser.userName)) {
                    bean.reply.get(position).toUser.userName = "";
                }

                holder.tv_reply.setText(bean.reply.get(position).mUser.userName + "回复" + bean.reply.get(position).toUser.userName + "：" + bean.reply.get(position).text);
                // Span offsets follow the built string: the sender's name starts at 0, and the
                // receiver's starts after it plus the two characters of "回复". With sender "ab",
                // receiver "cd" and text "hi", the string is "ab回复cd：hi", so the first span covers
                // 0 to 2 and the second 4 to 6.
                SpannableString spannableString = new SpannableString(holder.tv_reply.getText().toString());
                //设置前景色为蓝色
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, bean.reply.get(position).mUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), bean.reply.get(position).mUser.userName.length() + 2, bean.reply.get(position).mUser.userName.length() + 2 + bean.reply.get(position).toUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_reply.setText(spannableString);
            } else {
                holder.tv_reply.setText(bean.reply.get(position).text);
            }
        }

        // The listener is set on every bind, not only on inflate, so its captured position always
        // matches the row now shown.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Rows are told apart by position: the "查看" row (index 2) opens the full comment
                // list for this comment instead of the reply popup.
                if (position == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.commenId);
                    bundle.putString("type", laiyuan);
                    bundle.putString("ti_id", ti_id);
                    bundle.putString("iszan", bean.is_zan);
                    MyApplication.openActivity(context, DaTiQBPLActivity.class, bundle);
                } else {
                    showCommentDialog(bean.reply.get(position));
                }
            }
        });

        // Runs after the reply text is set so that, at index 2, the link text replaces it; the
        // divider view is shown only on that row and hidden again on recycled rows elsewhere.
        if (position == 2) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("查看" + bean.pingNum + "条评论");
            SpannableString spannableString = new SpannableString(holder.tv_reply.getText().toString());
            //设置前景色为蓝色
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, holder.tv_reply.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_reply.setText(spannableString);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHoler {
        TextView tv_reply;
        View view;
    }

    //弹出评论窗口
    private void showCommentDialog(final SchoolPostCommentListResultBean.SchoolPostReplyBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        //初始化diy小窗口，并设置窗口的宽高。
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);//加上这句话，点击返回键后窗口便会消失
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // The hint names the author of the tapped reply, with an empty name when mUser is null.
        commentText.setHint("回复@" + (bean.mUser != null ? bean.mUser.userName : "") + "：");
        dialotPopwindow2.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 20);
        //评论
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before validation, so empty input still dismisses it and only a
                // toast remains.
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(bean, commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The button color turns active only past two characters, while the click handler
                // accepts any non-empty trimmed text; "ok" keeps the grey color yet is sent.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }

    /**
     * Shows the progress dialog and posts the reply to replyPath with the current user id, the
     * tapped reply's commenId as p_id, and the text as info.
     */
    private void submit(SchoolPostCommentListResultBean.SchoolPostReplyBean bean, String commentContent) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example-host.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", bean.commenId)
                .addParams("info", commentContent)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                // An empty String on the default EventBus is the reload signal for
                                // any subscriber taking a String, so DTPingLunDetailActivity
                                // fetches its list again from page 1.
                                EventBus.getDefault().post("");
                                notifyDataSetChanged();
                            } else {
                                // Error text is read from the "mas" key; a response without that
                                // key throws here and is only logged.
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
