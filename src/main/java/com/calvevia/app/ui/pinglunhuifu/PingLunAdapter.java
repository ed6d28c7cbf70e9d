/*
 * Binds comment entries to rows and handles the actions on each row. Each row shows the author's
 * avatar, name, identity and time, the comment text, its like/dislike state and count, and a
 * nested reply list when replies exist. Like and dislike taps post an operation code to an
 * endpoint chosen by the type field. On the response, the matching item's is_zan and zanNum are
 * rewritten in place and the whole list is redrawn. Tapping reply opens a popup anchored to ll,
 * and submit posts the text to add_ping, which stays null until setType has been called with 1 to
 * 4.
 */
package com.calvevia.app.ui.pinglunhuifu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.PingLunDataBean;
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

public class PingLunAdapter  extends RecyclerView.Adapter<PingLunAdapter.NyViewholder> {

    /**
     * Activity used to inflate layouts, show the progress dialog, open the profile screen and look
     * up the input method service.
     */
    private Activity context;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so the
     * in-place edits to pingNum, zanNum and is_zan made here show up in the caller's list too.
     */
    private List<PingLunDataBean.InfoBean> list = new ArrayList<>();
    /**
     * Passed unchanged, together with type, to every nested reply adapter.
     */
    private String id;
    /**
     * Anchor view for the reply popup, also handed to each nested reply adapter.
     */
    private View ll;
    /**
     * Endpoint path used by submit, chosen in setType from the four path prefixes.
     */
    private String add_ping;
    private BottomSheetDialog dialog;

    /**
     * Typed with DTPingLunDetailAdapter's listener interface, so callers supply that interface
     * rather than the one nested in this class.
     */
    private DTPingLunDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener;
    /**
     * Values 1 to 4 select the path prefix for like, dislike and reply; with any other value the
     * like and dislike taps send nothing.
     */
    private int type;

    public PingLunAdapter(Activity context, List<PingLunDataBean.InfoBean> list, String id, View ll) {
        this.context = context;
        this.list = list;
        this.id = id;
        this.ll = ll;
    }

    /**
     * Call this before rows are tapped: it sets both the prefix used by the tap handlers and
     * add_ping, and a value outside 1 to 4 leaves add_ping unchanged.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            add_ping = "lnzt/add_lnzt_ping";
        } else if (type == 2) {
            add_ping = "mnks/add_mnks_ping";
        } else if (type == 3) {
            add_ping = "document/add_document_ping";
        } else if (type == 4) {
            add_ping = "nonu/add_nonu_ping";
        }
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row RecyclerView layout params
        // without adding it to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_detail, parent,false);
        return new NyViewholder(view);
    }

    /**
     * Caches the row's views; the reply adapter is recreated on each bind that has replies rather
     * than reused.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        MyListView myListview;
        TextView tv_userName, tv_createTime,txt_text, tv_reply,tv_zan_num;
        CircleImageView image;
        MyPingLunReplyBasedaapter adapter;
        RelativeLayout rl_address;
        ImageView iv_zan,iv_cai;
        TextView mTvCommentNum, mTvUserIdentity;
        public NyViewholder(View itemView) {
            super(itemView);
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

    @Override
    public void onBindViewHolder(final NyViewholder holder, int position) {
        // A new reply adapter is built only when the item has at least one reply; otherwise the
        // recycled holder keeps its old adapter, and the list is hidden just below.
        if(list.get(position).reply!=null&&list.get(position).reply.size()>=1){
            holder.adapter = new MyPingLunReplyBasedaapter(context);
            holder.adapter.setTypeFormDatiCom(type,id,list.get(position));
            holder.adapter.setView(ll);
            holder.myListview.setAdapter(holder.adapter);
        }
        // The comment count is shown only when replies exist. For example, pingNum "5" with two
        // replies shows "5", while an item with no replies shows "0" whatever pingNum holds.
        if (list.get(position).reply != null && list.get(position).reply.size() != 0) {
            holder.myListview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).pingNum)) {//评论数
                holder.mTvCommentNum.setText(list.get(position).pingNum);
            } else {
                holder.mTvCommentNum.setText("0");
            }
        } else {
            holder.myListview.setVisibility(View.GONE);
            holder.mTvCommentNum.setText("0");
        }

        // When mUser is null this whole block is skipped, so avatar, name and identity keep
        // whatever a recycled row last showed.
        if (list.get(position).mUser != null) {
            if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
                ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
                // The avatar click opens the personal letter screen with the author's userId and
                // img in the bundle.
                holder.image.setOnClickListener(v -> {
                    Bundle bundle=new Bundle();
                    bundle.putString("userId",list.get(position).mUser.userId);
                    bundle.putString("img",list.get(position).mUser.img);
                    MyApplication.openActivity(context, PersonalLetterActivity.class,bundle);
                });

            } else {
                holder.image.setImageResource(R.drawable.default_ava);
                // Clearing the listener stops a recycled row from opening the previous author's
                // profile.
                holder.image.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(list.get(position).mUser.userName)) {
                holder.tv_userName.setText(list.get(position).mUser.userName);
            } else {
                holder.tv_userName.setText("");
            }
            if (!TextUtils.isEmpty(list.get(position).mUser.type_name)) {
                holder.mTvUserIdentity.setText(list.get(position).mUser.type_name);
                holder.mTvUserIdentity.setVisibility(View.VISIBLE);
            } else {
                holder.mTvUserIdentity.setVisibility(View.GONE);
            }
        }

        // The school-style prefix is joined to the time with three spaces; sc_name "A" and
        // createTime "T" give "A   T".
        if (list.get(position).mUser != null && !TextUtils.isEmpty(list.get(position).mUser.sc_name)) {
            holder.tv_createTime.setText(list.get(position).mUser.sc_name + "   " + list.get(position).createTime);
        } else {
            holder.tv_createTime.setText(list.get(position).createTime);
        }

        holder.txt_text.setText(list.get(position).text);//评论内容
        // Writes "0" back into the model so later reads of pingNum never see an empty value.
        if (TextUtils.isEmpty(list.get(position).pingNum)) {
            list.get(position).pingNum = "0";
        }

        // is_zan encodes three states: "0" neither, "1" liked, and any other value disliked. It
        // must not be null, because equals is called on it directly.
        if (list.get(position).is_zan.equals("0")) {//未赞未踩
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else if (list.get(position).is_zan.equals("1")) {//已赞
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else {//踩过
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_yes);
        }


        // An empty zanNum is stored back as "0" so the later Integer.parseInt calls in onZan and
        // onCai get a number.
        if (!TextUtils.isEmpty(list.get(position).zanNum)) {
            holder.tv_zan_num.setText(list.get(position).zanNum);
        } else {
            list.get(position).zanNum = "0";
            holder.tv_zan_num.setText("0");
        }

        // Opens the reply popup for this row's item; the reply is sent to add_ping with the item's
        // commenId as parent.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(list.get(position));

            }
        });

        // Maps the current state to a like operation: "0" sends 1 (like), "1" sends 2 (cancel
        // like) and "2" sends 3 (switch from dislike to like). Only the path prefix differs
        // between types 1 to 4.
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type == 1) {
                    if (list.get(position).is_zan.equals("0")) {//点赞
                        onZan("lnzt/add_zan",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//取消点赞
                        onZan("lnzt/add_zan",list.get(position).commenId, 2, position);

                    } else if (list.get(position).is_zan.equals("2")) {//点赞
                        onZan("lnzt/add_zan",list.get(position).commenId, 3, position);
                    }
                }else if (type == 2) {
                    if (list.get(position).is_zan.equals("0")) {//点赞
                        onZan("mnks/add_zan",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//取消点赞
                        onZan("mnks/add_zan",list.get(position).commenId, 2, position);

                    } else if (list.get(position).is_zan.equals("2")) {//点赞
                        onZan("mnks/add_zan",list.get(position).commenId, 3, position);
                    }
                } else if (type == 3) {
                    if (list.get(position).is_zan.equals("0")) {//点赞
                        onZan("document/add_zan",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//取消点赞
                        onZan("document/add_zan",list.get(position).commenId, 2, position);

                    } else if (list.get(position).is_zan.equals("2")) {//点赞
                        onZan("document/add_zan",list.get(position).commenId, 3, position);
                    }


                } else if (type == 4) {
                    if (list.get(position).is_zan.equals("0")) {//点赞
                        onZan("nonu/add_zan",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//取消点赞
                        onZan("nonu/add_zan",list.get(position).commenId, 2, position);

                    } else if (list.get(position).is_zan.equals("2")) {//点赞
                        onZan("nonu/add_zan",list.get(position).commenId, 3, position);
                    }
                }
            }
        });

        // Maps the current state to a dislike operation: "0" sends 1 (dislike), "1" sends 3
        // (switch from like to dislike) and "2" sends 2 (cancel dislike). This mirrors the like
        // handler with codes 2 and 3 swapped.
        holder.iv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (list.get(position).is_zan.equals("0")) {//踩
                        onCai("lnzt/add_cai", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//赞改踩
                        onCai("lnzt/add_cai", list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {//取消踩
                        onCai("lnzt/add_cai", list.get(position).commenId, 2, position);
                    }
                }else if (type == 2) {
                    if (list.get(position).is_zan.equals("0")) {//踩
                        onCai("mnks/add_cai",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//赞改踩
                        onCai("mnks/add_cai",list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {//取消踩
                        onCai("mnks/add_cai",list.get(position).commenId, 2, position);
                    }
                } else if (type == 3) {
                    if (list.get(position).is_zan.equals("0")) {//踩
                        onCai("document/add_cai",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//赞改踩
                        onCai("document/add_cai",list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {//取消踩
                        onCai("document/add_cai",list.get(position).commenId, 2, position);
                    }

                } else if (type == 4) {
                    if (list.get(position).is_zan.equals("0")) {//踩
                        onCai("nonu/add_cai",list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {//赞改踩
                        onCai("nonu/add_cai",list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {//取消踩
                        onCai("nonu/add_cai",list.get(position).commenId, 2, position);
                    }
                }
            }
        });

        // Returns true so the long press is consumed; the listener is called without a null check,
        // so set it before rows can be long-pressed.
        holder.txt_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClickLisetener.onLongClicks(position);

                return true;
            }
        });
    }

    /**
     * The type parameter shadows the field here and holds the operation code, not the content
     * type. zanNum works as a net score: dislike subtracts 1, cancelling a dislike adds 1, and
     * switching from a like subtracts 2, so a liked item at 5 drops to 3.
     */
    private void onCai(String path,String commenId, final int type, final int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://app.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id",commenId)
                .addParams("type", type + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        // The response body is not read; any call that reaches onResponse applies
                        // the local state change.
                        if (type==1){//踩
                            list.get(position).is_zan = "2";
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) - 1);
                        }else if (type==2){//取消踩
                            list.get(position).is_zan = "0";
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) + 1);
                        }else if (type==3){//赞改踩
                            list.get(position).is_zan = "2";
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) - 2);
                        }
                        // Redraws every row rather than only this position, so the icons and
                        // counts of the changed item refresh.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirror of onCai on the same net score: like adds 1, cancelling a like subtracts 1, and
     * switching from a dislike adds 2, so a disliked item at 3 rises to 5.
     */
    private void onZan(String path,String commenId, int type, final int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://app.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", MyApplication.id)
                .addParams("p_id", commenId)
                .addParams("type", type + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        super.onResponse(s, i);
                        // is_zan becomes "1" for both a new like and a switch from dislike; only
                        // the amount added to zanNum differs.
                        if (type == 1) {//点赞
                            list.get(position).is_zan = "1";
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) + 1);
                        }else if (type==2){//取消点赞
                            list.get(position).is_zan = "0";
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) - 1);
                        }else if (type==3){//踩改赞
                            list.get(position).is_zan = "1";
                            list.get(position).zanNum = String.valueOf(Integer.parseInt(list.get(position).zanNum) + 2);
                        }
                        notifyDataSetChanged();
                    }
                });
    }


    @Override
    public int getItemCount() {
        // One row per comment entry in the shared list.
        return list.size();
    }


    /**
     * Builds a full-width reply popup with a text box and a finish button. Making it focusable
     * lets the text box take keyboard input, and outside touches dismiss it.
     */
    private void showCommentDialog(final PingLunDataBean.InfoBean info) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // The hint names the author being replied to, or stays blank after "@" when the item has
        // no user.
        commentText.setHint("回复@" + (info.mUser != null ? info.mUser.userName : "") + "："); //设置输入框默认文字
        // Placed at the bottom of the window that holds ll, raised 20 pixels.
        dialotPopwindow2.showAtLocation(ll, Gravity.BOTTOM, 0, 20);
        //发送评论
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so whitespace-only input is rejected with the toast, and
                // the popup closes only after submit has started.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    submit(info, commentContent);
                    dialotPopwindow2.dismiss();
                } else {//评论为空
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
                // Only the button colour depends on this length check: it changes once the text is
                // longer than two characters, but any non-empty trimmed text can still be
                // submitted.
                if (TextUtils.isEmpty(charSequence) || charSequence.length() <= 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //延时弹出软键盘
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 300 ms delay gives the popup time to attach before focus is requested.
                commentText.requestFocus();
                // The service lookup is null-checked before showing the keyboard.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 300);
    }

    /**
     * Posts the reply under the item's commenId. The user id here comes from shared preferences
     * under "userId", while onZan and onCai use MyApplication.id.
     */
    private void submit(PingLunDataBean.InfoBean info, String commentContent) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://app.example/index.php/" + add_ping)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", info.commenId)
                .addParams("info", commentContent)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String s, int i) {
                super.onResponse(s, i);
                try {
                    JSONObject obj = new JSONObject(s);
                    // A "ret" of "200" means success; any other value shows the server's "mas"
                    // message. JSON errors, including a missing key, are only printed.
                    if (obj.getString("ret").equals("200")) {
                        // Posts an empty String event so that any String subscriber can react to
                        // the new reply; this adapter itself adds nothing to the list.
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

    /**
     * Nested callback interface; the setter and field below use the DTPingLunDetailAdapter version
     * instead.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }
    /**
     * Stores the callback that the comment-text long press calls with the row position.
     */
    public void setOnItemLongClickLisetener(DTPingLunDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener){
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }


}
