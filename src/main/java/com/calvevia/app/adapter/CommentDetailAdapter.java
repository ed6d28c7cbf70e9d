/*
 * Shows a post's comments in a RecyclerView, one row per comment bean: author, time, text,
 * like/dislike state and a nested list of replies backed by LunTanPostReplyBasedaapter. setType
 * should be called before binding, because the type it stores picks the endpoints for the like,
 * dislike and reply requests. setView supplies the anchor view for the reply popup. A tap on the
 * like or dislike icon turns the bean's is_zan state into an action code and posts it; when the
 * server answers "200", the bean is changed in place and every row is rebound. The reply button
 * opens a bottom PopupWindow whose text is posted to the add_ping endpoint, and success is
 * announced on EventBus.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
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
import com.calvevia.app.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CommentDetailAdapter extends RecyclerView.Adapter<CommentDetailAdapter.NyViewholder> {
    /**
     * The constructor replaces this empty list with the caller's list object, so the beans are
     * shared with the caller and the adapter's writes to pingNum, zanNum and is_zan land in those
     * same objects.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list  =  new ArrayList<>();
    private Activity context;
    private OnItemLongClickLisetener onItemLongClickLisetener;
    /**
     * Judging by the endpoint prefixes in the click handlers, 1 means forum, 2 means forumjy and 3
     * means forumsc; zan and cai taps do nothing for any other value.
     */
    private int type;
    private String tieziid;
    /**
     * Stays null until setType runs, and submit builds its request URL from it.
     */
    private String add_ping;
    /**
     * Anchor whose window hosts the reply popup; it is also handed to each nested reply adapter.
     */
    private View ll;

    public CommentDetailAdapter(Activity context, List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Any type other than 1 or 3 falls to the forumjy reply endpoint. For example, type 2, or even
     * 7, stores "forumjy/add_ping", while the zan/cai handlers ignore types outside 1 to 3.
     */
    public void setType(int type, String tieziid) {
        this.type = type;
        this.tieziid = tieziid;
        if (type == 3) {
            add_ping = "forumsc/add_ping";
        } else if (type == 1) {
            add_ping = "forum/add_ping";
        } else {
            add_ping = "forumjy/add_ping";
        }
    }

    /**
     * Must be called before any reply button is tapped, since showCommentDialog anchors the popup
     * on this view.
     */
    public void setView(View ll) {
        this.ll = ll;
    }


    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        // A fresh nested adapter is built on every bind that has replies. A recycled holder
        // without replies keeps its old adapter, but the branch below hides that list.
        if (list.get(position).reply != null && list.get(position).reply.size() >= 1) {
            holder.adapter = new LunTanPostReplyBasedaapter(context);
            holder.adapter.setTypeFormDatiCom(type, tieziid, list.get(position));
            holder.adapter.setView(ll);
            holder.myListview.setAdapter(holder.adapter);
        }

        // The shown count comes from pingNum only when replies exist; a row without replies always
        // shows "0" whatever pingNum says.
        if (list.get(position).reply == null || list.get(position).reply.size() == 0) {
            holder.myListview.setVisibility(View.GONE);
            holder.mTvCommentNum.setText("0");
        } else {
            holder.myListview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).pingNum))
                holder.mTvCommentNum.setText(list.get(position).pingNum);
            else holder.mTvCommentNum.setText("0");
        }

        if (list.get(position).mUser != null) {
            if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
                ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
                holder.image.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", list.get(position).mUser.userId);
                    bundle.putString("img", list.get(position).mUser.img);
                    MyApplication.openActivity(context, PersonalLetterActivity.class, bundle);
                });
            } else {
                // The holder may be recycled from a row that had an avatar, so any pending load is
                // cancelled and the image and click handler are cleared; otherwise an earlier
                // row's picture or profile link could appear here.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
                holder.image.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(list.get(position).mUser.userName))
                holder.tv_userName.setText(list.get(position).mUser.userName);

            if (!TextUtils.isEmpty(list.get(position).mUser.type_name))
                holder.mTvUserIdentity.setText(list.get(position).mUser.type_name);
        }
        // When a school name is present, the time line reads the school name, three spaces, then
        // createTime; otherwise it is createTime alone.
        if (list.get(position).mUser != null && !TextUtils.isEmpty(list.get(position).mUser.sc_name)) {
            holder.tv_createTime.setText(list.get(position).mUser.sc_name + "   " + list.get(position).createTime);
        } else {
            holder.tv_createTime.setText(list.get(position).createTime);
        }
        holder.txt_text.setText(list.get(position).text);

        // Normalises an empty count in the bean itself so later reads see "0" rather than an empty
        // string.
        if (TextUtils.isEmpty(list.get(position).pingNum))
            list.get(position).pingNum = "0";

        // is_zan encodes the viewer's vote: "0" none, "1" liked, "2" disliked; any value other
        // than "0" or "1" is drawn as disliked.
        if (list.get(position).is_zan.equals("0")) {
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else if (list.get(position).is_zan.equals("1")) {
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else {
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_yes);
        }
        if (!TextUtils.isEmpty(list.get(position).zanNum))
            holder.tv_zan_num.setText(list.get(position).zanNum);
        else {
            // Writing "0" back into the bean matters because onZan and onCai later run
            // Integer.parseInt on zanNum, which would throw on an empty string.
            list.get(position).zanNum = "0";
            holder.tv_zan_num.setText("0");
        }

        // The lambdas capture the position from bind time and read the bean from the list only
        // when clicked, so they see the latest is_zan after a rebind.
        holder.tv_reply.setOnClickListener(v -> {
            showCommentDialog(list.get(position));
        });
        // Like-tap action codes: from "0" send 1 (add a like), from "1" send 2 (remove the like),
        // from "2" send 3 (switch the dislike to a like). For example, is_zan "2" with type 1
        // posts type=3 to forum/add_zan.
        holder.iv_zan.setOnClickListener(v -> {
            if (type == 1) {
                if (list.get(position).is_zan.equals("0")) {
                    onZan("forum/add_zan", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan.equals("1")) {
                    onZan("forum/add_zan", list.get(position).commenId, 2, position);
                } else if (list.get(position).is_zan.equals("2")) {
                    onZan("forum/add_zan", list.get(position).commenId, 3, position);
                }
            } else if (type == 2) {
                if (list.get(position).is_zan.equals("0")) {
                    onZan("forumjy/add_zan", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan.equals("1")) {
                    onZan("forumjy/add_zan", list.get(position).commenId, 2, position);
                } else if (list.get(position).is_zan.equals("2")) {
                    onZan("forumjy/add_zan", list.get(position).commenId, 3, position);
                }
            } else if (type == 3) {
                if (list.get(position).is_zan.equals("0")) {
                    onZan("forumsc/add_zan", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan.equals("1")) {
                    onZan("forumsc/add_zan", list.get(position).commenId, 2, position);
                } else if (list.get(position).is_zan.equals("2")) {
                    onZan("forumsc/add_zan", list.get(position).commenId, 3, position);
                }
            }
        });
        // Dislike-tap action codes differ from the like side: from "0" send 1, from "2" send 2
        // (remove the dislike), from "1" send 3 (switch the like to a dislike).
        holder.iv_cai.setOnClickListener(v -> {
            if (type == 1) {
                if (list.get(position).is_zan.equals("0")) {
                    onCai("forum/add_cai", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan.equals("1")) {
                    onCai("forum/add_cai", list.get(position).commenId, 3, position);
                } else if (list.get(position).is_zan.equals("2")) {
                    onCai("forum/add_cai", list.get(position).commenId, 2, position);
                }
            } else if (type == 2) {
                if (list.get(position).is_zan.equals("0")) {
                    onCai("forumjy/add_cai", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan.equals("1")) {
                    onCai("forumjy/add_cai", list.get(position).commenId, 3, position);
                } else if (list.get(position).is_zan.equals("2")) {
                    onCai("forumjy/add_cai", list.get(position).commenId, 2, position);
                }
            } else if (type == 3) {
                if (list.get(position).is_zan.equals("0")) {
                    onCai("forumsc/add_cai", list.get(position).commenId, 1, position);
                } else if (list.get(position).is_zan.equals("1")) {
                    onCai("forumsc/add_cai", list.get(position).commenId, 3, position);
                } else if (list.get(position).is_zan.equals("2")) {
                    onCai("forumsc/add_cai", list.get(position).commenId, 2, position);
                }
            }
        });
        holder.ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is called without a null check, so setOnItemLongClickLisetener must
                // be called before a row can be long-pressed.
                onItemLongClickLisetener.onLongClicks(position);
                return true;
            }
        });
    }


    /**
     * Posts the comment id and dislike action code, then updates the bean's state and net count
     * locally only on success, with no reload from the server.
     */
    private void onCai(String url, String commenId, final int action, final int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.app.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token)
                .addParams("p_id", commenId)
                .addParams("type", action + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A response whose "ret" is not "200", or that is not JSON with a
                            // "ret" string, leaves the bean untouched.
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Only "ret" "200" gets here; the action code alone decides the new state.
                        // The rest of the response is not read.
                        if (action == 1) {
                            list.get(position).is_zan = "2";
                            // zanNum holds a net score, so a new dislike subtracts one: "5"
                            // becomes "4" and is_zan becomes "2".
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) - 1);
                        } else if (action == 2) {
                            list.get(position).is_zan = "0";
                            // Removing a dislike restores the point it took away, for example "4"
                            // back to "5", and the state returns to "0".
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) + 1);
                        } else if (action == 3) {
                            list.get(position).is_zan = "2";
                            // Switching from a like to a dislike drops the like and adds the
                            // dislike, so "5" becomes "3".
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) - 2);
                        }
                        // Rebinding every row redraws the icons and count from the updated bean.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirror of onCai for likes: same request shape and success check, with the opposite count
     * changes.
     */
    private void onZan(String url, String id, final int action, final int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.app.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token)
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
                        if (action == 1) {
                            list.get(pos).is_zan = "1";
                            // A new like adds one to the net score, for example "3" to "4".
                            list.get(pos).zanNum = String.valueOf(Integer.parseInt(list.get(pos).zanNum) + 1);
                        } else if (action == 2) {
                            list.get(pos).is_zan = "0";
                            // Removing a like subtracts one, for example "4" to "3", and the state
                            // returns to "0".
                            list.get(pos).zanNum = String.valueOf(Integer.parseInt(list.get(pos).zanNum) - 1);
                        } else if (action == 3) {
                            list.get(pos).is_zan = "1";
                            // Switching from a dislike to a like removes the dislike and adds the
                            // like, so "3" becomes "5".
                            list.get(pos).zanNum = String.valueOf(Integer.parseInt(list.get(pos).zanNum) + 2);
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflation so binding does not search the layout again.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        TextView tv_userName, tv_createTime, txt_text, mTvUserIdentity;
        RelativeLayout rl_address;
        LinearLayout ll;
        MyListView myListview;
        CircleImageView image;
        TextView tv_reply, mTvCommentNum;
        ImageView iv_zan, iv_cai;
        TextView tv_zan_num;
        /**
         * Set only in onBindViewHolder when the comment has replies; it stays null until then.
         */
        LunTanPostReplyBasedaapter adapter;

        public NyViewholder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            myListview = itemView.findViewById(R.id.myListview);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_createTime = itemView.findViewById(R.id.tv_createTime);
            txt_text = itemView.findViewById(R.id.txt_text);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            image = itemView.findViewById(R.id.image);
            iv_zan = itemView.findViewById(R.id.iv_zan);
            iv_cai = itemView.findViewById(R.id.iv_cai);
            tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
            mTvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            mTvUserIdentity = itemView.findViewById(R.id.tv_userIdentity_commDetail_item);
        }
    }

    /**
     * Builds a new popup on each tap rather than reusing one; its submit button posts a reply to
     * the given comment.
     */
    private void showCommentDialog(SchoolPostCommentListResultBean.SchoolPostCommentBean bean) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // The popup is created non-focusable and then made focusable so the EditText can receive
        // typing; outside touches are allowed so tapping elsewhere can close it.
        PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        EditText commentText = view.findViewById(R.id.edit_content);
        TextView bt_comment = view.findViewById(R.id.tv_finish);
        // The hint addresses the comment's author by userName, and the name part is left empty
        // when the bean has no user.
        commentText.setHint("回复@" + (bean.mUser != null ? bean.mUser.userName : "") + "：");
        // Shown at the bottom of the anchor's window, 20 px up; this needs setView to have been
        // called.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the text is checked, so empty or whitespace-only
                // input closes it and shows a toast without sending anything.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button's background changes, based on the untrimmed length; the button
                // stays clickable either way, and the trim check in the click handler rejects
                // blank text.
                if (s.length() >= 1) {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                } else {
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
                }
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
        //显示并打开键盘
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the popup is shown so the EditText is attached and focused
                // before the soft keyboard is requested for it.
                commentText.requestFocus();
                InputMethodManager manager = (InputMethodManager) context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    /**
     * Posts the reply text with the target comment id and the stored userId to the endpoint chosen
     * by setType.
     */
    private void submit(SchoolPostCommentListResultBean.SchoolPostCommentBean bean, String info) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.app.example/index.php/" + add_ping)
                .addHeader("A-uthorization", "Bearer" + " " + MyApplication.access_token)
                .addParams("p_id", bean.commenId)
                .addParams("info", info)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                // On success an empty string is posted on the default EventBus and
                                // the rows are rebound from the existing beans; this method adds
                                // nothing to the list itself.
                                EventBus.getDefault().post("");
                                notifyDataSetChanged();
                            } else {
                                // On failure the server's text is read from the "mas" key and
                                // shown as a toast; a response without it lands in the catch
                                // block.
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    /**
     * Receives the adapter position that was bound to a row when that row is long-pressed.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }


}
