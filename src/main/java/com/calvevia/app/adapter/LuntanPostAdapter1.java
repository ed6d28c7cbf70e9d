/*
 * Binds forum post beans into RecyclerView rows. Each row shows the author's avatar and name, the
 * date, title, content and comment count, plus a nested grid of the post's images. The adapter
 * keeps the list it was given, so the owner of that list must call notify methods after changing
 * it; the two private network methods instead change entries in place and call
 * notifyDataSetChanged themselves. Avatar and row taps are passed by position to the single
 * OnItemClickListener, which must be set before any tap because the handlers call it directly.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.LuntanOfficeListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class LuntanPostAdapter1 extends RecyclerView.Adapter<LuntanPostAdapter1.NyViewholder> {

    private Activity context;
    /**
     * Stored by reference, so the caller's list and this adapter stay the same object; its size
     * drives getItemCount and its entries are read again at bind time and inside click handlers.
     */
    private List<LuntanOfficeListResultBean.LuntanInfoBean> list;
    private OnItemClickListener onItemClickListener;

    public LuntanPostAdapter1(Activity context, List<LuntanOfficeListResultBean.LuntanInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the XML root's layout params are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_post1, parent, false);
        return new NyViewholder(view);
    }

    /**
     * Every callback receives the adapter position the row was bound with; the views bound here
     * fire onImgClicks (avatar) and onItemClicks (whole row).
     */
    public interface OnItemClickListener {

        void onZanClicks(int position);

        void onCaiClicks(int position);

        void onItemClicks(int position);

        void onImgClicks(int position);
    }

    @Override
    public void onBindViewHolder(final NyViewholder holder, final int position) {
        // A new grid adapter is built on every bind, so a recycled holder never keeps the previous
        // post's images.
        holder.adapter = new LuntanPostGVAdaapter(context);
        holder.adapter.setList(list.get(position).images);
        holder.gv_image.setAdapter(holder.adapter);

        ImageLoader.getInstance().displayImage(list.get(position).authImg, holder.image);
        holder.tv_authName.setText(list.get(position).authName);
        // xue is always hidden and line2 always shown in this adapter; both are set on every bind
        // because holders are reused across items.
        holder.xue.setVisibility(View.GONE);

        // Keeps the first ten characters of addtime, so a value in the form yyyy-MM-dd HH:mm:ss
        // shows only yyyy-MM-dd; addtime must be at least ten characters long or substring throws.
        holder.tv_addtime.setText(list.get(position).addtime.substring(0, 10));
        holder.tv_title.setText(list.get(position).title);
        holder.tv_content.setText(list.get(position).content);
        holder.tv_ping_num.setText(list.get(position).ping_num);
        holder.line2.setVisibility(View.VISIBLE);

        // The position captured at bind time is what the listener reports, so it stays correct
        // only while the list is unchanged or rebound.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authName = list.get(position).authName;
                onItemClickListener.onImgClicks(position);
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClicks(position);
            }
        });

    }

    /**
     * Caches the child views found once per inflated row, so binds don't repeat findViewById; only
     * the fields assigned in the constructor hold views.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {

        CircleImageView image;
        NoScrollGridView gv_image;
        LuntanPostGVAdaapter adapter;
        TextView tv_authName, tv_addtime, tv_title, tv_content, tv_ping_num, yx, xue, zc;
        TextView tv_zan_cai;
        ImageView img_zan, img_cai;
        LinearLayout ll, tv_tu_ll;
        TextView tv_tu_num;
        View line1, line2;

        public NyViewholder(View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            image = itemView.findViewById(R.id.image);
            gv_image = itemView.findViewById(R.id.gv_image);

            tv_authName = itemView.findViewById(R.id.tv_authName);
            tv_addtime = itemView.findViewById(R.id.tv_addtime);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_ping_num = itemView.findViewById(R.id.tv_ping_num);

            // The view with id tv_zan_cai is stored in zc, not in the field named tv_zan_cai.
            zc = itemView.findViewById(R.id.tv_zan_cai);

            yx = itemView.findViewById(R.id.yx);
            xue = itemView.findViewById(R.id.xue);
            line2 = itemView.findViewById(R.id.line2);
        }
    }


    /**
     * Sends action as the type for the post commenId. On success it updates is_zan and zanNum
     * locally instead of reloading. pos is the list index at call time.
     */
    private void onZan(String url, String commenId, int action, final int pos) {
        ProgressDialogs.showProgressDialog(context);

        // p_id and type go as form parameters, with the action int turned into a string; the
        // access token is read from MyApplication each time the request is built.
        OkHttpUtils
                .post()
                .url("https://app.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commenId)
                .addParams("type", action + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // StrCallback's own response handling runs first, then the local counters
                        // are adjusted.
                        super.onResponse(response, id);
                        // action=1 sets is_zan 1 and adds 1; action=2 clears it to 0 and subtracts
                        // 1; action=3 sets 1 and adds 2. For example, zanNum 5 with action=3
                        // becomes 7. Any other action changes nothing but still refreshes.
                        if (action == 1) {
                            list.get(pos).is_zan = 1;
                            list.get(pos).zanNum = list.get(pos).zanNum + 1;
                        } else if (action == 2) {
                            list.get(pos).is_zan = 0;
                            list.get(pos).zanNum = list.get(pos).zanNum - 1;
                        } else if (action == 3) {
                            list.get(pos).is_zan = 1;
                            list.get(pos).zanNum = list.get(pos).zanNum + 2;
                        }
                        // Rebinds every row, not just pos, so each visible row picks up the new
                        // is_zan and zanNum.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirror of onZan. action=1 sets is_zan 2 and subtracts 1; action=2 clears it to 0 and adds 1;
     * action=3 sets 2 and subtracts 2. For example, zanNum 7 with action=3 becomes 5.
     */
    private void onCai(String url, String commenId, int action, final int position) {
        ProgressDialogs.showProgressDialog(context);

        OkHttpUtils
                .post()
                .url("https://app.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", commenId)
                .addParams("type", action + "")
                .build()
                .execute(new StrCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        // is_zan holds three states across both methods: 0 for none, 1 after
                        // onZan, 2 after onCai. Both methods also share the single zanNum counter,
                        // so a cai lowers the count where a zan raises it.
                        if (action == 1) {
                            list.get(position).is_zan = 2;
                            list.get(position).zanNum = list.get(position).zanNum - 1;
                        } else if (action == 2) {
                            list.get(position).is_zan = 0;
                            list.get(position).zanNum = list.get(position).zanNum + 1;
                        } else if (action == 3) {
                            list.get(position).is_zan = 2;
                            list.get(position).zanNum = list.get(position).zanNum - 2;
                        }
                        // Same full refresh as onZan, after changing the entry at position.
                        notifyDataSetChanged();
                    }
                });
    }

}
