/*
 * Shows a list of replies in a RecyclerView and opens a detail screen when a row is tapped. Each
 * row gets the avatar, the user name, the time, the reply text, the author's name and time, and
 * the original text, all taken from one ReplyInfoBean. The item's type value picks the screen a
 * tap opens. Long presses go to a listener that the host sets, passing the row's position.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.MyPostListResultBean;
import com.calvevia.app.ui.luntan.LuntanDetailActivity;
import com.calvevia.app.ui.luntan.ShequSchoolDetailActivity;
import com.calvevia.app.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RelatedMyPostAdapter extends RecyclerView.Adapter<RelatedMyPostAdapter.NyViewholder> {
    /**
     * The constructor keeps the caller's list reference as is, so getItemCount and every bind read
     * that same list.
     */
    private List<MyPostListResultBean.ReplyInfoBean> list;
    private Activity context;
    private OnItemLongClickLisetener onItemLongClickLisetener;

    public RelatedMyPostAdapter(Activity context, List<MyPostListResultBean.ReplyInfoBean> list) {
        this.context=context;
        this.list = list;
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves attaching to the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_related_my_post,parent,false);
        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {
        // The image loader fetches the avatar asynchronously into the recycled view, so it may
        // replace an image left from an earlier row.
        ImageLoader.getInstance().displayImage(list.get(position).img,holder.image);
        holder.tv_userName.setText(list.get(position).userName);
        holder.tv_createTime.setText(list.get(position).time);
        holder.txt_text.setText(list.get(position).reply);
        // Author name and author time are joined into one label with a fixed separator, separate
        // from the reply's own userName and time.
        holder.tv_replyname.setText(list.get(position).zuozhe_name+"  发表于  "+list.get(position).zuozhe_time);
        holder.tv_reply.setText(list.get(position).initial);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 0 and positive types open the forum detail with different flags, negative types open the school detail
                if(list.get(position).type==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).ti_id);
                    bundle.putString("userId", list.get(position).userId);
                    bundle.putInt("flag", 2);
                    MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
                }else if(list.get(position).type>=1){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).ti_id);
                    bundle.putString("userId", list.get(position).userId);
                    bundle.putInt("flag", 1);
                    MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
                }else if(list.get(position).type<0){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", list.get(position).ti_id);
                    MyApplication.openActivity(context, ShequSchoolDetailActivity.class, bundle);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position passed is the one captured when this row was bound.
                onItemLongClickLisetener.onLongClicks(position);
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's child views once, so binding can set them without searching the layout
     * again.
     */
    public class NyViewholder extends RecyclerView.ViewHolder{
        TextView tv_userName;
        TextView tv_createTime;
        TextView txt_text,tv_replyname,tv_reply;
        CircleImageView image;
        public NyViewholder(View itemView) {
            super(itemView);
            tv_userName=itemView.findViewById(R.id.tv_userName);
            tv_createTime=itemView.findViewById(R.id.tv_createTime);
            txt_text=itemView.findViewById(R.id.txt_text);
            image=itemView.findViewById(R.id.image);
            tv_reply=itemView.findViewById(R.id.tv_reply);
            tv_replyname=itemView.findViewById(R.id.tv_replyname);
        }
    }

    public interface OnItemLongClickLisetener {
        void onLongClicks(int position);
    }
    /**
     * The host must call this before a long press reaches onLongClick, which calls the stored
     * listener directly.
     */
    public void setOnItemLongClickLisetener(OnItemLongClickLisetener onItemLongClickLisetener) {
        this.onItemLongClickLisetener=onItemLongClickLisetener;
    }
}
