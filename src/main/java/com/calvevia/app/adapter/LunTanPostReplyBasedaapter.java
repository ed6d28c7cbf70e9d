/*
 * Fills a list of replies under one forum comment, drawing each reply as a coloured
 * "sender回复receiver：text" line and turning position 2 into a link that opens the full reply
 * screen. setTypeFormDatiCom must run first: it stores the comment, its reply list, the post id
 * and the server path chosen from type. The host must also pass an anchor view through setView
 * before any reply row is tapped. Tapping any other row opens a bottom popup editor, and its send
 * button posts the text to replyPath; on a "200" result an empty-string EventBus event is
 * broadcast.
 */
package com.calvevia.app.adapter;

import android.content.Context;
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
import com.calvevia.app.ui.luntan.SchoolAllReplyActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LunTanPostReplyBasedaapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before setTypeFormDatiCom; afterwards it is the same list
     * object as bean.reply, which getView indexes directly, so counts and positions match.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list = new ArrayList<>();
    private SchoolPostCommentListResultBean.SchoolPostCommentBean bean;
    /**
     * Selects replyPath in setTypeFormDatiCom and is forwarded as "type" to
     * SchoolAllReplyActivity.
     */
    private int type;
    /**
     * Anchor for the reply popup's showAtLocation; it must be set through setView before
     * showCommentDialog runs.
     */
    private View ll;
    /**
     * replyPath is appended to the base URL in both submit methods; tiid is sent as "tieziid" when
     * the full reply list is opened.
     */
    private String replyPath, tiid;

    public LunTanPostReplyBasedaapter(Context context) {
        this.context = context;
    }

    /**
     * Type 3 maps to forumsc/add_ping, type 1 to forum/add_ping, and every other value, such as 2
     * or 0, to forumjy/add_ping. mTihaoBean must be non-null, because its reply list is read here.
     */
    public void setTypeFormDatiCom(int type, String tiid, SchoolPostCommentListResultBean.SchoolPostCommentBean mTihaoBean) {
        this.tiid = tiid;
        this.type = type;
        this.bean = mTihaoBean;
        this.list = mTihaoBean.reply;
        if (type == 3) {
            replyPath = "forumsc/add_ping";
        } else if (type == 1) {
            replyPath = "forum/add_ping";
        } else {
            replyPath = "forumjy/add_ping";
        }
    }

    public void setView(View ll) {
        this.ll = ll;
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

    /**
     * Converts density-independent pixels to pixels for this screen; for example 6 dp at density
     * 2.0 gives 12, and fractional results are truncated by the int cast.
     */
    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHoler holder;
        // Inflates and pads only when no recycled view is given; otherwise the ViewHoler stored in
        // the tag is reused, so padding and view lookups happen once per row view.
        if (view == null) {
            holder = new ViewHoler();
            view = LayoutInflater.from(context).inflate(R.layout.item_my_post_reply, viewGroup, false);
            view.setPadding(dipToPixels(6), dipToPixels(6), dipToPixels(6), dipToPixels(6));
            holder.tv_reply = view.findViewById(R.id.tv_reply);
            holder.view = view.findViewById(R.id.view_item_myPostReply);
            view.setTag(holder);
        } else {
            holder = (ViewHoler) view.getTag();
        }

        // Rows whose reply lacks either user get empty reply text.
        if (bean != null && bean.reply.get(i).mUser != null && bean.reply.get(i).toUser != null) {
            if (TextUtils.isEmpty(bean.reply.get(i).mUser.userName)) {
                bean.reply.get(i).mUser.userName = "";
            }
            if (TextUtils.isEmpty(bean.reply.get(i).toUser.userName)) {
                bean.reply.get(i).toUser.userName = "";
            }
            // Builds, for example, "Ann回复Bo：hi" from sender Ann, receiver Bo and text hi; empty
            // names were replaced with "" above so the text never contains null for a name.
            holder.tv_reply.setText(bean.reply.get(i).mUser.userName + "回复" + bean.reply.get(i).toUser.userName + "：" + bean.reply.get(i).text);
            SpannableString textSpan = new SpannableString(holder.tv_reply.getText().toString());
            // Colours the sender name; for Ann that is characters 0 to 3.
            textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, bean.reply.get(i).mUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The +2 skips the two characters of 回复 after the sender, so for Ann and Bo the
            // receiver span runs from 5 to 7.
            textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), bean.reply.get(i).mUser.userName.length() + 2,
                    bean.reply.get(i).mUser.userName.length() + 2 + bean.reply.get(i).toUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_reply.setText(textSpan);
        } else {
            holder.tv_reply.setText("");
        }

        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch is chosen by position. Only the link row at position 2 opens
                // SchoolAllReplyActivity with bean, type and tieziid.
                if (i == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putInt("type", type);
                    bundle.putString("tieziid", "" + tiid);
                    MyApplication.openActivity(context, SchoolAllReplyActivity.class, bundle);
                } else {
                    showCommentDialog(bean.reply.get(i));
                }
            }
        });
        // Position 2 replaces the reply text set above with a "查看N条评论" link built from
        // bean.pingNum, coloured over its whole length, and shows the divider view; every other
        // row hides that view again so a recycled row does not keep it visible.
        if (i == 2) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("查看" + bean.pingNum + "条评论");
            SpannableString textSpan = new SpannableString(holder.tv_reply.getText().toString());
            textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, holder.tv_reply.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_reply.setText(textSpan);
        } else {
            holder.view.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * The parameter bean is the tapped reply and shadows the adapter field; its commenId becomes
     * p_id in submit. The popup opens at the bottom of ll, 20 px up, and is focusable and
     * outside-touchable so a tap outside closes it.
     */
    private void showCommentDialog(final SchoolPostCommentListResultBean.SchoolPostReplyBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);

        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // The hint names the reply's sender, or reads "回复@：" when mUser is null.
        commentText.setHint("回复@" + (bean.mUser != null ? bean.mUser.userName : "") + "：");
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        //提交评论
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before validation, so empty input also closes the editor
                // and then only shows the toast.
                dialotPopwindow2.dismiss();
                // Trimmed, so input of only spaces counts as empty here even though the send
                // button already switched to the active background.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // replyPath is non-empty after setTypeFormDatiCom, so in that case the uid
                    // overload runs with the userId read from shared preferences.
                    if (!replyPath.equals("") && !replyPath.equals("") && !replyPath.equals("")) {
                        submit(bean, commentContent, SharedPreferencesUtil.getSharePreStr(context, "userId"));
                    } else {
                        submit(bean, commentContent);
                    }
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
                // Uses the untrimmed length, so a single typed space already switches to the
                // active background.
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
        /** 这段代码作用时 点击评论按钮后，弹出输入法  同时获取焦点*/
        commentText.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The 300 ms delay lets the popup be shown before focus and the soft keyboard are
                // requested; SHOW_IMPLICIT asks for the keyboard without forcing it.
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300L);
    }

    /**
     * Shows the progress dialog, then posts p_id, info and uid with the bearer token from
     * MyApplication.access_token. A ret of "200" posts an empty string on the default EventBus for
     * listeners to react to; any other ret shows the server's "mas" text, and unparseable JSON or
     * a missing key is caught and printed.
     */
    private void submit(SchoolPostCommentListResultBean.SchoolPostReplyBean bean, String info, String uid) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.forum.example/index.php/" + replyPath).addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("p_id", bean.commenId).addParams("info", info).addParams("uid", uid).build().execute(new StrCallback() {
            @Override
            public void onResponse(String str, int id) {
                super.onResponse(str, id);
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.getString("ret").equals("200")) {
                        EventBus.getDefault().post("");
                    } else {
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request and response handling as the three-argument submit, but without the uid
     * parameter.
     */
    private void submit(SchoolPostCommentListResultBean.SchoolPostReplyBean bean, String info) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.forum.example/index.php/" + replyPath).addHeader("A-uthorization", "Bearer " + MyApplication.access_token).addParams("p_id", bean.commenId).addParams("info", info).build().execute(new StrCallback() {
            @Override
            public void onResponse(String str, int id) {
                super.onResponse(str, id);
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.getString("ret").equals("200")) {
                        EventBus.getDefault().post("");
                    } else {
                        ToastUtil.showToast(object.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Caches the two views of a row view so getView skips findViewById on reuse.
     */
    private class ViewHoler {
        TextView tv_reply;
        View view;
    }
}
