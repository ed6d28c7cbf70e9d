/*
 * Shows the contact addresses in a list and lets each row pick the address, make it the default,
 * edit it or delete it. onBindViewHolder fills a row and attaches its listeners. The checkbox and
 * delete button post to the server through editAddress and del, whose callbacks change the shared
 * list and redraw all rows. When flag is empty, tapping a row returns that contact to the calling
 * activity with result code 7000 and closes it.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.AddressBean;
import com.calvevia.app.bean.AddressBean1;
import com.calvevia.app.dialog.ProgressDialogs;
import com.calvevia.app.ui.mine.AddressDetailsActivity;
import com.calvevia.app.util.StrCallback;
import com.calvevia.app.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.NyViewholder> {

    /**
     * The caller's list, not a copy; editAddress and del reorder or remove its entries in place.
     */
    private List<AddressBean.contactBean> list;
    private Activity context;
    /**
     * A null or empty flag makes row taps return the chosen address; any other value turns that
     * off.
     */
    private String flag ;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public AddressAdapter(Activity context, List<AddressBean.contactBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AddressAdapter.NyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);

        return new NyViewholder(view);
    }

    @Override
    public void onBindViewHolder(NyViewholder holder, final int position) {

        // type_id "1" marks the default address, drawn checked in txt_red. equals is called on
        // type_id, so it must not be null.
        if (list.get(position).type_id.equals("1")) {
            holder.check.setChecked(true);
            holder.check.setTextColor(context.getResources().getColor(R.color.txt_red));
        } else {
            holder.check.setChecked(false);
            holder.check.setTextColor(context.getResources().getColor(R.color.colorTabText));
        }
        holder.tv_name.setText(list.get(position).name);
        holder.tv_tel.setText(list.get(position).phnoe);
        Log.e("json", list.get(position).address);
        try {
            // address_peizhi holds JSON whose region is put in front of the street address. A
            // parse failure is logged and tv_content shows the street address alone.
            AddressBean1 bean1 = new Gson().fromJson(list.get(position).address_peizhi, AddressBean1.class);
            holder.tv_content.setText(bean1.region + list.get(position).address);
        } catch (Exception e) {
            e.printStackTrace();
            holder.tv_content.setText(list.get(position).address);
        }
        holder.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // CheckBox toggles itself before this listener runs, so only a tap that checks the
                // box sends the request; a tap that unchecks it changes only the box, not the
                // data.
                if (holder.check.isChecked()) {
                    editAddress(list.get(position),position);
                }
            }
        });
        holder.rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(flag)){
                    Intent intent = new Intent();
                    // The contact travels in the result Intent under "bean" with code 7000.
                    intent.putExtra("bean", list.get(position));
                    context.setResult(7000, intent);
                    context.finish();
                }
            }
        });
        holder.tv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                del(list.get(position).id,position);


            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The contact is passed to AddressDetailsActivity as a Serializable extra under
                // "bean".
                bundle.putSerializable("bean", list.get(position));
                MyApplication.openActivity(context, AddressDetailsActivity.class, bundle);
            }
        });
    }
    /**
     * Sends every field of the contact with type_id "1" to make it the default. On ret "200" the
     * contact moves to index 0: it is removed from pos, the entry then at index 0 gets type_id
     * "0", and bean is put back at the front. Example: [A(1), B, C] with C checked at pos 2 gives
     * [C(1), A(0), B]. Any other ret only shows the server's mas text, and a reply that is not
     * JSON is only printed.
     */
    private void editAddress(final AddressBean.contactBean bean,final int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/shop/edit_address")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("name", bean.name)
                .addParams("phnoe", bean.phnoe)
                .addParams("address_peizhi", bean.address_peizhi)
                .addParams("address", bean.address)
                .addParams("id", bean.id)
                .addParams("type_id", "1")
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                                ToastUtil.showToast(obj.getString("mas"));
                                // list.get(pos) is the same object as bean when pos still matches,
                                // so this marks bean before it is moved.
                                list.get(pos).type_id = "1";
                                list.remove(pos);
                                // 原先位于首位的默认地址取消默认
                                if (!list.isEmpty()) {
                                    list.get(0).type_id = "0";
                                }
                                list.add(0, bean);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Deletes the contact by id on the server. On ret "200" the entry at pos is removed and every
     * row is redrawn; otherwise only mas is shown.
     */
    private void del(String id,final int pos) {
        ProgressDialogs.showProgressDialog(context);
        OkHttpUtils.post()
                .url("https://api.example/index.php/shop/del_address")
                .addHeader("A-uthorization", "Bearer " + MyApplication.access_token)
                .addParams("id", id)
                .build()
                .execute(new StrCallback(){
                    @Override
                    public void onResponse(String response, int id) {
                        super.onResponse(response, id);
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("ret").equals("200")) {
                             list.remove(pos);
                                notifyDataSetChanged();
                                ToastUtil.showToast(obj.getString("mas"));
                            } else {
                                ToastUtil.showToast(obj.getString("mas"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per holder so each bind reuses them.
     */
    public class NyViewholder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_tel, tv_content, tv_edit, tv_del;
        CheckBox check;
        RelativeLayout rl_address;
        public NyViewholder(View itemView) {
            super(itemView);
            tv_edit = itemView.findViewById(R.id.tv_edit);
            tv_del = itemView.findViewById(R.id.tv_del);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tel = itemView.findViewById(R.id.tv_tel);
            tv_content = itemView.findViewById(R.id.tv_content);
            check = itemView.findViewById(R.id.checkbox);
            rl_address = itemView.findViewById(R.id.rl_address);
        }
    }
}
