/*
 * Adapter for the reply rows under one comment, each drawn as "sender回复receiver：text" with both
 * names colored. setTypeFormDatiCom must be called before rows are shown, because it supplies the
 * reply list, the comment info and the endpoint chosen by type. setView supplies the anchor for
 * the reply popup. Tapping a row opens a popup whose text is posted by submit, and after success
 * the adapter posts an empty string on EventBus, which DatiAllReplyActivity uses to reload. The
 * row at index 2 instead becomes a link that opens QuanBuPingLunActivity for the whole comment.
 */
package com.calvevia.app.ui.pinglunhuifu;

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
import com.calvevia.app.bean.PingLunDataBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 评论回复列表adapter
 */

public class MyPingLunReplyBasedaapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setTypeFormDatiCom points it at replyBean.reply.
     * getView reads that same reply list through replyBean.
     */
    private List<PingLunDataBean.InfoBean.SchoolPostReplyBean> list = new ArrayList<>();

    /**
     * Anchor view for showAtLocation; setView must be called before any row is tapped.
     */
    private View ll;

    /**
     * Set only for types 1 to 4; other types leave it as it was, null on a fresh adapter.
     */
    private String replyPath;

    private String tiid;
    private int type;

    private PingLunDataBean.InfoBean replyBean;

    public MyPingLunReplyBasedaapter(Context context) {
        this.context = context;
    }

    public void setView(View ll) {
        this.ll = ll;
    }

    /**
     * Maps type 1 to lnzt, 2 to mnks, 3 to document and 4 to nonu. list becomes the very object
     * held in replyBean.reply, so changes through either reference are seen by both.
     */
    public void setTypeFormDatiCom(int type, String tiid, PingLunDataBean.InfoBean replyBean) {
        this.tiid = tiid;
        this.type = type;
        this.replyBean = replyBean;
        this.list = replyBean.reply;

        if (type == 1) {
            replyPath = "lnzt/add_lnzt_ping";
        } else if (type == 2) {
            replyPath = "mnks/add_mnks_ping";
        } else if (type == 3) {
            replyPath = "document/add_document_ping";
        } else if (type == 4) {
            replyPath = "nonu/add_nonu_ping";
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private class ViewHoler {
        TextView tv_reply;
        View view;
    }

    /**
     * Converts dp to pixels with the display density, truncating the result: 6 dp at density 1.5
     * gives 9 px, and at 2.75 gives 16 (16.5 truncated).
     */
    private int dipToPixels(int dip) {
        Resources r = context.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return (int) px;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holder = null;
        // Rows are recycled. A new row gets its 6 dp padding and holder once, and reused rows take
        // the holder back from their tag.
        if (convertView == null) {
            holder = new ViewHoler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_post_reply, parent, false);
            convertView.setPadding(dipToPixels(6), dipToPixels(6),
                    dipToPixels(6), dipToPixels(6));
            holder.tv_reply = convertView.findViewById(R.id.tv_reply);
            holder.view = convertView.findViewById(R.id.view_item_myPostReply);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();

        }

        // Text is built only when both users exist. Otherwise the row's text is cleared.
        if (replyBean != null) {
            if (replyBean.reply != null) {
                if (replyBean.reply.size() >= 1) {
                    if (replyBean.reply.get(position).mUser == null || replyBean.reply.get(position).toUser == null) {
                        holder.tv_reply.setText("");
                    } else {
                        // Empty or null names are written back as "" into the data itself, so the
                        // span length math below never sees null.
                        if (TextUtils.isEmpty(replyBean.reply.get(position).mUser.userName)) {
                            replyBean.reply.get(position).mUser.userName = "";
                        }

                        if (TextUtils.isEmpty(replyBean.reply.get(position).toUser.userName)) {
                            replyBean.reply.get(position).toUser.userName = "";
                        }

                        holder.tv_reply.setText(replyBean.reply.get(position).mUser.userName + "回复" + replyBean.reply.get(position).toUser.userName + "：" + replyBean.reply.get(position).text);

                        SpannableString spannableString = new SpannableString(holder.tv_reply.getText().toString());
                        // Span offsets count characters. For sender "ab" and receiver "cde" the
                        // text is ab回复cde：…, so the first span covers 0–2 and the second skips the
                        // two characters of 回复 to cover 4–7.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, replyBean.reply.get(position).mUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), replyBean.reply.get(position).mUser.userName.length() + 2, replyBean.reply.get(position).mUser.userName.length() + 2 + replyBean.reply.get(position).toUser.userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_reply.setText(spannableString);
                    }
                }
            }
        }

        // A new listener is set on every bind because recycled rows change position; the captured
        // position picks the branch.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decided by position: the link row set below (index 2) opens the full comment list.
                if (position == 2) {
                    Bundle bundle = new Bundle();
                    // The bundle carries the comment id, its is_zan flag, the adapter's type and
                    // the tiid given to setTypeFormDatiCom.
                    bundle.putString("id", replyBean.commenId);
                    bundle.putString("iszan", replyBean.is_zan);
                    bundle.putInt("type", type);
                    bundle.putString("ti_id", tiid);
                    MyApplication.openActivity(context, QuanBuPingLunActivity.class, bundle);
                } else {
                    showCommentDialog(replyBean.reply.get(position));
                }
            }
        });

        // Index 2 replaces whatever reply text was built above with a fully colored count, so
        // pingNum 7 shows 查看7条评论. Both branches set the divider's visibility, so a recycled row
        // never keeps the other state.
        if (position == 2) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tv_reply.setText("查看" + replyBean.pingNum + "条评论");

            SpannableString spannableString = new SpannableString(holder.tv_reply.getText().toString());
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 0, holder.tv_reply.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_reply.setText(spannableString);
        } else {
            holder.view.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 回复评论
     *
     * @param bean
     */
    private void showCommentDialog(PingLunDataBean.InfoBean.SchoolPostReplyBean bean) {
        // A new popup per tap. The hint names the reply's sender, or reads just 回复@： when mUser is
        // null.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        TextView bt_comment = view.findViewById(R.id.tv_finish);
        commentText.setHint("回复@" + (bean.mUser != null ? bean.mUser.userName : "") + "：");
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the check, so an empty trimmed text shows the toast with
                // the popup already gone.
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // An empty path selects the request without uid. The paths set by
                    // setTypeFormDatiCom are all non-empty, so types 1–4 also send the stored
                    // userId.
                    if (replyPath.equals("") || replyPath.equals("") || replyPath.equals("")) {
                        submit(bean, commentContent);
                    } else {
                        submit(bean, commentContent, SharedPreferencesUtil.getSharePreStr(context, "userId"));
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
                // Only recolors the button. More than 2 characters, counting spaces, turns it
                // orange, so "abc" is orange and "ab" grey; the click handler does not check
                // length.
                if (!TextUtils.isEmpty(charSequence)) {
                    if (charSequence.length() > 2) {
                        bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                    } else {
                        bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                    }
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The 300 ms delay gives the just-shown popup time to take window focus before the
        // keyboard is requested.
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

    // 提交评论
    private void submit(PingLunDataBean.InfoBean.SchoolPostReplyBean commtBean, String info, String userId) {
        // Posts the tapped reply's commenId as p_id, the text, and the userId read from shared
        // preferences to replyPath.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commtBean.commenId)
                .addParams("info", info)
                .addParams("uid", userId)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        // The empty-string event reaches every String subscriber on the default
                        // bus. notifyDataSetChanged then redraws from the current list, which this
                        // request does not change.
                        EventBus.getDefault().post("");
                        notifyDataSetChanged();
                    } else {
                        // Any other ret shows the server's mas message; parsing errors and missing
                        // keys are printed and otherwise ignored.
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 提交评论
    private void submit(PingLunDataBean.InfoBean.SchoolPostReplyBean commtBean, String info) {
        // Same request and response handling as the three-argument submit, but without the uid
        // parameter.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commtBean.commenId)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        EventBus.getDefault().post("");
                        notifyDataSetChanged();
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
