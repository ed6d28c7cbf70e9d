/*
 * Backs a list of up to three replies shown under one forum or question comment. setBean supplies
 * the parent comment, whose reply list and pingNum drive getCount and getView. setType or
 * setTypeFormDatiCom picks the endpoint stored in replyPath and must run before any row is
 * clicked, and setView gives the anchor for the reply popup. Tapping a reply row opens a bottom
 * popup whose text submit posts to replyPath; a successful post broadcasts an empty string on
 * EventBus. When more than two replies exist, the third row becomes a link that opens
 * SchoolAllReplyActivity with the parent comment's details.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentBean;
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

public class MyPostReplyBasedaapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the items getItem returns; setList replaces this reference rather than copying the
     * entries.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list = new ArrayList<>();
    /**
     * Set by either setter and forwarded in the bundle for forum comments, while question comments
     * always send 10 instead.
     */
    private int type;
    private String replyPath;// 回复评论请求
    private String zanPath; // 点赞请求路径
    private BottomSheetDialog dialog;
    private View anchorView;
    private String zan;// 点赞数
    /**
     * The parent comment: its reply list fills the rows and its pingNum sets the row count, so it
     * must be set before the list asks for a count.
     */
    private SchoolPostCommentListResultBean.SchoolPostCommentBean bean;
    /**
     * Read only when opening the full reply screen for a question comment, where it supplies the
     * id, time, text and author.
     */
    private CommentBean commentBean;
    /**
     * Parsed with Integer.valueOf into daTiComType; null sends 0, and a non-numeric value throws
     * NumberFormatException.
     */
    private String laiyuan;
    private SchoolPostCommentListResultBean.SchoolPostCommentBean replyBean;

    public MyPostReplyBasedaapter(Context context) {
        this.context = context;
    }

    /**
     * Maps forum type 3 to forumsc, 1 to forum, and any other value, including 0, to forumjy;
     * zanPath is left unchanged.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 3) {
            replyPath = "forumsc/add_ping";
        } else if (type == 1) {
            replyPath = "forum/add_ping";
        } else {
            replyPath = "forumjy/add_ping";
        }
    }

    /**
     * Question-comment variant: type 5 uses shitien, 6 uses shitizz and any other value uses
     * shiti, for both the reply and like endpoints. The click handler treats any replyPath other
     * than the three forum paths as this case.
     */
    public void setTypeFormDatiCom(int type, CommentBean commentBean, SchoolPostCommentListResultBean.SchoolPostCommentBean replyBean) {
        this.commentBean = commentBean;
        this.type = type;
        this.replyBean = replyBean;
        if (type == 5) {
            replyPath = "shitien/add_ping1";
            zanPath = "shitien/p_d_zan";
        } else if (type == 6) {
            replyPath = "shitizz/add_ping1";
            zanPath = "shitizz/p_d_zan";
        } else {
            replyPath = "shiti/add_ping1";
            zanPath = "shiti/p_d_zan";
        }
    }

    public void setView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setBean(SchoolPostCommentListResultBean.SchoolPostCommentBean bean) {
        this.bean = bean;
    }

    /**
     * Normalises the like count so that null or an empty string becomes "0".
     */
    public void setZan(String zan) {
        if (zan == null || zan.length() < 1) {
            this.zan = "0";
        } else {
            this.zan = zan;
        }
    }

    public void setLY(String laiyuan) {
        this.laiyuan = laiyuan;
    }

    public List<SchoolPostCommentListResultBean.SchoolPostReplyBean> getList() {
        return list;
    }

    public void setList(List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads bean without a null check, so setBean must come first. Example: pingNum "5" gives
        // 3 rows, the last one becoming the "查看5条评论" link; pingNum "2" gives bean.reply.size(); a
        // non-numeric pingNum makes parseInt throw.
        if (bean.reply == null) {
            return 0;
        } else {
            if (TextUtils.isEmpty(bean.pingNum)) {
                return 0;
            } else {
                if (Integer.parseInt(bean.pingNum) > 2) {
                    return 3;
                } else {
                    return bean.reply.size();
                }
            }
        }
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
     * Converts dp to pixels using the display density and truncates the result; 6dp at density 2.0
     * gives 12px.
     */
    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoler holder = null;
        // Padding and view lookups happen only when a row is first inflated; a recycled row reuses
        // the holder stored in its tag.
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
        if (bean != null) {
            // Row text is cleared, then set only when both users are present.
            holder.tv_reply.setText("");
            // Empty names are replaced by "" on the bean itself, so the span lengths below are
            // never taken on null.
            if (bean.reply.get(i).mUser != null && bean.reply.get(i).toUser != null) {
                if (TextUtils.isEmpty(bean.reply.get(i).mUser.userName)) {
                    bean.reply.get(i).mUser.userName = "";
                }
                if (TextUtils.isEmpty(bean.reply.get(i).toUser.userName)) {
                    bean.reply.get(i).toUser.userName = "";
                }
                holder.tv_reply.setText(bean.reply.get(i).mUser.userName + "回复" + bean.reply.get(i).toUser.userName + "：" + bean.reply.get(i).text);
                SpannableString styledText = new SpannableString(holder.tv_reply.getText().toString());
                // With mUser "Ann" and toUser "Bo", the text is "Ann回复Bo：...". The first span
                // covers 0..3, and the second covers 5..7, since +2 skips the two characters of
                // "回复".
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, bean.reply.get(i).mUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), bean.reply.get(i).mUser.userName.length() + 2, bean.reply.get(i).mUser.userName.length() + 2 + bean.reply.get(i).toUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_reply.setText(styledText);
            }
        }
        // A new listener is attached on every bind, so the captured position i matches the row
        // currently shown.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 2 is the row that gets the "查看" label written further down.
                if (i == 2) {
                    // The forum paths come from setType and build the bundle from bean alone. Any
                    // other path came from setTypeFormDatiCom and takes id, time, text and author
                    // from commentBean, while school name, type name and like state still come
                    // from bean.
                    if (replyPath.equals("forumsc/add_ping") || replyPath.equals("forum/add_ping") || replyPath.equals("forumjy/add_ping")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.commenId);
                        bundle.putString("createTime", bean.createTime);
                        bundle.putString("text", bean.text);
                        bundle.putString("userName", bean.mUser.userName);
                        bundle.putString("img", bean.mUser.img);
                        bundle.putInt("type", type);
                        bundle.putString("userId", bean.mUser.userId);
                        bundle.putString("sc_name", bean.mUser.sc_name);
                        bundle.putString("type_name", bean.mUser.type_name);
                        bundle.putString("iszan", bean.is_zan + "");
                        bundle.putString("zannum", bean.zanNum + "");
                        MyApplication.openActivity(context, SchoolAllReplyActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", commentBean.id);
                        bundle.putString("createTime", commentBean.time);
                        bundle.putString("text", commentBean.info);
                        bundle.putString("userName", commentBean.u_name);
                        bundle.putString("img", commentBean.u_pic);
                        bundle.putInt("type", 10);
                        if (laiyuan != null) {
                            bundle.putInt("daTiComType", Integer.valueOf(laiyuan));
                        } else {
                            bundle.putInt("daTiComType", 0);
                        }
                        bundle.putString("ti_id", commentBean.ti_id);
                        bundle.putString("userId", commentBean.user_id);
                        bundle.putString("sc_name", bean.mUser.sc_name);
                        bundle.putString("type_name", bean.mUser.type_name);
                        bundle.putString("iszan", bean.is_zan + "");
                        bundle.putString("zannum", bean.zanNum + "");
                        MyApplication.openActivity(context, SchoolAllReplyActivity.class, bundle);
                    }
                } else {
                    // Other rows reply to the tapped reply itself, which becomes the p_id parent
                    // in submit.
                    showCommentDialog(bean.reply.get(i));
                }
            }
        });
        // Runs after the user-name text is set, so on row 2 the reply text is overwritten by the
        // count link, coloured across its full length. The holder's extra view is shown only on
        // that row, and recycled rows hide it again.
        if (i == 2) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("查看" + bean.pingNum + "条评论");
            SpannableString styledText = new SpannableString(holder.tv_reply.getText().toString());
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, holder.tv_reply.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_reply.setText(styledText);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHoler {
        TextView tv_reply;
        View view;
    }

    /**
     * Needs anchorView from setView: the popup is placed at the bottom of that view's window,
     * raised by 20 pixels.
     */
    private void showCommentDialog(SchoolPostCommentListResultBean.SchoolPostReplyBean bean) {
        // 底部弹出评论框
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog, null);
        // Created non-focusable, then made focusable so the EditText can take keyboard input;
        // touches outside the popup dismiss it.
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        TextView bt_comment = view.findViewById(R.id.tv_finish);
        // 显示PopupWindow
        dialotPopwindow2.showAtLocation(anchorView, Gravity.BOTTOM, 0, 20);
        // 评论
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the text is checked, so an empty or blank entry closes
                // it and only shows the toast.
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // 发布评论
                    if (!replyPath.equals("") && !replyPath.equals("") && !replyPath.equals("")) {
                        submit(bean, commentContent, SharedPreferencesUtil.getSharePreStr(context, "userId"));
                    }else {
                        submit(bean, commentContent);
                    }
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 回复某条评论
    private void submit(SchoolPostCommentListResultBean.SchoolPostReplyBean bean, String info, String uid) {
        // Posts p_id (the tapped reply's commenId), info and uid to the base URL plus replyPath,
        // sending MyApplication.access_token as a bearer token.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", bean.commenId)
                .addParams("info", info)
                .addParams("uid", uid)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Success is signalled by the string "200" in ret; any other value
                            // shows the server's mas text. On success an empty-string event is
                            // posted on EventBus so subscribers can reload.
                            if (obj.getString("ret").equals("200")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                EventBus.getDefault().post("");
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 回复某条评论
    private void submit(SchoolPostCommentListResultBean.SchoolPostReplyBean bean, String info) {
        // Same request and response handling as the three-argument overload, minus the uid
        // parameter.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", bean.commenId)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                EventBus.getDefault().post("");
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
