/*
 * Lists contacts with a letter header above the first entry of each letter. Tapping a row returns
 * that contact's name and phone number to whoever started the hosting Activity. onBindViewHolder
 * asks getPostionForSelection for the first index that has the row's letter and shows the header
 * only when that index is the row itself.
 */
package com.calvevia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.MailListBean;

import java.util.List;

public class MialListAdapter extends RecyclerView.Adapter<MialListAdapter.MyViewHolder> {

    private Activity context;
    private List<MailListBean> mailList;


    public MialListAdapter(Activity context, List<MailListBean> mailList) {
        this.context = context;
        this.mailList = mailList;
    }

    @Override
    public MialListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_mail, parent, false);

        return new MialListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MialListAdapter.MyViewHolder holder, final int position) {
        // sortLetter must be non-empty, or charAt(0) throws. The character is widened to its int
        // code for the comparison.
        int selection = mailList.get(position).sortLetter.charAt(0);
        int positionForselestion = getPostionForSelection(selection);
        // Only the first row with a given letter shows the header. For letters A, A, B, headers
        // appear at positions 0 and 2.
        if (positionForselestion == position){
            holder.tv_a.setVisibility(View.VISIBLE);
            holder.tv_a.setText(mailList.get(position).sortLetter);
        }else{
            holder.tv_a.setVisibility(View.GONE);
        }
        holder.tv_name.setText(mailList.get(position).name);
        holder.tv_num.setText(mailList.get(position).phoneNum);
        // The listener captures the position at bind time and reads the same list entry when
        // tapped.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("phone",mailList.get(position).phoneNum);
                intent.putExtra("name",mailList.get(position).name);
                // Sends the result with code 7000 and the phone and name extras, then closes the
                // Activity so the caller receives them.
                context.setResult(7000,intent);
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mailList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_invitation;
        TextView tv_name;
        TextView tv_num;
        TextView tv_a;
        RelativeLayout rl;
        public MyViewHolder(View itemView) {
            super(itemView);
            rl = itemView.findViewById(R.id.rl);
            tv_a = itemView.findViewById(R.id.tv_a);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_invitation = itemView.findViewById(R.id.tv_invitation);
        }
    }

    /**
     * 根据字母选择相应位置
     */
    public int getPostionForSelection(int selection){
        // Linear scan from the top, so the first match wins. Each entry's letter is upper-cased
        // before it is compared.
        for (int i = 0;i<mailList.size();i++){
            String sortName = mailList.get(i).sortLetter;
            //sortName转换大写
            char firstLetter =sortName.toUpperCase().charAt(0);
            if(firstLetter == selection){
                return i ;
            }
        }
        // -1 means no entry matched, which can never equal a row position, so that row gets no
        // header.
        return -1;
    }
}
