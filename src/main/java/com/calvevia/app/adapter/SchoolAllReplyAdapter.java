/*
 * Binds each reply in a forum comment thread to a row with the author's avatar or a placeholder,
 * the reply text with the target user's name colored, the author's labels and time, and a vote
 * count with like and dislike icons. setType picks the endpoint family, and replyPath feeds every
 * network call: replies post to it directly, and votes post to it with add_ping swapped for
 * add_zan or add_cai. A vote click reads the row's is_zan state to pick an action code. When the
 * server answers 200, onZan or onCai update is_zan and zanNum in the shared list and rebind.
 * Tapping reply opens a bottom popup anchored on the view given to the constructor, which sends
 * the text through submit or DaTiSubmit, and a long press on the text is passed to the listener
 * set through setOnItemLongClickLisetener.
 */
package com.calvevia.app.adapter;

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

public class SchoolAllReplyAdapter extends RecyclerView.Adapter<SchoolAllReplyAdapter.NyViewholder> {
    private Activity context;
    /**
     * Anchor for the reply popup; showCommentDialog shows the window at the bottom of this view's
     * window, so the view must be attached when reply is tapped.
     */
    private View ll;
    /**
     * Held by reference, so vote results written into these beans are seen by anyone else holding
     * the same list, and getItemCount follows its size.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list;

    /**
     * Endpoint path under the API root, always ending in add_ping; the vote paths are derived from
     * it by replacing that suffix, and it stays null until setType runs.
     */
    private String replyPath;
    private int type;

    /**
     * Type 3 maps to the forumsc path and type 1 to forum; every other value maps to forumjy. This
     * must be called before a reply or vote is sent, because both take their path from replyPath.
     */
    public void setType(int type) {
        this.type = type;
        // Example: setType(2) gives forumjy/add_ping, so votes then go to forumjy/add_zan and
        // forumjy/add_cai.
        if (type == 3) replyPath = "forumsc/add_ping";
        else if (type == 1)
            replyPath = "forum/add_ping";
            else
                replyPath = "forumjy/add_ping";
    }

    /**
     * The view is kept only as the popup anchor, and the list is stored as given, not copied.
     */
    public SchoolAllReplyAdapter(Activity context, List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list, View view) {
        this.context = context;
        this.list = list;
        ll = view;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_school_all_reply, parent, false);
        return new NyViewholder(view);
    }

    /**
     * Every listener below reads list.get(position) with the position captured at bind time, so
     * each click acts on whatever bean sits at that index when it fires; notifyDataSetChanged
     * after a vote rebinds all rows with fresh listeners.
     */
    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // Both branches set both visibilities because holders are recycled, and a row bound
        // earlier may have left either view showing.
        if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
            holder.image.setVisibility(View.VISIBLE);
            holder.td.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.td.setVisibility(View.VISIBLE);
        }

        // Only the real avatar opens the user's page with their userId; when the td placeholder
        // shows instead, this click target is hidden.
        holder.image.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", list.get(position).mUser.userId);
            MyApplication.openActivity(context, PersonalLetterActivity.class, bundle);
        });

        holder.tv_authName.setText(list.get(position).mUser.userName);
        // The text is the two-character reply prefix, then the target name, a full-width colon and
        // the reply itself, and the span below relies on this layout.
        holder.tv_text.setText("回复" + list.get(position).toUser.userName + "：" + list.get(position).text);

        // zanNum sets the count text, and is_zan sets the icons.
        if ("1".equals(list.get(position).is_zan)) {
            holder.zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.cai.setImageResource(R.mipmap.ic_cai_no);
        } else if ("2".equals(list.get(position).is_zan)) {
            holder.zan.setImageResource(R.mipmap.ic_zan_no);
            holder.cai.setImageResource(R.mipmap.ic_cai_yes);
        } else {
            holder.zan.setImageResource(R.mipmap.ic_zan_no);
            holder.cai.setImageResource(R.mipmap.ic_cai_no);
        }
        if (list.get(position).zanNum != null) {
            holder.tvZC.setText("" + list.get(position).zanNum);
        } else {
            holder.tvZC.setText("0");
        }

        // Colors from index 2 up to the name length plus 2, which covers exactly the target name
        // after the prefix. Example: the name Ann gives the span 2 to 5. With an empty name no
        // span is added, and the plain text set above stays.
        SpannableString spannableString = new SpannableString(holder.tv_text.getText().toString());
        if (!TextUtils.isEmpty(list.get(position).toUser.userName)) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 2, list.get(position).toUser.userName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_text.setText(spannableString);
        }
        // The role label shows only when type_name has at least one character; otherwise it is
        // hidden so a recycled row does not keep an old label.
        if (list.get(position).mUser.type_name != null && list.get(position).mUser.type_name.length() >= 1) {
            holder.xux.setText(list.get(position).mUser.type_name);
            holder.xux.setVisibility(View.VISIBLE);
        } else {
            holder.xux.setVisibility(View.GONE);
        }
        // With no sc_name, the line shows only the createTime.
        if (list.get(position).mUser.sc_name != null) {
            holder.xuexiao.setText(list.get(position).mUser.sc_name + " " + list.get(position).createTime);
        } else {
            holder.xuexiao.setText("" + list.get(position).createTime);
        }

        holder.zcll.setVisibility(View.VISIBLE);
        // A reply targets the row's commenId and puts the author's name into the popup hint.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(list.get(position).commenId, list.get(position).mUser.userName);
            }
        });

        // Action codes for onCai: no vote or 0 sends 1 (dislike), liked (1) sends 3 (change from
        // like to dislike), and disliked (2) sends 2 (undo). Any other is_zan value sends nothing.
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no is_zan value, the row is treated as not yet voted and a dislike is sent.
                if (list.get(position).is_zan == null || list.get(position).is_zan.length() < 1) {
                    onCai(replyPath.replace("add_ping", "add_cai"), list.get(position).commenId, 1, position);
                } else {
                    if (list.get(position).is_zan.equals("0")) {
                        onCai(replyPath.replace("add_ping", "add_cai"), list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {
                        onCai(replyPath.replace("add_ping", "add_cai"), list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {
                        onCai(replyPath.replace("add_ping", "add_cai"), list.get(position).commenId, 2, position);
                    }
                }
            }
        });
        // Action codes for onZan: no vote or 0 sends 1 (like), liked (1) sends 2 (cancel), and
        // disliked (2) sends 3 (change to like). Any other is_zan value sends nothing.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no is_zan value, the row is treated as not yet voted and a like is sent.
                if (list.get(position).is_zan == null || list.get(position).is_zan.length() < 1) {
                    onZan(replyPath.replace("add_ping", "add_zan"), list.get(position).commenId, 1, position);
                } else {
                    if (list.get(position).is_zan.equals("0")) {
                        onZan(replyPath.replace("add_ping", "add_zan"), list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {
                        onZan(replyPath.replace("add_ping", "add_zan"), list.get(position).commenId, 2, position);
                    } else if (list.get(position).is_zan.equals("2")) {
                        onZan(replyPath.replace("add_ping", "add_zan"), list.get(position).commenId, 3, position);
                    }
                }
            }
        });

        // Returns true so the long press is consumed; the listener must be set through
        // setOnItemLongClickLisetener before a long press happens.
        holder.tv_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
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
     * Looks up the row's views once per inflated item, so binding only has to set values and
     * listeners.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        CircleImageView image, td;
        TextView tv_authName;
        TextView tv_addtime;
        TextView tv_text, tv_reply;
        TextView xux, xuexiao;
        TextView tvZC;
        ImageView zan, cai;
        LinearLayout zcll;
        RelativeLayout rl_container;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_authName = itemView.findViewById(R.id.tv_authName);
            tv_addtime = itemView.findViewById(R.id.tv_addtime);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            td = itemView.findViewById(R.id.td);
            xux = itemView.findViewById(R.id.xux1);
            xuexiao = itemView.findViewById(R.id.xuexiao1);
            tvZC = itemView.findViewById(R.id.tv_zan_num);
            zan = itemView.findViewById(R.id.iv_zan);
            cai = itemView.findViewById(R.id.iv_cai);
            zcll = itemView.findViewById(R.id.zcll);

        }
    }

    /**
     * 点踩
     *
     * @param action 1踩   2不踩  3改变
     */
    private void onCai(String url, String id, int action, int pos) {
        // Posts p_id and the action code as type, with the bearer token, to the add_cai path.
        // Nothing local changes before the answer arrives, so the icons and count move only after
        // the server replies.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", action + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A body without a ret key, or one that isn't JSON, throws into the
                            // catch, which also returns without touching the row.
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Local state changes only when "ret" is "200". A null zanNum counts as
                        // 0. Example: zanNum
                        // "5" with type 3 becomes "3" and is_zan becomes "2".
                        if (action == 1) {
                            // From no vote to a dislike, the net count drops by one.
                            list.get(pos).is_zan = "2";
                            list.get(pos).zanNum = (zanCount(pos) - 1) + "";
                        } else if (action == 2) {
                            // Undoing a dislike raises the count by one and clears is_zan back to
                            // 0.
                            list.get(pos).is_zan = "0";
                            list.get(pos).zanNum = (zanCount(pos) + 1) + "";
                        } else if (action == 3) {
                            list.get(pos).is_zan = "2";
                            list.get(pos).zanNum = (zanCount(pos) - 2) + "";
                        }
                        // Rebinding every row refreshes both icons from the new is_zan and the
                        // count text from the new zanNum.
                        notifyDataSetChanged();
                    }
                });

    }

    /**
     * 点赞
     *
     * @param action 2取消 1点赞  3 改变
     */
    private void onZan(String url, String id, int action, int pos) {
        // Mirror of onCai on the add_zan path: the request carries the same p_id and type params,
        // and only the direction of the count changes differs.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", action + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Local state changes only when "ret" is "200". A null zanNum counts as
                        // 0. Example: zanNum
                        // "3" with type 3 becomes "5" and is_zan becomes "1".
                        if (action == 1) {
                            // From no vote to a like, the count rises by one.
                            list.get(pos).is_zan = "1";
                            list.get(pos).zanNum = (zanCount(pos) + 1) + "";
                        } else if (action == 2) {
                            // Cancelling a like lowers the count by one and resets is_zan to 0.
                            list.get(pos).is_zan = "0";
                            list.get(pos).zanNum = (zanCount(pos) - 1) + "";
                        } else if (action == 3) {
                            list.get(pos).is_zan = "1";
                            list.get(pos).zanNum = (zanCount(pos) + 2) + "";
                        }
                        notifyDataSetChanged();
                    }
                });

    }

    /**
     * Reads the stored count text and parses it as a decimal int; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int zanCount(int pos) {
        String n = list.get(pos).zanNum;
        return n == null ? 0 : Integer.parseInt(n);
    }

    private void showCommentDialog(String id, String authName) {
        // Inflated with a null root, so the layout's own root params are ignored and the popup
        // size set on the next line applies.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Making the popup focusable lets its EditText take keyboard input, and outside touches
        // dismiss it.
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        commentText.setHint("回复@" + authName + "：");
        // Gravity.BOTTOM places the popup at the bottom of the anchor's window, offset 20 pixels
        // from that edge.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the text is checked, so an empty send also closes it and
                // then shows the toast.
                dialotPopwindow2.dismiss();
                String comment = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    // Any of the three paths that setType assigns goes to submit. DaTiSubmit,
                    // which also sends the stored userId as uid, handles any other replyPath
                    // value.
                    if (replyPath.equals("forumsc/add_ping") || replyPath.equals("forum/add_ping") || replyPath.equals("forumjy/add_ping")) {
                        submit(id, comment);
                    } else DaTiSubmit(id, comment);
                }else Toast.makeText(context,"评论内容不能为空",Toast.LENGTH_SHORT).show();

            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button switches to its active image as soon as any character is typed,
                // spaces included; the trim check on send is separate.
                if (s.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus and the soft keyboard are requested 300 ms later, after the popup has been shown,
        // since showSoftInput acts on a focused view in a visible window.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    /**
     * Posts p_id, a uid read from shared preferences, and info to replyPath. Unlike submit, it
     * shows no progress dialog.
     */
    private void DaTiSubmit(String id, String info) {
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                // The new reply is not added to list here, so this only rebinds
                                // the existing rows. The empty String posted on the default
                                // EventBus lets any String subscriber react.
                                notifyDataSetChanged();
                                EventBus.getDefault().post("");
                            } else {
                                // Any other ret shows the server's mas text; a body without ret or
                                // mas throws into the catch, and nothing is shown.
                                ToastUtil.showToast(object.getString("mas"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Sends the same request as DaTiSubmit, but without uid, and shows a progress dialog before
     * sending.
     */
    private void submit(String id, String info) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.forum.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject object = new JSONObject(response);
                            // On 200, the same toast, rebind and empty EventBus post as in
                            // DaTiSubmit follow; otherwise the server's mas text is shown.
                            if (object.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                notifyDataSetChanged();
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
     * Callback for a long press on a row's reply text, given that row's adapter position.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }

    /**
     * Typed with CommentDetailAdapter's listener interface, so callers must pass that type; the
     * text's long-click handler calls it.
     */
    private CommentDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener;

    public void setOnItemLongClickLisetener(CommentDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }
}
