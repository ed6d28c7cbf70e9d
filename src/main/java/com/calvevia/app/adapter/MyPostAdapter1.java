/*
 * Lists the user's forum replies, each showing the avatar, name, time and reply text, plus the
 * original post's author and time. Tapping a row opens a detail screen chosen by the bean's type.
 * The comment button opens a bottom popup whose send button posts the text to a server path that
 * is also chosen by type. submit sends p_id and info with the bearer token from MyApplication. On
 * a ret of "200" it calls notifyDataSetChanged; any other ret shows the server's "mas" message as
 * a toast.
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.MyReplyListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.luntan.LuntanDetailActivity;
import com.calvevia.app.ui.luntan.ShequSchoolDetailActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPostAdapter1 extends RecyclerView.Adapter<MyPostAdapter1.NyViewholder> {

    private Activity context;
    private List<MyReplyListResultBean.MyReplyBean> list=new ArrayList<>();
    private RelatedMyPostAdapter.OnItemLongClickLisetener onItemLongClickLisetener;
    /**
     * This is the view the comment popup is shown against with showAtLocation, so it has to be
     * attached to a window when the button is tapped.
     */
    private View anchorView;

    public MyPostAdapter1(Activity context, List<MyReplyListResultBean.MyReplyBean> list, View anchorView) {
        this.context = context;
        this.list = list;
        this.anchorView=anchorView;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_post, viewGroup, false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        // ImageLoader.getInstance() must already be configured before displayImage runs, because
        // Universal Image Loader requires an init call first.
        ImageLoader.getInstance().displayImage(list.get(position).img, holder.image);
        holder.tv_userName.setText(list.get(position).userName);
        holder.tv_createTime.setText(list.get(position).time);
        holder.txt_text.setText(list.get(position).reply);

        // The author name and post time are joined with a fixed separator, for example name "A"
        // and time "t" give "A  发表于  t".
        holder.tv_replyname.setText(list.get(position).zuozhe_name + "  发表于  " + list.get(position).zuozhe_time);
        holder.tv_reply.setText(list.get(position).initial);

        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 0 uses "forumjy/add_ping"; every other type, including negative ones,
                // posts to "forum/add_ping".
                if (list.get(position).type==0){
                    showCommentDialog(list.get(position).commenId,"forumjy/add_ping");
                }else{
                    showCommentDialog(list.get(position).commenId,"forum/add_ping");
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three branches cover every int. Type 0 opens LuntanDetailActivity with flag
                // 2, type 1 or higher opens it with flag 1, and a negative type opens
                // ShequSchoolDetailActivity with only the id.
                if (list.get(position).type == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",list.get(position).ti_id);
                    bundle.putString("userId",list.get(position).userId);
                    bundle.putInt("flag", 2);
                    MyApplication.openActivity(context, LuntanDetailActivity.class,bundle);
                }else if (list.get(position).type>=1){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).ti_id);
                    bundle.putString("userId", list.get(position).userId);
                    bundle.putInt("flag", 1);
                    MyApplication.openActivity(context, LuntanDetailActivity.class,bundle);
                } else if(list.get(position).type<0){
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", list.get(position).ti_id);
                    MyApplication.openActivity(context, ShequSchoolDetailActivity.class,bundle1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NyViewholder extends RecyclerView.ViewHolder {
        TextView tv_userName,tv_createTime,txt_text,tv_replyname,tv_reply;
        CircleImageView image;
        TextView tv_comment;
        public NyViewholder(View itemView) {
            super(itemView);
            tv_userName=itemView.findViewById(R.id.tv_userName);
            tv_createTime=itemView.findViewById(R.id.tv_createTime);
            txt_text=itemView.findViewById(R.id.txt_text);
            image=itemView.findViewById(R.id.image);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_replyname = itemView.findViewById(R.id.tv_replyname);
            tv_comment = itemView.findViewById(R.id.tv_comment);
        }
    }

    public interface OnItemLongClickLisetener {
        public void onLongClicks(int position);
    }

    public void setOnItemLongClickLisetener(RelatedMyPostAdapter.OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener = onItemLongClickLisetener;
    }

    /**
     * Each call inflates a new popup, so no text carries over between openings. Making it
     * focusable lets its EditText receive keyboard input, and outside touches dismiss it.
     */
    private void showCommentDialog(final String id, final String path){
        final View view = LayoutInflater.from (context).inflate (R.layout.layout_comment_dialog2, null);
        final PopupWindow dialotPopwindow2 = new PopupWindow (view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialotPopwindow2.setFocusable (true);
        dialotPopwindow2.setOutsideTouchable (true);
        final EditText commentText = view.findViewById(R.id.edit_content);
        final TextView bt_comment = view.findViewById(R.id.tv_finish);
        dialotPopwindow2.showAtLocation(anchorView, Gravity.BOTTOM, 0, 20);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before the text is checked, so an empty attempt still closes it
                // and the user has to reopen it.
                dialotPopwindow2.dismiss();
                String comment = commentText.getText().toString().trim();
                // Because of the trim, text made only of whitespace counts as empty: it shows a
                // toast and sends no request.
                if (!TextUtils.isEmpty(comment)) {
                    submit(id, path, comment);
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
                // The button background follows the untrimmed length, while the trimmed check in
                // the click handler still decides whether submit runs.
                if (s.length() >= 1){
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_yes);
                }else
                    bt_comment.setBackgroundResource(R.mipmap.ic_luntan_pinglun_no);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus and the soft keyboard are requested 300 ms after the popup is shown, not during
        // showCommentDialog itself.
        commentText.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentText.requestFocus();
                //获取焦点后，弹出软键盘
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    // SHOW_IMPLICIT is only a hint, so the system may decide not to show the
                    // keyboard.
                    inputManager.showSoftInput(commentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        },300);
    }

    /**
     * The id is the row's commenId, sent as p_id, and info is the trimmed comment text; path
     * selects the endpoint appended to the base URL.
     */
    private void submit(String id,String path,String info) {
        // The progress dialog opens before the request; this callback does not close it itself.
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://service.example/index.php/" + path)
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
                            // getString turns a numeric ret into text, so both 200 and "200"
                            // match. A missing ret or mas key throws JSONException, which is
                            // caught below and only printed.
                            if (obj.getString("ret").equals("200")) {
                                // The list is not changed here, so the rebind only shows whatever
                                // the list already holds.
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
