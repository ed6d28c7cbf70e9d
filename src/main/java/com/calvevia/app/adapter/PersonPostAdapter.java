/*
 * Binds a RecyclerView of forum post rows for one author. Each row shows an image grid, the author
 * header taken from setData, counters, and the is_zan images. Row taps open LuntanDetailActivity
 * with the post's commenId, zanNum, authId and is_zan in a Bundle. Taps on zan or cai turn the
 * current is_zan into a type code and post it through onZan or onCai. On response, is_zan and
 * zanNum are rewritten in the list and every row is redrawn. The constructor keeps the caller's
 * list object itself, so checkbox toggles write isCheck straight into the caller's items.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.LuntanListResultBean;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.luntan.LuntanDetailActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.view.CircleImageView;
import com.calvevia.app.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * Lists one user's forum posts. The author's avatar, name and usersc come from setData and are
 * shared by every row, not read per item. showDelete decides whether each row shows its delete
 * action.
 */
public class PersonPostAdapter extends RecyclerView.Adapter<PersonPostAdapter.NyViewholder> {
    private Activity context;
    private List<LuntanListResultBean.LuntanInfoBean> list;
    /**
     * Fixed at construction and read on every bind to show or hide delete_tv.
     */
    private boolean showDelete;
    /**
     * Set through setData and shown in every row. setData does not notify the adapter, so call it
     * before rows are bound or call notifyDataSetChanged afterwards.
     */
    private String userid, username, userimg, usersc;
    private PersonPostAdapter.OnItemDeleteClicks onItemDeleteClicks;

    public PersonPostAdapter(Activity context, List<LuntanListResultBean.LuntanInfoBean> list, boolean showDelete) {
        this.context = context;
        this.list = list;
        this.showDelete = showDelete;
    }

    public void setData(String userid, String username, String userimg, String usersc) {
        this.userid = userid;
        this.username = username;
        this.userimg = userimg;
        this.usersc = usersc;
    }

    @Override
    public PersonPostAdapter.NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luntan_huifu, parent, false);
        return new PersonPostAdapter.NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(PersonPostAdapter.NyViewholder holder, final int position) {
        // A new LuntanPostGVAdaapter is made on every bind, so a recycled holder never keeps the
        // previous post's image list.
        holder.adapter = new LuntanPostGVAdaapter(context);
        holder.adapter.setList(list.get(position).images);
        holder.gv_image.setAdapter(holder.adapter);
        if (showDelete) {
            holder.delete_tv.setVisibility(View.VISIBLE);
        } else {
            holder.delete_tv.setVisibility(View.GONE);
        }
        // default_ava covers loading, an empty URI and failure. A null userimg skips the loader
        // and sets the same drawable directly.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_ava).
                showImageForEmptyUri(R.drawable.default_ava).
                showImageOnFail(R.drawable.default_ava).
                build();
        if (userimg != null) {
            ImageLoader.getInstance().displayImage(userimg, holder.image, options);
        } else {
            holder.image.setImageResource(R.drawable.default_ava);
        }
        // When username is null the name view is left untouched.
        if (username != null) {
            holder.tv_authName.setText(username);
        }
        // Shows usersc followed by the first 10 characters of addtime. When usersc is null or
        // equals 无, only the leading space and the addtime part remain. addtime must hold at least
        // 10 characters or substring throws.
        if (usersc != null) {
            if (usersc.equals("无")) {
                holder.yx.setText(" " + list.get(position).addtime.substring(0, 10));
            } else {
                holder.yx.setText(usersc + " " + list.get(position).addtime.substring(0, 10));
            }
        } else {
            holder.yx.setText(" " + list.get(position).addtime.substring(0, 10));
        }
        if (list.get(position).type_name != null) {
            holder.xue.setVisibility(View.VISIBLE);
            holder.xue.setText(list.get(position).type_name);

        } else {
            holder.xue.setVisibility(View.GONE);

        }
        holder.tv_title.setText(list.get(position).title);
        holder.tv_content.setText(list.get(position).content);
        holder.tv_ping_num.setText(list.get(position).ping_num + "");
        holder.zc.setText(list.get(position).zanNum + "");
        // is_zan 0 shows both images in their _no state, 1 shows ic_zan_yes, and any other value
        // shows ic_cai_yes.
        if (list.get(position).is_zan == 0) {
            holder.zan.setImageResource(R.mipmap.ic_zan_no);
            holder.cai.setImageResource(R.mipmap.ic_cai_no);
        } else if (list.get(position).is_zan == 1) {
            holder.zan.setImageResource(R.mipmap.ic_zan_yes);
            holder.cai.setImageResource(R.mipmap.ic_cai_no);
        } else {
            holder.zan.setImageResource(R.mipmap.ic_zan_no);
            holder.cai.setImageResource(R.mipmap.ic_cai_yes);
        }
        if (list.get(position).isVisible) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
        // The old listener is cleared before setChecked. Otherwise a recycled holder's listener,
        // which captured its previous position, would fire and write this item's isCheck value
        // into the item it was bound to before.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(list.get(position).isCheck);
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                list.get(position).isCheck = isChecked;
            }
        });
        // Maps is_zan to the type sent to onZan: 0 sends 1, 1 sends 2, 2 sends 3. Any other is_zan
        // sends nothing.
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).is_zan == 0) {
                    onZan("forum/add_zan", list.get(position).commenId, 1, position);

                } else if (list.get(position).is_zan == 1) {
                    onZan("forum/add_zan", list.get(position).commenId, 2, position);

                } else if (list.get(position).is_zan == 2) {
                    onZan("forum/add_zan", list.get(position).commenId, 3, position);
                }
            }
        });
        // Maps is_zan to the type sent to onCai: 0 sends 1, 1 sends 3, 2 sends 2. Any other is_zan
        // sends nothing.
        holder.cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).is_zan == 0) {
                    onCai("forum/add_cai", list.get(position).commenId, 1, position);

                } else if (list.get(position).is_zan == 1) {
                    onCai("forum/add_cai", list.get(position).commenId, 3, position);

                } else if (list.get(position).is_zan == 2) {
                    onCai("forum/add_cai", list.get(position).commenId, 2, position);
                }
            }
        });
        holder.delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemDeleteClicks must be called before rows with showDelete true are tapped,
                // or this throws NullPointerException.
                onItemDeleteClicks.onDeleteClicks(position);

            }
        });
        // flag and zhiding are always 2 from this list. zannum travels as a string, while iszan
        // stays an int.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", list.get(position).commenId);
                bundle.putString("zannum", list.get(position).zanNum + "");
                bundle.putString("userId", list.get(position).authId);
                bundle.putInt("flag", 2);
                bundle.putInt("zhiding", 2);
                bundle.putInt("iszan", list.get(position).is_zan);
                MyApplication.openActivity(context, LuntanDetailActivity.class, bundle);
            }
        });

    }


    /**
     * Posts p_id and type with a bearer token built from MyApplication.access_token. The item is
     * then updated from type alone; the response text is only handed to the superclass. Example:
     * is_zan 1 with zanNum 5 makes a cai tap send type 3, and the response sets is_zan 2 and
     * zanNum 3.
     */
    private void onCai(String url, String sid, int type, int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.forum.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", sid)
                .addParams("type", type + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (type == 1) {
                    list.get(position).is_zan = 2;
                    list.get(position).zanNum = list.get(position).zanNum - 1;
                } else if (type == 2) {
                    list.get(position).is_zan = 0;
                    list.get(position).zanNum = list.get(position).zanNum + 1;
                } else if (type == 3) {
                    list.get(position).is_zan = 2;
                    list.get(position).zanNum = list.get(position).zanNum - 2;
                }
                // Redraws every row, so the click listeners are rebound and read the new is_zan on
                // the next tap.
                notifyDataSetChanged();
            }

        });
    }

    /**
     * Same request shape as onCai; the caller passes forum/add_zan. Type 1 sets is_zan 1 and adds
     * 1, type 2 sets 0 and subtracts 1, and type 3 sets 1 and adds 2. Example: is_zan 2 with
     * zanNum 3 sends type 3 and ends with is_zan 1 and zanNum 5.
     */
    private void onZan(String url, String sid, int type, int position) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post().url("https://api.forum.example/index.php/" + url)
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("p_id", sid)
                .addParams("type", type + "")
                .build().execute(new StrCallback() {
            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                if (type == 1) {
                    list.get(position).is_zan = 1;
                    list.get(position).zanNum = list.get(position).zanNum + 1;
                } else if (type == 2) {
                    list.get(position).is_zan = 0;
                    list.get(position).zanNum = list.get(position).zanNum - 1;
                } else if (type == 3) {
                    list.get(position).is_zan = 1;
                    list.get(position).zanNum = list.get(position).zanNum + 2;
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
     * Looks up each view of item_luntan_huifu once per holder. adapter is replaced on every bind.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        CircleImageView image;
        NoScrollGridView gv_image;
        TextView tv_authName, tv_addtime, tv_title, tv_content, tv_ping_num, xue, yx, zc;
        CheckBox checkbox;
        LuntanPostGVAdaapter adapter;
        ImageView zan, cai;

        TextView delete_tv;

        public NyViewholder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gv_image = itemView.findViewById(R.id.gv_image);
            tv_authName = itemView.findViewById(R.id.tv_authName);
            tv_addtime = itemView.findViewById(R.id.tv_addtime);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_ping_num = itemView.findViewById(R.id.tv_ping_num);
            checkbox = itemView.findViewById(R.id.checkbox);
            delete_tv = itemView.findViewById(R.id.delete_tv);
            xue = itemView.findViewById(R.id.xue);
            yx = itemView.findViewById(R.id.yx);
            zc = itemView.findViewById(R.id.tv_zan_cai);

            zan = itemView.findViewById(R.id.img_zan);
            cai = itemView.findViewById(R.id.img_cai);
        }
    }

    /**
     * The callback receives the position captured at bind time. The adapter does not remove the
     * item or notify itself.
     */
    public void setOnItemDeleteClicks(PersonPostAdapter.OnItemDeleteClicks onItemDeleteClicks) {
        this.onItemDeleteClicks = onItemDeleteClicks;
    }

    public interface OnItemDeleteClicks {
        void onDeleteClicks(int pos);
    }
}
