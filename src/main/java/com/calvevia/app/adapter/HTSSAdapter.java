/*
 * Lists topics as text rows, shows a marker image beside those whose is_hot equals 1, and reports
 * taps on the text to a listener along with the tapped bean. type chooses between two text styles.
 * setType only affects rows bound afterwards, so rows already visible keep their old style until
 * they are rebound.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.R;
import com.calvevia.app.bean.TopicRMBean;

import java.util.ArrayList;
import java.util.List;

public class HTSSAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which is kept by reference,
     * so the caller's later changes show up after a notify.
     */
    private List<TopicRMBean.ResBean> list=new ArrayList<>();
    private int type=1;
    public HTSSAdapter(Context context, List<TopicRMBean.ResBean> list) {
        this.context=context;
        this.list=list;
    }
    public void setType(int type){
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate=  LayoutInflater.from(context).inflate(R.layout.htss_item, null);
        return new ViewHolders(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolders vh= (ViewHolders) holder;
        // Concatenation yields a String even when getTopic returns null, which then shows as
        // "null".
        vh.se_text.setText(list.get(position).getTopic()+"");
        // Type 1 gives 13sp text in colors_666666, and any other value gives 15sp in
        // colors_333333; each branch sets both colour and size, so a recycled row drops the
        // previous style.
        if (type==1){
            vh.se_text.setTextColor(context.getResources().getColor(R.color.colors_666666));
            vh.se_text.setTextSize(13);
        }else{
            vh.se_text.setTextColor(context.getResources().getColor(R.color.colors_333333));
            vh.se_text.setTextSize(15);
        }

        if (list.get(position).getIs_hot()==1){
            vh.img.setVisibility(View.VISIBLE);
        }else{
            vh.img.setVisibility(View.GONE);
        }
        vh.se_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClickLitener must run
                // before the first tap; the bean is looked up by the position captured at bind
                // time.
                onItemClickLitener.onClicks(list.get(position));
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolders extends RecyclerView.ViewHolder {
        TextView se_text;
        ImageView img;

        public ViewHolders(View itemView) {
            super(itemView);
            se_text = itemView.findViewById(R.id.se_text);
            img = itemView.findViewById(R.id.re);
        }
    }


    private OnItemClickLitener onItemClickLitener;
    public interface OnItemClickLitener {
        void onClicks(TopicRMBean.ResBean bean);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }


}
