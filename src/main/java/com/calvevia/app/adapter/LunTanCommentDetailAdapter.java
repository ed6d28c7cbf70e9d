/*
 * Binds forum comment beans into RecyclerView rows, each with the commenter's avatar, name,
 * identity, a school-and-time line, the comment text, a nested reply list and like/dislike
 * controls. setType picks one of three endpoint prefixes for the row actions. setView supplies the
 * anchor view used by the reply popup and the nested reply adapter. setZan stores the tiid that is
 * passed on to that nested adapter. Like and dislike taps post to the server; on a "200" result
 * they change the bean's is_zan and zanNum in place and redraw all rows. A reply is typed into a
 * bottom popup, posted with the comment id, and an empty-string EventBus event is then sent so
 * that a subscriber can reload.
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

public class LunTanCommentDetailAdapter extends RecyclerView.Adapter<LunTanCommentDetailAdapter.NyViewholder> {
    private Activity context;
    /**
     * Expected to be 1, 2 or 3, which select the "forum", "forumjy" or "forumsc" prefix. Any other
     * value leaves add_ping unset, and the like and dislike handlers then do nothing.
     */
    private int type;
    private String add_ping;
    /**
     * Set only through setZan. It is passed to each nested reply adapter in onBindViewHolder.
     */
    private String tiid;
    private String zan;

    /**
     * For example, type 2 sets add_ping to "forumjy/add_ping". The action paths inside the click
     * handlers branch on the same value.
     */
    public void setType(int type) {
        this.type = type;
        if (type==3){
            add_ping = "forumsc/add_ping";
        }else if (type==1){
            add_ping = "forum/add_ping";
        }else if (type==2){
            add_ping = "forumjy/add_ping";
        }
    }

    /**
     * The constructor replaces this empty list with the caller's list, so the bean fields changed
     * below (pingNum, zanNum, is_zan) also change in the caller's list.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list = new ArrayList<>();
    /**
     * Anchor for the reply popup's showAtLocation, and also handed to every nested reply adapter.
     * It must be set before a reply is opened.
     */
    private View ll;

    public void setView(View view) {
        ll = view;
    }

    public void setZan(String zan,String tiid) {
        this.zan = zan;
        this.tiid=tiid;
    }

    public LunTanCommentDetailAdapter(Activity context, List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent, false);
        return new NyViewholder(view);
    }
    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        // A new nested adapter is built only when the comment has replies. Otherwise the holder
        // keeps whatever adapter it had, but the list is hidden just below.
        if (list.get(position).reply != null && list.get(position).reply.size() >= 1) {
            holder.adapter = new LunTanPostReplyBasedaapter(context);
            holder.adapter.setTypeFormDatiCom(type, tiid, list.get(position));
            holder.adapter.setView(ll);
            holder.myListview.setAdapter(holder.adapter);
        }
        // The count shows pingNum only when at least one reply exists. For example, with an empty
        // reply list and pingNum "5" it shows "0".
        if (list.get(position).reply == null || list.get(position).reply.size() == 0) {
            holder.myListview.setVisibility(View.GONE);
            holder.mTvCommentNum.setText("0");
        } else {
            holder.myListview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).pingNum)) {
                holder.mTvCommentNum.setText(list.get(position).pingNum);
            } else {
                holder.mTvCommentNum.setText("0");
            }
        }
        // Holders are recycled, so the avatar, its click listener, the name and the identity are
        // cleared first. Without this, a row whose mUser is null would keep the previous row's
        // values.
        ImageLoader.getInstance().displayImage(null, holder.image);
        holder.image.setOnClickListener(null);
        holder.tv_userName.setText("");
        holder.mTvUserIdentity.setText("");
        if (list.get(position).mUser != null) {
            //评论用户头像
            if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
                ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
                // Tapping the avatar opens PersonalLetterActivity with the commenter's userId and
                // img in the bundle.
                holder.image.setOnClickListener(v -> {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("userId", list.get(position).mUser.userId);
                    mBundle.putString("img", list.get(position).mUser.img);
                    MyApplication.openActivity(context, PersonalLetterActivity.class, mBundle);
                });
            }
            // 评论用户名
            if (!TextUtils.isEmpty(list.get(position).mUser.userName)) {
                holder.tv_userName.setText(list.get(position).mUser.userName);
            }
            //评论用户身份
            if (!TextUtils.isEmpty(list.get(position).mUser.type_name)) {
                holder.mTvUserIdentity.setText(list.get(position).mUser.type_name);
            }
        }
        //评论时间
        if (list.get(position).mUser != null&&(!TextUtils.isEmpty(list.get(position).mUser.sc_name))) {
            holder.tv_createTime.setText(list.get(position).mUser.sc_name+"   "+list.get(position).createTime);
        } else {
            holder.tv_createTime.setText(list.get(position).createTime);
        }
        //评论文字
        holder.txt_text.setText(list.get(position).text);

        // Writes "0" back into the bean, so later binds see a numeric string even when the server
        // sent nothing.
        if (TextUtils.isEmpty(list.get(position).pingNum)) {
            list.get(position).pingNum = "0";
        }
        //点赞点踩布局
        if (list.get(position).is_zan.equals("0")) {              //未点赞点踩
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else if (list.get(position).is_zan.equals("1")) {  //已点赞
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else {                                                           //已点踩
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_yes);
        }
        // An empty zanNum is stored back as "0". onZan and onCai run Integer.parseInt on this
        // field, so it has to hold a number.
        if (!TextUtils.isEmpty(list.get(position).zanNum)) {
            holder.tv_zan_num.setText(list.get(position).zanNum);
        } else {
            list.get(position).zanNum = "0";
            holder.tv_zan_num.setText("0");
        }

        //回复
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(list.get(position));
            }
        });
        // Maps the current state to the zanType sent to the server: "0" sends 1 (new like), "1"
        // sends 2 (withdraw the like), and "2" sends 3 (turn a dislike into a like). The path
        // prefix follows type.
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞评论
                if (type == 1) {
                    //未点赞点踩
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("forum/add_zan", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//已点赞
                        onZan("forum/add_zan", list.get(position).commenId, 2, position);

                    } else if (list.get(position).is_zan.equals("2")) {//点踩
                        onZan("forum/add_zan", list.get(position).commenId, 3, position);
                    }
                } else if (type == 2) {
                    //未点赞点踩
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("forumjy/add_zan", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//已点赞
                        onZan("forumjy/add_zan", list.get(position).commenId, 2, position);
                    } else if (list.get(position).is_zan.equals("2")) {//点踩
                        onZan("forumjy/add_zan", list.get(position).commenId, 3, position);
                    }
                } else if (type == 3) {
                    //未点赞点踩
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("forumsc/add_zan", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//已点赞
                        onZan("forumsc/add_zan", list.get(position).commenId, 2, position);
                    } else if (list.get(position).is_zan.equals("2")) {//点踩
                        onZan("forumsc/add_zan", list.get(position).commenId, 3, position);
                    }
                }
            }
        });
        // The dislike mapping mirrors the like one: "0" sends 1 (new dislike), "1" sends 3 (turn a
        // like into a dislike), and "2" sends 2 (withdraw the dislike).
        holder.iv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点踩评论
                if (type == 1) {
                    //未点赞点踩
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("forum/add_cai", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//已点赞
                        onCai("forum/add_cai", list.get(position).commenId, 3, position);

                    } else if (list.get(position).is_zan.equals("2")) {//已点踩
                        onCai("forum/add_cai", list.get(position).commenId, 2, position);
                    }
                } else if (type == 2) {
                    //未点赞点踩
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("forumjy/add_cai", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//已点赞
                        onCai("forumjy/add_cai", list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {//已点踩
                        onCai("forumjy/add_cai", list.get(position).commenId, 2, position);
                    }
                } else if (type == 3) {
                    //未点赞点踩
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("forumsc/add_cai", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//已点赞
                        onCai("forumsc/add_cai", list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {//已点踩
                        onCai("forumsc/add_cai", list.get(position).commenId, 2, position);
                    }
                }

            }
        });
        // Passes the bound position to the listener from setOnItemLongClickLisetener. Returning
        // true consumes the press, so no click follows it.
        holder.txt_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                onItemLongClickLisetener.onLongClicks(position);
                return true;
            }
        });
    }
    //点踩评论
    private void onCai(String path, final String commentId, final int zanType, final int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commentId)
                .addParams("type", zanType + "")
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
                        // zanType follows what the click handler sends. 1 means no previous vote,
                        // 2 means withdrawing the current dislike, and 3 means flipping a like
                        // into a dislike. The state and count change only when "ret" is "200";
                        // the rest of the body is not read.
                        if (zanType == 1) {
                            list.get(position).is_zan = "2";//点踩
                            // zanNum works as one net score: a dislike subtracts and a like adds.
                            // For example, from "5" a new dislike gives "4", withdrawing one gives
                            // "6", and flipping a like into a dislike gives "3".
                            list.get(position).zanNum = (Integer.parseInt(list.get(position).zanNum) - 1) + "";
                        } else if (zanType == 2) {
                            list.get(position).is_zan = "0";
                            list.get(position).zanNum = (Integer.parseInt(list.get(position).zanNum) + 1) + "";

                        } else if (zanType == 3) {
                            list.get(position).is_zan = "2";
                            list.get(position).zanNum = (Integer.parseInt(list.get(position).zanNum) - 2) + "";
                        }
                        // Rebinds every row, not only this position. The icons and count are
                        // redrawn from the updated bean.
                        notifyDataSetChanged();
                    }
                });
    }
    //点赞评论
    private void onZan(String path, String id, final int zanType, final int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", zanType + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A non-"200" result, or a body that is not JSON, returns early.
                            // is_zan and zanNum then stay as they were.
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // Starting from zanNum "5": zanType 1 (new like) gives "6" with is_zan
                        // "1", 2 (withdraw) gives "4" with is_zan "0", and 3 (flip from dislike)
                        // gives "7" with is_zan "1".
                        if (zanType == 1) {
                            list.get(pos).is_zan = "1";
                            list.get(pos).zanNum = (Integer.parseInt(list.get(pos).zanNum) + 1) + "";
                        } else if (zanType == 2) {
                            list.get(pos).is_zan = "0";
                            list.get(pos).zanNum = (Integer.parseInt(list.get(pos).zanNum) - 1) + "";
                        } else if (zanType == 3) {
                            list.get(pos).is_zan = "1";
                            list.get(pos).zanNum = (Integer.parseInt(list.get(pos).zanNum) + 2) + "";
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
     * Builds a full-width popup with an input and a send button. Setting it focusable lets the
     * EditText take keyboard input, and outside touch lets a tap elsewhere close it.
     */
    private void showCommentDialog(final SchoolPostCommentListResultBean.SchoolPostCommentBean bean) {
        View customView2 = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(customView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = customView2.findViewById(R.id.edit_content);
        final TextView bt_comment = customView2.findViewById(R.id.tv_finish);
        // The hint names the commenter being answered, or leaves the name blank when the bean has
        // no mUser.
        commentText.setHint("回复@" + (bean.mUser != null ? bean.mUser.userName : "") + "：");

        // The popup is anchored to the bottom of the window that holds the view from setView,
        // offset 20 pixels upward.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the input is checked. Empty or whitespace-only text
                // therefore closes it and shows a toast instead of posting.
                dialotPopwindow2.dismiss();
                String comContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(comContent)) {
                    submit(bean, comContent);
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
                // The send button's background follows the untrimmed length. A text of only spaces
                // lights the button, but the trim on send still rejects it.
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
        //获取焦点并弹出软键盘
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 300);
    }
    //评论
    private void submit(SchoolPostCommentListResultBean.SchoolPostCommentBean bean, String content) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils
                .post()
                .url("https://api.example/index.php/" + add_ping)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", bean.commenId)
                .addParams("info", content)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject jSONObject = new JSONObject(response);
                            if (jSONObject.getString("ret").equals("200")) {
                                // The local list is not changed here. The new reply only appears
                                // if a subscriber to this empty-string event reloads the data.
                                EventBus.getDefault().post("");
                                notifyDataSetChanged();
                            } else {
                                // On failure the server message is read from the "mas" field.
                                // Parse errors are logged and reported with a toast.
                                ToastUtil.showToast(jSONObject.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("回复失败");
                        }
                    }
                });
    }
    /**
     * Receives long presses on the comment text. The handler calls it without a null check, so it
     * should be set before rows can be long-pressed.
     */
    private OnItemLongClickLisetener onItemLongClickLisetener;

    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }
    /**
     * Caches the row's views, and the nested reply adapter last set on this holder, so rebinding
     * avoids repeated lookups.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        MyListView myListview;
        TextView tv_userName, tv_createTime, txt_text, tv_reply;
        CircleImageView image;
        ImageView iv_zan, iv_cai;
        TextView tv_zan_num,mTvCommentNum,mTvUserIdentity;
        RelativeLayout rl_address;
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

}
