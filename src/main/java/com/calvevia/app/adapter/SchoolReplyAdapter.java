/*
 * Shows a list of replies in a RecyclerView and lets the user answer one through a popup at the
 * bottom of the screen. Each bound row wires its comment button to showCommentDialog with that
 * reply's commenId. The popup checks the typed text and passes non-empty text to submit. submit
 * posts it with the app-wide access token and reports the server result by toast. The reply list
 * is the caller's own list object, kept by reference, so the caller and the adapter share it.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.SchoolReplyResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SchoolReplyAdapter extends RecyclerView.Adapter<SchoolReplyAdapter.NyViewholder> {
    private Activity context;
    private List<SchoolReplyResultBean.ReplyBean> list = new ArrayList<>();
    private View view;

    public SchoolReplyAdapter(Activity context, List<SchoolReplyResultBean.ReplyBean> list, View view) {
        this.context = context;
        // Keeps the caller's list itself, so changes the caller makes to it appear here after a
        // notify call.
        this.list = list;
        this.view = view;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_post1, viewGroup, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder nyViewholder, final int i) {
        // Each bind sets every view of the row, including the click listener, so a recycled holder
        // shows nothing from its previous reply.
        ImageLoader.getInstance().displayImage(list.get(i).toUser.img, nyViewholder.image);
        nyViewholder.tv_userName.setText(list.get(i).toUser.userName);
        nyViewholder.tv_createTime.setText(list.get(i).createTime);
        nyViewholder.txt_text.setText(list.get(i).text);
        // The listener is replaced on each bind and looks up the reply by the position i captured
        // at that bind, so the comment targets whatever reply was in that slot when the row was
        // last bound.
        nyViewholder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCommentDialog(list.get(i).commenId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        TextView tv_userName;
        TextView tv_createTime;
        TextView txt_text;
        CircleImageView image;
        TextView tv_comment;

        public NyViewholder(View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_createTime = itemView.findViewById(R.id.tv_createTime);
            txt_text = itemView.findViewById(R.id.txt_text);
            image = itemView.findViewById(R.id.image);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }
    }

    private void showCommentDialog(final String id) {
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_comment_dialog2, null);
        // The popup is built non-focusable and then switched to focusable so that the EditText
        // inside can take keyboard input.
        final PopupWindow dialotPopwindow2 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable(true);
        dialotPopwindow2.setOutsideTouchable(true);
        final EditText commentText = popView.findViewById(R.id.edit_content);
        final TextView bt_comment = popView.findViewById(R.id.tv_finish);
        // Anchored to the bottom edge and raised 20 pixels; the listeners below are attached right
        // after showing, before any tap can be handled.
        dialotPopwindow2.showAtLocation(popView, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the check, so an empty entry still closes it and leaves
                // only the toast; the text is trimmed, so input of only spaces counts as empty.
                dialotPopwindow2.dismiss();
                String comment = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    submit(id, comment);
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
                // Uses the raw length, so a single space already shows the active background even
                // though the click trims it to empty.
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
        // Waits 300 ms for the popup to be shown before focusing and raising the keyboard.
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
    private void submit(String id, String info) {
        // The progress dialog opens before the request is sent. The request sends the reply id as
        // p_id and the trimmed text as info, with a Bearer header built from
        // MyApplication.access_token read at call time.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/forumsc/add_ping")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .addParams("info", info)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            // A reply counts as accepted only when ret reads "200"; Android's
                            // getString also turns a numeric 200 into that string. Any other ret
                            // shows the server's mas text, and a missing field or an unparsable
                            // body ends in the catch, where it is only logged.
                            JSONObject json = new JSONObject(response);
                            if (json.getString("ret").equals("200")) {
                                ToastUtil.showToast("评论成功");
                                // Rebinds every row from the same list; the new reply is not added
                                // to the list here.
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(json.getString("mas"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
