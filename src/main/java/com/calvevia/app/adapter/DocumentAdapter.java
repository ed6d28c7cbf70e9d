/*
 * Lists documents as item_document2 rows. The row at index num is marked with highlighted icons, a
 * coloured label and a visible marker view. Tapping a row opens its document: when is_ok is "0" it
 * goes to WebViewActivity. Otherwise the tapped position is saved in shared preferences under a
 * key built from id, and DouMainActivity opens with the document and its name.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.wdBean;
import com.calvevia.app.ui.WebViewActivity;
import com.calvevia.app.ui.zhishidian.DouMainActivity;
import com.calvevia.app.util.SharedPreferencesUtil;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.MyViewHolder>{
    private Context context;
    private List<wdBean> uTypeList;
    private String  is_ok;
    private String  id;
    /**
     * Position of the highlighted row. A value outside 0 to size minus one leaves every row
     * unhighlighted.
     */
    private int num;

    public DocumentAdapter(Context context, List<wdBean> uTypeList,String  is_ok,int  num,String  id) {
        this.context = context;
        this.uTypeList = uTypeList;
        this.is_ok=is_ok;
        this.num=num;
        this.id=id;
    }

    @Override
    public DocumentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_document2, parent, false);
        return new DocumentAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.name.setText(uTypeList.get(position).getName());
        // Both branches set all four views, so a recycled row drops a highlight it had for another
        // position.
        if(this.num == position){
            holder.img1.setImageResource(R.mipmap.bg_document_biaoji2);
            holder.img2.setImageResource(R.mipmap.bg_document_biaoji3);
            holder.tv.setTextColor(context.getResources().getColor(R.color.colors_FFC117));
            holder.img0.setVisibility(View.VISIBLE);
        }else {
            holder.img1.setImageResource(R.mipmap.bg_document_gengduo);
            holder.img2.setImageResource(R.mipmap.bg_document_biaoji4);
            holder.tv.setTextColor(context.getResources().getColor(R.color.colors_81BEC0));
            holder.img0.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("document", uTypeList.get(position).document);
                // is_ok must be non-null, since equals is called on it. Any value other than "0"
                // takes the second branch.
                if(is_ok.equals("0")){
                    bundle.putInt("flag", 9124);
                    MyApplication.openActivity(context, WebViewActivity.class, bundle);
                }else {
                    // Example: with id "12", tapping row 3 stores 3 under the key "wendang12".
                    SharedPreferencesUtil.putSharePre(context,"wendang"+id,position);
                    bundle.putString("name", uTypeList.get(position).name);
                    MyApplication.openActivity(context, DouMainActivity.class, bundle);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return uTypeList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name,tv;
        ImageView img1,img2,img0;
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tv = itemView.findViewById(R.id.tv);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img0 = itemView.findViewById(R.id.img0);

        }
    }
}
