/*
 * Binds comment entries to RecyclerView rows that show the author, avatar, time, text, reply count
 * and like count. Tapping the reply count or the reply label opens DatiAllReplyActivity with the
 * comment and the current type. Tapping the like count posts a like request and updates that
 * TextView when the server accepts it. setType chooses the server paths used by the reply-list and
 * like requests, so it must run before either request is sent. getHideCommentList fetches a
 * comment's replies along with their users, joins the two, and shows the result in a
 * CommentListDialog.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.CommentBean;
import com.calvevia.app.bean.CommentUserBean;
import com.calvevia.app.dialog.CommentListDialog;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.pinglunhuifu.DatiAllReplyActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {
    /**
     * Both icons are reloaded and sized on every bind. zan later reads zanIcon from here, which
     * relies on at least one bind having run; any tap on a row already implies that.
     */
    Drawable zanIcon,unzanIcon;
    /**
     * Path suffix chosen by setType and appended to the base address of each like request.
     */
    private String zanPath;
    /**
     * Reused across reply loads: a successful response clears and refills it, and then it is
     * handed to the dialog.
     */
    private List<CommentBean> replyList = new ArrayList<>();
    /**
     * Holds the users from the latest successful reply load. These are matched to replies and
     * passed to the dialog.
     */
    private List<CommentUserBean> listUser = new ArrayList<>();
    private String replyListPath;
    private List<CommentBean> list;
    private String id;
    /**
     * Selects the request paths in setType, and is forwarded to the reply activity and to the
     * dialog.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
        // setType(5) gives shitien/ti_pinglun and shitien/p_d_zan, and setType(6) gives the
        // shitizz pair. Any other value, such as 0, gives the shiti pair.
        if (type == 5) {
            replyListPath = "shitien/ti_pinglun";
            zanPath = "shitien/p_d_zan";
        } else if (type == 6) {
            replyListPath = "shitizz/ti_pinglun";
            zanPath = "shitizz/p_d_zan";
        } else {
            replyListPath = "shiti/ti_pinglun";
            zanPath = "shiti/p_d_zan";
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    private Context context;

    public CommentAdapter(Context context, List<CommentBean> list) {
        this.context = context;
        // The list is kept by reference. Binding and getItemCount read it directly, so the
        // caller's changes appear once the adapter is notified.
        this.list = list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        zanIcon = context.getResources().getDrawable(R.mipmap.endorse_img);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the intrinsic size.
        zanIcon.setBounds(0, 0, zanIcon.getIntrinsicWidth(), zanIcon.getIntrinsicHeight());
        unzanIcon = context.getResources().getDrawable(R.mipmap.unendorse_img);
        unzanIcon.setBounds(0, 0, unzanIcon.getIntrinsicWidth(), unzanIcon.getIntrinsicHeight());
        final CommentBean bean = list.get(position);
        holder.tv_name.setText(bean.u_name);
        holder.tv_time.setText(bean.time);
        holder.tv_pinglun.setText("" + bean.c_pin);
        // zan is shown as it arrives. zan() later parses this same text as an integer to add one.
        holder.tv_zan.setText(bean.zan);
        // Only "1" shows the liked icon. An empty zan_type leaves whatever drawable the recycled
        // holder already had.
        if(!TextUtils.isEmpty(bean.zan_type)){
            if(bean.zan_type.equals("1")){
                holder.tv_zan.setCompoundDrawables(zanIcon, null, null, null);
            }else {
                holder.tv_zan.setCompoundDrawables(unzanIcon, null, null, null);
            }
        }

        holder.tv_comment.setText(bean.info);
        ImageLoader.getInstance().displayImage(bean.u_pic, holder.image);
        // The reply count and the reply label open the same screen with the same type and bean.
        holder.tv_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",type);
                bundle.putSerializable("bean", bean);
                MyApplication.openActivity(context, DatiAllReplyActivity.class, bundle);
            }
        });
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type",type);
                bundle.putSerializable("bean", bean);
                MyApplication.openActivity(context, DatiAllReplyActivity.class, bundle);
            }
        });
        holder.tv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean.id is the comment id. zan sends it as p_id and updates only this row's
                // TextView.
                zan(bean.id,holder.tv_zan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time, tv_zan,tv_pinglun,tv_comment,tv_reply;
        ImageView image;
        RelativeLayout rl;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_zan = itemView.findViewById(R.id.tv_zan);
            tv_pinglun = itemView.findViewById(R.id.tv_pinglun);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            rl = itemView.findViewById(R.id.rl);
        }
    }
    /**
     * Posts ti_id and uid to the reply-list path chosen by setType. After parsing, it opens
     * CommentListDialog for the comment at pos in the adapter's list.
     */
    private void getHideCommentList(String ti_id, String uid, final int pos) {
        Log.e("ti_id", id + uid);
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://app.example/index.php/" + replyListPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("ti_id", ti_id)
                .addParams("uid", uid)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Any other ret leaves replyList and listUser as the previous
                            // successful call filled them, and the dialog below still opens with
                            // them.
                            if (obj.getString("ret").equals("200")) {
                                replyList.clear();
                                listUser.clear();
                                JSONObject obj_info = obj.getJSONObject("info");
                                // Every key read with getString must be present. One missing field
                                // throws JSONException, which the catch below handles, and then no
                                // dialog opens.
                                JSONArray jsonArray = obj_info.getJSONArray("ping");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentBean bean = new CommentBean();
                                    JSONObject obj_comm = (JSONObject) jsonArray.get(i);
                                    bean.id = obj_comm.getString("id");
                                    bean.ti_id = obj_comm.getString("ti_id");
                                    bean.z_h_id = obj_comm.getString("z_h_id");
                                    bean.h_uid = obj_comm.getString("h_uid");
                                    bean.zan = obj_comm.getString("zan");
                                    bean.time = obj_comm.getString("time");
                                    bean.info = obj_comm.getString("info");
                                    bean.c_pin = obj_comm.getString("c_pin");
                                    bean.status = obj_comm.getString("status");
                                    bean.b_uid = obj_comm.getString("b_uid");
                                    bean.h_id = obj_comm.getString("h_id");
                                    bean.cha = obj_comm.getString("cha");
                                    replyList.add(bean);
                                }
                                listUser = new ArrayList<>();
                                JSONObject obj_user = obj_info.getJSONObject("user");
                                // The user object is a map whose keys are ignored; only each
                                // value's id, name and picture are kept.
                                Iterator<String> iterator = obj_user.keys();
                                while (iterator.hasNext()) {
                                    CommentUserBean bean = new CommentUserBean();
                                    String key = iterator.next();
                                    JSONObject keyJSON = obj_user.getJSONObject(key);
                                    bean.id = keyJSON.getString("id");
                                    bean.u_name = keyJSON.getString("u_name");
                                    bean.u_pic = keyJSON.getString("u_pic");
                                    listUser.add(bean);
                                }
                                // attach the replying user's data to each comment
                                for (int i=0;i<replyList.size();i++){
                                    for(int j=0;j<listUser.size();j++){
                                        // Matches the reply's h_uid against each user id. A reply
                                        // with no matching user keeps the user fields the new bean
                                        // started with. If two users share an id, the later one in
                                        // listUser wins.
                                        if(replyList.get(i).h_uid.equals(listUser.get(j).id)){
                                            replyList.get(i).user_id = listUser.get(j).id;
                                            replyList.get(i).u_name = listUser.get(j).u_name;
                                            replyList.get(i).u_pic = listUser.get(j).u_pic;
                                        }
                                    }
                                }
                            }
                            // pos indexes the adapter's list, not replyList, and it must still be
                            // in range when the response arrives.
                            new CommentListDialog.Builder(context)
                                    .setList(replyList)
                                    .setBean(list.get(pos))
                                    .setUserList(listUser)
                                    .setType(type)
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Posts the comment id as p_id to the like path. On ret 200 it shows the server's mas message
     * and switches to the liked icon. It adds one to the visible count only when info is empty.
     */
    private void zan(String id,final TextView tv_zan) {
        OkHttpUtils.post()
                .url("https://app.example/index.php/" + zanPath)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", id)
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")){
                                ToastUtil.showToast(obj.getString("mas"));
                                tv_zan.setCompoundDrawables(zanIcon, null, null, null);
                                if(TextUtils.isEmpty(obj.getString("info"))){
                                    // For example, "7" becomes "8". Text that is not a plain
                                    // integer throws NumberFormatException, which the catch
                                    // absorbs, so the count stays as it was while the icon has
                                    // already changed.
                                    tv_zan.setText("" + (Integer.parseInt(tv_zan.getText().toString()) + 1));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
