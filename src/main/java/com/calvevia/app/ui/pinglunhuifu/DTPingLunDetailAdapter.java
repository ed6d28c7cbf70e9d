/*
 * Shows a list of comments in a RecyclerView: each row has the author, the text, a like/dislike
 * score, a nested list of replies and a reply button. `setLieXing` stores a source code, and that
 * code picks the server path prefix for like, dislike and reply requests. `setView` stores the
 * anchor view used by both the reply popup and the nested reply adapters. Like and dislike taps
 * post to the server, then change `is_zan` and `zanNum` in the bound beans and rebind every row.
 * Replies are typed into a bottom popup and posted by `submit`, which broadcasts an empty String
 * on EventBus when the server returns success.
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

/**
 * The adapter keeps no per-row state of its own; every displayed value is read back from the beans
 * in `list` on each bind.
 */
public class DTPingLunDetailAdapter extends RecyclerView.Adapter<DTPingLunDetailAdapter.NyViewholder> {
    /**
     * The constructor replaces this empty list with the caller's list reference, so changes to
     * `is_zan`, `zanNum` and `pingNum` made here are visible to the caller as well.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list = new ArrayList<>();
    private Activity context;
    private String add_ping;
    private String ti_id;
    /**
     * Defaults to "1", so before `setLieXing` runs, like and dislike taps use the "shiti/" paths,
     * while `add_ping` is still null.
     */
    private String laiyuan="1";
    /**
     * Needed before any reply popup opens, since `showCommentDialog` positions the popup against
     * this view's window.
     */
    private View popupAnchor;

    public DTPingLunDetailAdapter(Activity context, List<SchoolPostCommentListResultBean.SchoolPostCommentBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must run before `submit`, because this is the only place `add_ping` is assigned. For a code
     * outside "1" to "4", `laiyuan` is still stored, `add_ping` keeps its previous value, and
     * like/dislike taps then match no branch and send nothing.
     */
    public void setLieXing(String laiyuan,String ti_id) {
        this.ti_id=ti_id;
        this.laiyuan=laiyuan;
        if(laiyuan.equals("1")){
            add_ping="shiti/add_ping1";
        }else if(laiyuan.equals("2")){
            add_ping="shitizt/add_zt_ping";
        }else if(laiyuan.equals("3")){
            add_ping="shitien/add_ping1";
        }else if(laiyuan.equals("4")){
            add_ping="shitizz/add_ping1";
        }
    }

    /**
     * Stored here and also handed to every nested `DTPingLunReplyAdapter`, so replies to replies
     * open their popups against the same anchor.
     */
    public void setView(View popupAnchor) {
        this.popupAnchor=popupAnchor;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached (`false`), as RecyclerView attaches the row
        // view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_comment_detail,parent,false);
        return new NyViewholder(v);
    }
    @Override
    public void onBindViewHolder( final NyViewholder holder,  final int position) {
       // A new reply adapter is built only when the comment has at least one reply. Rows with no
       // replies keep whatever adapter a recycled holder already had, but the block below hides
       // that list.
       if(list.get(position).reply!=null) {
            if (list.get(position).reply.size() >= 1) {
                holder.adapter=new DTPingLunReplyAdapter(context,list.get(position));
                holder.adapter.setLY(laiyuan,ti_id);
                holder.adapter.setView(popupAnchor);
               holder.myListview.setAdapter(holder.adapter);
            }
        }
        // The comment count is shown only when replies exist, and falls back to "0" when `pingNum`
        // is blank. Rows without replies always show "0", whatever `pingNum` holds.
        if (list.get(position).reply!=null&&list.get(position).reply.size()!=0){
            holder.myListview.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(position).pingNum)){
                holder.mTvCommentNum.setText(list.get(position).pingNum);
            }else {
                holder.mTvCommentNum.setText("0");
            }
        }else {
            holder.myListview.setVisibility(View.GONE);
            holder.mTvCommentNum.setText("0");
        }
        if (list.get(position).mUser!=null) {
           if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
                // The tap handler reads `list.get(position)` when clicked, so it opens the profile
                // of whichever bean sits at that index at click time.
                ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId",list.get(position).mUser.userId);
                        bundle.putString("img",list.get(position).mUser.img);
                        MyApplication.openActivity(context,PersonalLetterActivity.class,bundle);
                    }
                });
            } else {
                // Clearing the pending load, the image and the click listener stops a recycled row
                // from showing or opening the previous user's profile.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
                holder.image.setOnClickListener(null);
            }
           if (!TextUtils.isEmpty(list.get(position).mUser.userName)) {
               holder.tv_userName.setText(list.get(position).mUser.userName);
           }
            if (!TextUtils.isEmpty(list.get(position).mUser.type_name)){
                holder.mTvUserIdentity.setText(list.get(position).mUser.type_name);
            }
        }

        if(list.get(position).mUser!=null&&!TextUtils.isEmpty(list.get(position).mUser.sc_name)) {
            // The school name and the time are joined by three spaces. Without a user or school
            // name, only the time is shown.
            holder.tv_createTime.setText(list.get(position).mUser.sc_name +"   "+list.get(position).createTime);
        }else{
            holder.tv_createTime.setText(list.get(position).createTime);
        }
        holder.txt_text.setText(list.get(position).text);
        // Normalised to "0" so later reads of the bean see a number.
        if (TextUtils.isEmpty(list.get(position).pingNum)){
            list.get(position).pingNum = "0";
        }
        // `is_zan` is a three-way state: "0" none, "1" liked, anything else disliked. Exactly one
        // of the two icons is shown as active at a time.
        if (list.get(position).is_zan.equals("0")) {//没赞
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else if (list.get(position).is_zan.equals("1")) {//赞过
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_no);
        } else {//踩过
            holder.iv_zan.setImageResource(R.mipmap.ic_zan_no);
            holder.iv_cai.setImageResource(R.mipmap.ic_cai_yes);
        }
        if (!TextUtils.isEmpty(list.get(position).zanNum))
            holder.tv_zan_num.setText(list.get(position).zanNum);
        else {
            // Storing "0" back into the bean keeps `Integer.parseInt` in `onZan`/`onCai` from
            // failing on a blank count.
            list.get(position).zanNum = "0";
            holder.tv_zan_num.setText("0");
        }

        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog(list.get(position));
            }
        });
        // Maps the current state to the type sent: "0"→1 (add like), "1"→2 (remove like), "2"→3
        // (switch from dislike to like). Only the path prefix differs between the four `laiyuan`
        // branches.
        holder.iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(laiyuan.equals("1")){
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("shiti/add_zan",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onZan("shiti/add_zan",list.get(position).commenId, 2, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onZan("shiti/add_zan",list.get(position).commenId, 3, position);
                    }
                }else if(laiyuan.equals("2")){
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("shitizt/add_zan",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onZan("shitizt/add_zan",list.get(position).commenId, 2, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onZan("shitizt/add_zan",list.get(position).commenId, 3, position);
                    }
                }else if(laiyuan.equals("3")){
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("shitien/add_zan",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onZan("shitien/add_zan",list.get(position).commenId, 2, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onZan("shitien/add_zan",list.get(position).commenId, 3, position);
                    }
                }else if(laiyuan.equals("4")){
                    if (list.get(position).is_zan.equals("0")) {
                        onZan("shitizz/add_zan",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onZan("shitizz/add_zan",list.get(position).commenId, 2, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onZan("shitizz/add_zan",list.get(position).commenId, 3, position);
                    }
                }
            }
        });
        // Mirror of the like handler: "0"→1 (add dislike), "1"→3 (switch from like to dislike),
        // "2"→2 (remove dislike). Note that types 2 and 3 are swapped compared with the like
        // button.
        holder.iv_cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(laiyuan.equals("1")){
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("shiti/add_cai",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onCai("shiti/add_cai",list.get(position).commenId, 3, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onCai("shiti/add_cai",list.get(position).commenId, 2, position);
                    }
                }else if(laiyuan.equals("2")){
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("shitizt/add_cai",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onCai("shitizt/add_cai",list.get(position).commenId, 3, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onCai("shitizt/add_cai",list.get(position).commenId, 2, position);
                    }
                }else if(laiyuan.equals("3")){
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("shitien/add_cai",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onCai("shitien/add_cai",list.get(position).commenId, 3, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onCai("shitien/add_cai",list.get(position).commenId, 2, position);
                    }
                }else if(laiyuan.equals("4")){
                    if (list.get(position).is_zan.equals("0")) {
                        onCai("shitizz/add_cai",list.get(position).commenId, 1, position);
                    }else if (list.get(position).is_zan.equals("1")) {//赞过
                        onCai("shitizz/add_cai",list.get(position).commenId, 3, position);
                    } else if(list.get(position).is_zan.equals("2")){//踩过
                        onCai("shitizz/add_cai",list.get(position).commenId, 2, position);
                    }
                }
            }
        });
        holder.txt_text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The listener is called without a null check, so `setOnItemLongClickLisetener`
                // must be called before rows can be long-pressed.
                onItemLongClickLisetener.onLongClicks(position);
                return true;
            }
        });
    }
    /**
     * Sends the dislike action, with `type` taken from the mapping in `onBindViewHolder`. `zanNum`
     * works as a net score, so a dislike subtracts. Example: liked at "5", tap dislike → type 3 →
     * `is_zan` "2", `zanNum` "3".
     */
    private void onCai(String path, String id, int type, int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://new.app.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", ""+type)
                .addParams("uid", MyApplication.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The response body is not read. The local state changes as soon as this
                        // callback runs.
                        super.onResponse(response, id);

                        if (type==1){
                            list.get(pos).is_zan="2";
                            list.get(pos).zanNum=(Integer.parseInt(list.get(pos).zanNum)-1)+"";
                        }else if (type==2){
                            list.get(pos).is_zan="0";
                            list.get(pos).zanNum=(Integer.parseInt(list.get(pos).zanNum)+1)+"";
                        }else if (type==3){
                            list.get(pos).is_zan="2";
                            list.get(pos).zanNum=(Integer.parseInt(list.get(pos).zanNum)-2)+"";
                        }
                        // Rebinds all rows, not just `pos`, so the icons and count are redrawn
                        // from the updated bean.
                        notifyDataSetChanged();

                    }

                });
    }
    /**
     * Like counterpart of `onCai`, with the same request shape. Example: disliked at "3", tap like
     * → type 3 → `is_zan` "1", `zanNum` "5". Tapping like again → type 2 → `is_zan` "0", `zanNum`
     * "4".
     */
    private void onZan(String path, String id, int type, int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://new.app.example/index.php/" + path)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", ""+type)
                .addParams("uid", MyApplication.id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        if (type==1){
                            list.get(pos).is_zan="1";
                            // `zanNum` was normalised to a numeric string during bind, which is
                            // what makes this parse work.
                            list.get(pos).zanNum=(Integer.parseInt(list.get(pos).zanNum)+1)+"";
                        }else if (type==2){
                            list.get(pos).is_zan="0";
                            list.get(pos).zanNum=(Integer.parseInt(list.get(pos).zanNum)-1)+"";
                        }else if (type==3){
                            list.get(pos).is_zan="1";
                            list.get(pos).zanNum=(Integer.parseInt(list.get(pos).zanNum)+2)+"";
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
     * Caches the row's child views once per inflated row so that binds avoid repeated
     * `findViewById` calls.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        /**
         * Assigned only in `onBindViewHolder`, and only for comments that have replies.
         */
        DTPingLunReplyAdapter adapter;
        LinearLayout ll;
        MyListView myListview;
        RelativeLayout rl_address;
        TextView tv_userName, tv_createTime, txt_text,tv_reply,tv_zan_num,mTvCommentNum,mTvUserIdentity;
        CircleImageView image;
        ImageView  iv_zan,iv_cai;



        /**
         * IDs must exist in `item_comment_detail`; `rl_address` is not looked up here.
         */
        public NyViewholder(View itemView) {
            super(itemView);

            ll =  itemView.findViewById(R.id.ll);
            myListview = itemView.findViewById(R.id.myListview);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_createTime = itemView.findViewById(R.id.tv_createTime);
            txt_text = itemView.findViewById(R.id.txt_text);
            tv_reply= itemView.findViewById(R.id.tv_reply);
            image = itemView.findViewById(R.id.image);
            iv_zan = itemView.findViewById(R.id.iv_zan);
            iv_cai = itemView.findViewById(R.id.iv_cai);
            tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
            mTvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            mTvUserIdentity = itemView.findViewById(R.id.tv_userIdentity_commDetail_item);


        }
    }
    // 回覆跟评论
    private void showCommentDialog(final SchoolPostCommentListResultBean.SchoolPostCommentBean bean){
        // Inflated with a null parent because the view becomes the content of a PopupWindow, not
        // part of the list.
        View commentView = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow(commentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Focusable so the EditText can receive key input and the keyboard; outside touches
        // dismiss the popup.
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = commentView.findViewById(R.id.edit_content);
        final TextView bt_comment = commentView.findViewById(R.id.tv_finish);
        // Falls back to an empty name when the comment has no user, giving a hint that ends in
        // "@：".
        commentText.setHint("回复@"+(bean.mUser != null ? bean.mUser.userName : "")+"：");
        // Anchored to the bottom of `popupAnchor`'s window, lifted by 20 pixels.
        dialotPopwindow2.showAtLocation(popupAnchor, Gravity.BOTTOM,0,20);
        commentView.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before validation, so blank input is discarded along with the
                // popup and a toast is shown.
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                // Only whitespace-only input is rejected after trimming; one visible character is
                // enough to submit.
                if(!TextUtils.isEmpty(commentContent)){
                    submit(bean,commentContent);
                }else {
                    Toast.makeText(context,"评论内容不能为空",Toast.LENGTH_SHORT).show();
                }

            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Purely visual: the button turns orange above two characters and grey otherwise,
                // but tapping still submits. Example: "ab" keeps the grey colour yet is sent.
                if (!TextUtils.isEmpty(charSequence) && charSequence.length()>2){
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                }else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Delayed 300 ms so the popup's window is showing before focus is requested and the soft
        // keyboard is asked for.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(commentText,InputMethodManager.SHOW_IMPLICIT);
                }
            }
        },300);
    }
    /**
     * Posts the reply to the path chosen by `setLieXing`, with the parent comment's id as `p_id`.
     * The user id here comes from shared preferences, whereas like/dislike use `MyApplication.id`.
     */
    private void submit(SchoolPostCommentListResultBean.SchoolPostCommentBean bean,String infos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://new.app.example/index.php/" + add_ping)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", bean.commenId)
                .addParams("info", infos)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context,"userId"))
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            // `ret` is compared as the string "200". Any other value shows the
                            // server's `mas` text.
                            if (obj.getString("ret").equals("200")) {
                                // Posts an empty String on the default EventBus. This adapter does
                                // not add the reply to `list`, so the new reply only appears if a
                                // String subscriber reloads the data.
                                EventBus.getDefault().post("");
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (Exception e) {
                            // JSON that fails to parse, or that lacks `ret` or `mas`, is only
                            // printed; no message reaches the user.
                            e.printStackTrace();
                        }
                    }


                });
    }
    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }
    private OnItemLongClickLisetener onItemLongClickLisetener;
    /**
     * Receives the position captured when the row was bound, which is the index into the caller's
     * shared list.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }
}
