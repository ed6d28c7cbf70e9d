/*
 * Shows reply rows in a RecyclerView. Each row has an avatar or a placeholder, the author name,
 * "回复<target>：<text>" with the target name coloured, and the school name plus the time. Tapping
 * the avatar opens PersonalLetterActivity for the author. Tapping reply opens a bottom popup
 * anchored on the view given to the constructor, and a non-empty entry is posted to the path
 * chosen by setType. Like and dislike taps post to forumjy endpoints, and on a "200" ret they
 * rewrite that row's is_zan and zanNum, then redraw the list. Call setType before any reply is
 * submitted, and set the long-press listener before the text can be long-pressed.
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
import android.util.Log;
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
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

public class DaTiQBPLAdapter extends RecyclerView.Adapter<DaTiQBPLAdapter.NyViewholder> {

    /**
     * Used to inflate rows and the popup, to open activities, to show progress dialogs and to get
     * the input method service.
     */
    private Activity context;
    /**
     * Held by reference, so the caller's list and this adapter see the same items. The like and
     * dislike callbacks change items in it in place.
     */
    private List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list;
    /**
     * Dismissed after a successful reply only when it is non-null.
     */
    private BottomSheetDialog dialog;
    /**
     * replyPath is the endpoint suffix for replies. It is derived from type in setType and stays
     * null until a matching type is set.
     */
    private String type,replyPath;
    /**
     * The view whose window hosts the reply popup in showCommentDialog.
     */
    private View popupAnchor;

    /**
     * Maps "1" to "4" onto four reply endpoints. Any other string leaves replyPath unchanged. A
     * null type throws NullPointerException because equals is called on it.
     */
    public void setType(String type) {
        this.type = type;
        if (type.equals("1")){
            replyPath ="shiti/add_ping1";
        }else if (type.equals("2")){
            replyPath ="shitizt/add_zt_ping";
        }else if (type.equals("3")){
            replyPath ="shitien/add_ping1";
        }else if (type.equals("4")){
            replyPath ="shitizz/add_ping1";
        }
    }

    /**
     * The view passed in becomes the popup anchor, so it must be attached to a window before a
     * reply is tapped.
     */
    public DaTiQBPLAdapter(Activity context, List<SchoolPostCommentListResultBean.SchoolPostReplyBean> list,View view) {
        this.context = context;
        this.list = list;
        popupAnchor = view;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_school_all_reply, parent, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {

        // The avatar and the placeholder td swap visibility, so exactly one of them shows. mUser
        // must be non-null here and in every later read.
        if (!TextUtils.isEmpty(list.get(position).mUser.img)) {
            holder.image.setVisibility(View.VISIBLE);
            holder.td.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(list.get(position).mUser.img, holder.image);
        }else {
            holder.image.setVisibility(View.GONE);
            holder.td.setVisibility(View.VISIBLE);
        }
        // The click reads the list at the position captured when the row was bound.
        holder.image.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("userId", list.get(position).mUser.userId);
            MyApplication.openActivity(context, PersonalLetterActivity.class, bundle);
        });

        holder.tv_authName.setText(list.get(position).mUser.userName);
        // toUser must be non-null. The text always starts with the two characters of "回复", and the
        // colour span below relies on that offset.
        holder.tv_text.setText("回复"+list.get(position).toUser.userName+"："+list.get(position).text);

        // A null zanNum is shown as "0". The next three lines hide the like, dislike and count
        // views on every bind, so this text only matters if those views are shown again.
        if (list.get(position).zanNum != null) {
            holder.tvZC.setText(list.get(position).zanNum + "");
        } else {
            holder.tvZC.setText("0");
        }
        holder.zan.setVisibility(View.GONE);
        holder.cai.setVisibility(View.GONE);
        holder.tvZC.setVisibility(View.GONE);

        // The span is built from the text just set, so its indices match what is displayed.
        SpannableString spannableString = new SpannableString(holder.tv_text.getText().toString());
        if (!TextUtils.isEmpty(list.get(position).toUser.userName)) {
            // The span runs from index 2 to 2 plus the name length. For a target named "Tom" it
            // colours indices 2 to 5, which is exactly "Tom", and stops before the colon.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#55A8DE")), 2, (list.get(position).toUser.userName.length() + 2),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_text.setText(spannableString);

        }

        // "0" means neutral, "1" liked, and any other non-empty value disliked. A null or empty
        // is_zan leaves whichever icons the recycled holder last had.
        if (!TextUtils.isEmpty(list.get(position).is_zan)) {
            if (list.get(position).is_zan.equals("0")) {
                //グレーの点赞と踩
                holder.zan.setImageResource(R.mipmap.ic_zan_no);
                holder.cai.setImageResource(R.mipmap.ic_cai_no);
            } else if (list.get(position).is_zan.equals("1")) {
                //赤の点赞
                holder.zan.setImageResource(R.mipmap.ic_zan_yes);
                holder.cai.setImageResource(R.mipmap.ic_cai_no);
            } else {
                holder.zan.setImageResource(R.mipmap.ic_zan_no);
                holder.cai.setImageResource(R.mipmap.ic_cai_yes);
            }
        }
        // A null type_name hides the label and clears its text, so a recycled row does not keep
        // another user's label.
        if (list.get(position).mUser.type_name != null) {
            holder.xux.setText(list.get(position).mUser.type_name);
            holder.xux.setVisibility(View.VISIBLE);
        } else {
            holder.xux.setVisibility(View.GONE);
            holder.xux.setText("");
        }
        if (list.get(position).mUser.sc_name != null) {
            // The school name and createTime are joined with no separator. Without a school name,
            // only the time is shown.
            holder.xuexiao.setText(list.get(position).mUser.sc_name + list.get(position).createTime);
        } else {
            holder.xuexiao.setText("" + list.get(position).createTime);
        }

        holder.zcll.setVisibility(View.GONE);


            // Replies target the comment's commenId, and the hint uses the comment author's name,
            // not toUser's name.
            holder.tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCommentDialog(list.get(position).commenId,list.get(position).mUser.userName);
                }
            });

        // Maps the current state to the dislike request type: null or "0" sends 1, "1" sends 3,
        // "2" sends 2. Any other value sends nothing.
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).is_zan != null) {
                    if (list.get(position).is_zan.equals("0")) {
                        //请求接口 踩，然后刷新状态
                        onCai("forumjy/add_cai", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {
                        //是红色的 点赞了状态，点击将取消赞并踩 type 3
                        onCai("forumjy/add_cai", list.get(position).commenId, 3, position);
                    } else if (list.get(position).is_zan.equals("2")) {
                        //是灰色赞+跟色的踩 点击将取消踩 type 2
                        onCai("forumjy/add_cai", list.get(position).commenId, 2, position);
                    }

                } else {
                    //刚开始是null的 踩
                    onCai("forumjy/add_cai", list.get(position).commenId, 1, position);
                }
            }
        });
        // Maps the current state to the like request type: null or "0" sends 1, "1" sends 2, "2"
        // sends 3. Any other value sends nothing.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).is_zan != null) {
                    if (list.get(position).is_zan.equals("0")) {
                        //请求接口 赞，然后刷新点赞状态
                        onZan("forumjy/add_zan", list.get(position).commenId, 1, position);
                    } else if (list.get(position).is_zan.equals("1")) {
                        //是红色的 点赞了状态，点击将取消赞 type 2
                        onZan("forumjy/add_zan", list.get(position).commenId, 2, position);
                    } else if (list.get(position).is_zan.equals("2")) {
                        //是灰色赞+跟色的踩 点击将取消踩并点赞 type3
                        onZan("forumjy/add_zan", list.get(position).commenId, 3, position);
                    }

                } else {
                    //刚开始是null的 点赞
                    onZan("forumjy/add_zan", list.get(position).commenId, 1, position);
                }
            }
        });

        // Returning true consumes the long press, so no normal click follows. The listener field
        // must already be set or this call throws.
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
        // list must be non-null, because its size is the row count.
        return list.size();
    }

    /**
     * actionType is the request type. 1 means dislike, 2 means remove the dislike, 3 means remove the like
     * and dislike. The response handler maps it straight to the new is_zan state.
     */
    private void onCai(String url, String commenId, final int actionType, final int position) {
        // The progress dialog is shown before the request is built. The response handler here does
        // not close it.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commenId)
                .addParams("type", actionType + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A non-"200" ret, or a body that is not JSON with "ret", returns
                            // before anything in the list is touched.
                            if (!new JSONObject(response).getString("ret").equals("200")) return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        Log.e("----", response);
                        // The local state is updated only when "ret" is "200". The count is set
                        // to a fixed value instead of being adjusted: -1 after a dislike, 0 after
                        // removing it.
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
                        // Rebinds every row, not only the changed one, so the icons pick up the
                        // new is_zan.
                        notifyDataSetChanged();
                    }
                });

    }

    /**
     * actionType is the request type. 1 means like, 2 means remove the like, 3 means remove the dislike and
     * like. On a "200" response the row becomes "1"/"1" or "0"/"0".
     */
    private void onZan(String url, String id, final int actionType, final int pos) {
        // Same flow as onCai, but on success the row always ends either liked or neutral.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("type", actionType + "")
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
                        // The count is replaced, not adjusted. A row whose zanNum was "5" reads
                        // "1" after a type 1 or type 3 success, and "0" after type 2.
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
     * Looks up the row's views once per holder, so binding only sets their values.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        CircleImageView image, td;
        TextView tv_authName, tv_addtime, tv_text, tv_reply, xux, xuexiao, tvZC;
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


    private void showCommentDialog(final String id,String name) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);

        // Created non-focusable, then made focusable on the next line, so the EditText can receive
        // keyboard input. Outside touches dismiss it.
        final PopupWindow dialotPopwindow2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);

        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        // The hint names the person being replied to, for example "回复@Tom：".
        commentText.setHint("回复@" + name + "：");

        // Shown at the bottom of the anchor's window, 20 pixels up from the edge, at full width.
        dialotPopwindow2.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the text is checked, so empty input closes it and shows
                // the empty-content toast instead of keeping it open.
                dialotPopwindow2.dismiss();
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                        DaTiSubmit(id, commentContent);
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
                // Only changes the button colour. Three or more characters turn it orange, while
                // two or fewer, or empty text, turn it grey. The click handler still accepts any
                // non-blank text.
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
        //自动打开软键盘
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

    /**
     * Posts the reply with the stored userId as uid, the comment id as p_id and the text as info
     * to replyPath. That path comes from setType, so setType must have run.
     */
    private void DaTiSubmit(String id, String info) {
        OkHttpUtils.post()
                .url("https://api.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("uid", SharedPreferencesUtil.getSharePreStr(context, "userId"))
                .addParams("p_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // "200" in "ret" means success. Otherwise the server message in "mas"
                            // is shown. A response that fails to parse shows a failure toast.
                            if (obj.getString("ret").equals("200")) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ToastUtil.showToast("评论成功");
                                // The new reply is not added to list here. notifyDataSetChanged
                                // only rebinds the existing rows, and the empty String posted on
                                // EventBus goes to subscribers of String events elsewhere.
                                notifyDataSetChanged();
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
     * Same request as DaTiSubmit, but it sends no uid and shows a progress dialog first. A parse
     * failure only prints the stack trace and shows no toast.
     */
    private void submit(String id, String info) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/" + replyPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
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
                                ToastUtil.showToast("评论成功");
                                notifyDataSetChanged();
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



    /**
     * Typed as DTPingLunDetailAdapter's listener interface, not the interface declared below. It
     * stays null until the setter is called.
     */
    private DTPingLunDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener;
    public void setOnItemLongClickLisetener(DTPingLunDetailAdapter.OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    /**
     * One callback that receives the adapter position of the long-pressed row.
     */
    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);

    }

}
