/*
 * Shows a RecyclerView list of replies under a comment and lets the user reply, like ("zan") or
 * dislike ("cai") each one over HTTP. onBindViewHolder fills each row from the shared list and
 * wires click handlers that pass the row's position into onZan, onCai or showCommentDialog. The
 * vote calls rewrite is_zan and zanNum on the list item after a "200" reply, then redraw every
 * row. Submitting the popup posts a reply to the path chosen by setType, so setType has to run
 * before a reply is sent. A long press on a row's text is handed to the listener set from outside.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.SchoolPostCommentListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.mine.PersonalLetterActivity;
import com.calvevia.app.util.SharedPreferencesUtil;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QuanBuPingLunAdapter extends RecyclerView.Adapter<QuanBuPingLunAdapter.NyViewholder> {

    /**
     * Activity, not plain Context, because it is used to inflate rows and popups, open the profile
     * screen and show progress dialogs.
     */
    private Activity context;
    /**
     * Held by reference, not copied, so the caller's later changes and this adapter's vote updates
     * act on the same list.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list;
    /**
     * View the reply popup is shown against; it only needs to be attached to the window.
     */
    private View popupAnchor;
    /**
     * Section code 1 to 4, which selects the server path prefix for replies, likes and dislikes.
     */
    private int type;
    private String replyPath;
    /**
     * Any type other than 1 to 4 leaves replyPath unchanged, and that is null until a valid type
     * is set.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            replyPath = "lnzt/add_lnzt_ping";
        }else if (type == 2){
            replyPath = "mnks/add_mnks_ping";
        }else if (type == 3){
            replyPath = "document/add_document_ping";
        }else if (type == 4){
            replyPath = "nonu/add_nonu_ping";
        }
    }

    public QuanBuPingLunAdapter(Activity context, List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list, View popupAnchor) {
        this.context = context;
        this.list = list;
        this.popupAnchor = popupAnchor;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent but without attaching, so RecyclerView adds the row itself and
        // the layout params come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_school_all_reply, viewGroup, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // Rows with an avatar URL show the loaded image; rows with none hide it and show the td
        // view in its place.
        if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
            holder.image.setVisibility(View.VISIBLE);
            holder.td.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.td.setVisibility(View.VISIBLE);
        }
        // The handlers capture the bound position and look up the item only at click time.
        holder.image.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("userId",list.get(position).mUser.userId);
            MyApplication.openActivity(context, PersonalLetterActivity.class,bundle);

        });
        holder.tv_authName.setText(list.get(position).mUser.userName);
        // The text is built as a two-character prefix, the target user's name, a full-width colon,
        // then the reply body.
        holder.tv_text.setText("回复" + list.get(position).toUser.userName + "：" + list.get(position).text);
        if (list.get(position).zanNum != null) {
            holder.tvZC.setText(list.get(position).zanNum + "");
        } else {
            holder.tvZC.setText("0");
        }
        holder.zan.setVisibility(View.GONE);
        holder.cai.setVisibility(View.GONE);
        holder.tvZC.setVisibility(View.GONE);

        // The span is laid over a plain copy of the text just set. For a name "Amy" it covers
        // indices 2 to 5, which colours only the name after the prefix.
        SpannableString msp = new SpannableString(holder.tv_text.getText().toString());
        // The span is skipped when the name is null or empty, and then the uncoloured text set
        // above stays.
        if (!TextUtils.isEmpty(list.get(position).toUser.userName)) {
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 2, 2 + list.get(position).toUser.userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_text.setText(msp);
        }
        // is_zan "0" means no vote and "1" means liked; any other non-empty value shows the
        // dislike icon as selected.
        if (!TextUtils.isEmpty(list.get(position).is_zan)) {

            if (list.get(position).is_zan.equals("0")) {
                holder.zan.setImageResource(R.mipmap.ic_zan_no);
                holder.cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (list.get(position).is_zan.equals("1")) {
                holder.zan.setImageResource(R.mipmap.ic_zan_yes);
                holder.cai.setImageResource(R.mipmap.ic_cai_no);
            } else {
                holder.zan.setImageResource(R.mipmap.ic_zan_no);
                holder.cai.setImageResource(R.mipmap.ic_cai_yes);
            }
        }


        if (list.get(position).mUser.type_name != null) {
            holder.xux.setText(list.get(position).mUser.type_name);
            holder.xux.setVisibility(View.VISIBLE);
        } else {
            holder.xux.setVisibility(View.GONE);
            holder.xux.setText("");
        }
        if (list.get(position).mUser.sc_name != null) {
            // School name and creation time are joined with no separator. With sc_name null,
            // string concatenation still turns a null createTime into the text "null".
            holder.xuexiao.setText(list.get(position).mUser.sc_name + list.get(position).createTime);
        } else {
            holder.xuexiao.setText("" + list.get(position).createTime);
        }

        holder.zcll.setVisibility(View.GONE);
        // A reply goes to this row's commenId, and the hint names the row's author.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(list.get(position).commenId, list.get(position).mUser.userName);
            }
        });
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lnzt path is the fallback, kept when type is outside 1 to 4.
                String url ="lnzt/add_cai";
                if (type == 1){
                    url = "lnzt/add_cai";
                }else if (type == 2){
                    url = "mnks/add_cai";
                }else if (type == 3){
                    url = "document/add_cai";
                }else if (type == 4){
                    url = "nonu/add_cai";
                }
                // Dislike action codes: "0" sends 1, "1" (liked) sends 3 and "2" sends 2. Any
                // other is_zan value, or null, sends nothing.
                if (list.get(position).is_zan != null) {
                    if (list.get(position).is_zan.equals("0")) {
                        onCai(url,list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {
                        onCai(url,list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {
                        onCai(url,list.get(position).commenId, 2, position);
                    }
                }
            }
        });
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with dislike, the lnzt path is kept when type is outside 1 to 4.
                String url = "lnzt/add_zan";
                if (type == 1){
                    url = "lnzt/add_zan";
                }else if (type == 2){
                    url = "mnks/add_zan";
                }else if (type == 3){
                    url = "document/add_zan";
                }else if (type == 4){
                    url = "nonu/add_zan";
                }
                // Like action codes: "0" sends 1, "1" sends 2 and "2" (disliked) sends 3, so a
                // second tap on the same icon sends the undo code.
                if (list.get(position).is_zan != null) {
                    if (list.get(position).is_zan.equals("0")) {
                        onZan(url,list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {
                        onZan(url,list.get(position).commenId, 2, position);
                    } else if (list.get(position).is_zan.equals("2")) {
                        onZan(url,list.get(position).commenId, 3, position);
                    }
                }
            }
        });

        holder.tv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // No null check here, so setOnItemLongClickLisetener must be called before any
                // long press. Returning true consumes the press so no click follows.
                onItemLongClickLisetener.onLongClicks(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once, so binding does not search the layout again on every scroll.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView tv_authName;
        TextView tv_addtime;
        TextView tv_text;
        TextView tv_reply;
        CircleImageView td;
        TextView xux;
        TextView xuexiao;
        TextView tvZC;
        ImageView zan, cai;
        LinearLayout zcll;
        RelativeLayout rl_container;

        public NyViewholder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.tv_authName = itemView.findViewById(R.id.tv_authName);
            this.tv_addtime = itemView.findViewById(R.id.tv_addtime);
            this.tv_text = itemView.findViewById(R.id.tv_text);
            this.tv_reply = itemView.findViewById(R.id.tv_reply);
            this.td = itemView.findViewById(R.id.td);
            this.xux = itemView.findViewById(R.id.xux1);
            this.xuexiao = itemView.findViewById(R.id.xuexiao1);
            this.tvZC = itemView.findViewById(R.id.tv_zan_num);
            this.zan = itemView.findViewById(R.id.iv_zan);
            this.cai = itemView.findViewById(R.id.iv_cai);
            this.zcll = itemView.findViewById(R.id.zcll);

        }
    }

    /**
     * Sends a dislike action for one comment and, after a "200" reply, sets the item's state
     * directly rather than re-reading it.
     */
    private void onCai(String url,String commenId, int actionType, int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.app-server.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", commenId)
                .addParams("type", actionType + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    // A ret other than "200" leaves the item unchanged. A body that is not JSON or
                    // has no ret key is printed and also leaves it unchanged, and neither case
                    // shows a message.
                    if (!new JSONObject(response).getString("ret").equals("200")) return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Codes 1 and 3 leave the item disliked ("2") with count "-1", and code 2 clears
                // it to "0" with count "0". The count is overwritten with these fixed values, not
                // added to the old one.
                if (actionType == 1) {
                    list.get(position).is_zan = "2";
                    list.get(position).zanNum = "-1";
                } else if (actionType == 2) {
                    list.get(position).is_zan = "0";
                    list.get(position).zanNum = "0";
                } else if (actionType == 3) {
                    list.get(position).is_zan = "2";
                    list.get(position).zanNum = "-1";
                }
                // Redraws every row, not just the changed position.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Counterpart of onCai for likes, using the same request parameters and the same check on
     * "ret".
     */
    private void onZan(String url,String id, int actionType, int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.app-server.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", id)
                .addParams("type", actionType + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    if (!new JSONObject(response).getString("ret").equals("200")) return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Codes 1 and 3 leave the item liked ("1") with count "1", and code 2 clears it to
                // "0" with count "0", again as fixed values.
                if (actionType == 1) {
                    list.get(pos).is_zan = "1";
                    list.get(pos).zanNum = "1";
                } else if (actionType == 2) {
                    list.get(pos).is_zan = "0";
                    list.get(pos).zanNum = "0";
                } else if (actionType == 3) {
                    list.get(pos).is_zan = "1";
                    list.get(pos).zanNum = "1";
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds a reply popup for the given comment id; the text box, send button and delayed
     * keyboard call all belong to this one popup.
     */
    private void showCommentDialog(final String id, String userName) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Focusable so the EditText can take keyboard input; with outside touch enabled as well, a
        // tap outside closes the popup.
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);

        final EditText commentText = (EditText) view
                .findViewById(R.id.edit_content);

        final TextView bt_comment = (TextView) view
                .findViewById(R.id.tv_finish);

        commentText.setHint("回复@" + userName + "：");

        // Anchored to popupAnchor at the bottom of the window, raised 20 pixels.
        dialotPopwindow2.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 20);

        // The popup is closed before the text is read, and the EditText still holds its content.
        // Text that is empty after trimming shows a toast instead of a request.
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    DaTiSubmit(id,commentContent);
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colour only: the button turns orange above two characters (e.g. "abc") and grey
                // at two or fewer (e.g. "ab"). Sending depends only on the trimmed text not being
                // empty.
                if ((!TextUtils.isEmpty(s)) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Waits 300 ms before focusing and showing the keyboard, so the popup is on screen when
        // the request is made.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    /**
     * Posts the reply to the path chosen by setType, with the user id read from shared preferences
     * rather than MyApplication.id.
     */
    private void DaTiSubmit(String id, String info) {
        OkHttpUtils.post().url("https://new.app-server.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success is ret "200", and on failure the message is read from "mas". A
                    // malformed response or a missing key is printed and a failure notice shown.
                    if (obj.getString("ret").equals("200")) {
                        ToastUtil.showToast("评论成功");
                        notifyDataSetChanged();
                        // Posts an empty String event on the default EventBus, so any subscriber
                        // to String events can react to the new reply.
                        EventBus.getDefault().post("");
                    } else {
                        ToastUtil.showToast(obj.getString("mas"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("评论失败");
                }
            }
        });
    }

    /**
     * Like DaTiSubmit, but it shows a progress dialog, sends no uid, posts no event, and on a
     * parse error prints only, with no toast.
     */
    private void submit(String id, String info) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://new.app-server.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", info)
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("ret").equals("200")) {
                        ToastUtil.showToast("评论成功");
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

    /**
     * Declared here, but the stored listener and the setter use the type from
     * DTPingLunDetailAdapter.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int pos);
    }

    private DTPingLunDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener;


    /**
     * Replaces any earlier listener; the value is used as-is on the next long press.
     */
    public void setOnItemLongClickLisetener(DTPingLunDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }
}
