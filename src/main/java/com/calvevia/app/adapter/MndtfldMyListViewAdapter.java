/*
 * Lays out a flat list of DatiBean entries as rows of six numbered cells for a list view. The
 * constructor works out how many rows are needed. getItem cuts out the beans for one row, and
 * getView binds that slice to six fixed LinearLayout/TextView pairs. Each cell is colored by setBg
 * and wired to the MndtfldMLvClickListener by setClickListener. The list passed in is held by
 * reference, not copied, so changes the caller makes to it show up on the next getItem call.
 */
package com.calvevia.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;

import java.util.ArrayList;
import java.util.List;

public class MndtfldMyListViewAdapter extends BaseAdapter{

    /**
     * Receives the index field of a tapped bean. It must be non-null, because the lambda in
     * setClickListener calls it without a check.
     */
    private MndtfldMLvClickListener clickListener;
    private Context mContext;
    /**
     * The empty ArrayList is replaced by the constructor argument, so it only matters if the
     * constructor is bypassed.
     */
    private List<DatiBean> mDataList=new ArrayList<>();
    /**
     * Number of beans in the last, partial row (size % 6); 0 means every row is full.
     */
    private int lastCountNum;
    /**
     * Row count as returned by getCount; set in the constructor and recomputed from the current
     * list size each time getItem runs.
     */
    private  int count;

    public MndtfldMyListViewAdapter(Context mContext, List<DatiBean> mDataList, MndtfldMLvClickListener mMlvClickListener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.clickListener=mMlvClickListener;

        // Ceiling of size/6: for 14 beans, 14 % 6 = 2, so count = 14/6 + 1 = 3 rows (6, 6 and 2
        // beans); for 12 beans the remainder is 0 and count = 2; an empty list gives 0 rows.
        lastCountNum = mDataList.size()%6;
        if(lastCountNum==0){
            count=mDataList.size()/6;
        } else {
            count=mDataList.size()/6+1;
        }

    }

    @Override
    public int getCount() {
        // Reflects the list size at construction or at the latest getItem call, whichever came
        // last.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // A fresh list is built on every call; it stays empty when the data list is empty, which
        // getView's switch falls through to default.
        List<DatiBean> datiBeanList=new ArrayList<>();
        if(mDataList.size()!=0){
            // Recomputing here keeps the last-row test below in step with the list's current size
            // rather than its size at construction.
            lastCountNum = mDataList.size()%6;
            if(lastCountNum==0){
                count=mDataList.size()/6;
            }else {
                count=mDataList.size()/6+1;
            }

            // With no partial row, every position takes six consecutive beans starting at
            // position*6.
            if(lastCountNum==0){
                datiBeanList.add(mDataList.get(position*6));
                datiBeanList.add(mDataList.get(position*6+1));
                datiBeanList.add(mDataList.get(position*6+2));
                datiBeanList.add(mDataList.get(position*6+3));
                datiBeanList.add(mDataList.get(position*6+4));
                datiBeanList.add(mDataList.get(position*6+5));

            } else {

                // Only the last row takes the remainder: with 14 beans, position 2 satisfies 2+1
                // == 3 and the loop adds beans 12 and 13, while positions 0 and 1 take beans 0–5
                // and 6–11.
                if((position+1)==count){
                    for (int i = 0; i <lastCountNum ; i++) {
                        datiBeanList.add(mDataList.get(position*6+i));
                    }
                    
                }else {
                    datiBeanList.add(mDataList.get(position*6));
                    datiBeanList.add(mDataList.get(position*6+1));
                    datiBeanList.add(mDataList.get(position*6+2));
                    datiBeanList.add(mDataList.get(position*6+3));
                    datiBeanList.add(mDataList.get(position*6+4));
                    datiBeanList.add(mDataList.get(position*6+5));
                }
            }

        }
        return datiBeanList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and stored as the view's tag, so recycled
        // rows skip the six findViewById lookups.
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mndtfld_mlv, parent, false);
            viewHolder.ll1 = convertView.findViewById(R.id.ll1_item_mndtfld_mlv);
            viewHolder.ll2 = convertView.findViewById(R.id.ll2_item_mndtfld_mlv);
            viewHolder.ll3 = convertView.findViewById(R.id.ll3_item_mndtfld_mlv);
            viewHolder.ll4 = convertView.findViewById(R.id.ll4_item_mndtfld_mlv);
            viewHolder.ll5 = convertView.findViewById(R.id.ll5_item_mndtfld_mlv);
            viewHolder.ll6 = convertView.findViewById(R.id.ll6_item_mndtfld_mlv);
            viewHolder.tv1 = convertView.findViewById(R.id.tv1_item_mndtfld_mlv);
            viewHolder.tv2 = convertView.findViewById(R.id.tv2_item_mndtfld_mlv);
            viewHolder.tv3 = convertView.findViewById(R.id.tv3_item_mndtfld_mlv);
            viewHolder.tv4 = convertView.findViewById(R.id.tv4_item_mndtfld_mlv);
            viewHolder.tv5 = convertView.findViewById(R.id.tv5_item_mndtfld_mlv);
            viewHolder.tv6 = convertView.findViewById(R.id.tv6_item_mndtfld_mlv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The new ArrayList is immediately replaced by getItem's result; its size (1 to 6) selects
        // the case below.
        List<DatiBean> datiBeanList=new ArrayList<>();
        datiBeanList=(List<DatiBean>)getItem(position);
        // Each case binds the first n cells from the slice and resets the remaining cells to a
        // white background and empty text, because a recycled row may still show an earlier row's
        // beans.
        switch (datiBeanList.size()){
            case 1:
                setBg(datiBeanList.get(0), viewHolder.ll1);
                viewHolder.ll2.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll3.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll4.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll5.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll6.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                // The label is the bean's index field, not its position in the list.
                viewHolder.tv1.setText(String.valueOf(datiBeanList.get(0).index));
                viewHolder.tv2.setText("");
                viewHolder.tv3.setText("");
                viewHolder.tv4.setText("");
                viewHolder.tv5.setText("");
                viewHolder.tv6.setText("");
                // The click reports the bean's own index, so callers look beans up by index rather
                // than by row and column.
                setClickListener(datiBeanList.get(0).index,viewHolder.ll1);
                break;
            case 2:
                setBg(datiBeanList.get(0), viewHolder.ll1);
                setBg(datiBeanList.get(1), viewHolder.ll2);
                viewHolder.ll3.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll4.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll5.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll6.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.tv1.setText(String.valueOf(datiBeanList.get(0).index));
                viewHolder.tv2.setText(String.valueOf(datiBeanList.get(1).index));
                viewHolder.tv3.setText("");
                viewHolder.tv4.setText("");
                viewHolder.tv5.setText("");
                viewHolder.tv6.setText("");
                setClickListener(datiBeanList.get(0).index,viewHolder.ll1);
                setClickListener(datiBeanList.get(1).index,viewHolder.ll2);
                break;
            case 3:
                setBg(datiBeanList.get(0), viewHolder.ll1);
                setBg(datiBeanList.get(1), viewHolder.ll2);
                setBg(datiBeanList.get(2), viewHolder.ll3);
                viewHolder.ll4.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll5.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll6.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.tv1.setText(String.valueOf(datiBeanList.get(0).index));
                viewHolder.tv2.setText(String.valueOf(datiBeanList.get(1).index));
                viewHolder.tv3.setText(String.valueOf(datiBeanList.get(2).index));
                viewHolder.tv4.setText("");
                viewHolder.tv5.setText("");
                viewHolder.tv6.setText("");
                setClickListener(datiBeanList.get(0).index,viewHolder.ll1);
                setClickListener(datiBeanList.get(1).index,viewHolder.ll2);
                setClickListener(datiBeanList.get(2).index,viewHolder.ll3);
                break;
            case 4:
                setBg(datiBeanList.get(0), viewHolder.ll1);
                setBg(datiBeanList.get(1), viewHolder.ll2);
                setBg(datiBeanList.get(2), viewHolder.ll3);
                setBg(datiBeanList.get(3), viewHolder.ll4);
                viewHolder.ll5.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.ll6.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.tv1.setText(String.valueOf(datiBeanList.get(0).index));
                viewHolder.tv2.setText(String.valueOf(datiBeanList.get(1).index));
                viewHolder.tv3.setText(String.valueOf(datiBeanList.get(2).index));
                viewHolder.tv4.setText(String.valueOf(datiBeanList.get(3).index));
                viewHolder.tv5.setText("");
                viewHolder.tv6.setText("");
                setClickListener(datiBeanList.get(0).index,viewHolder.ll1);
                setClickListener(datiBeanList.get(1).index,viewHolder.ll2);
                setClickListener(datiBeanList.get(2).index,viewHolder.ll3);
                setClickListener(datiBeanList.get(3).index,viewHolder.ll4);
                break;
            case 5:
                setBg(datiBeanList.get(0), viewHolder.ll1);
                setBg(datiBeanList.get(1), viewHolder.ll2);
                setBg(datiBeanList.get(2), viewHolder.ll3);
                setBg(datiBeanList.get(3), viewHolder.ll4);
                setBg(datiBeanList.get(4), viewHolder.ll5);
                viewHolder.ll6.setBackgroundResource(R.drawable.rectangle_circle_bg_white);
                viewHolder.tv1.setText(String.valueOf(datiBeanList.get(0).index));
                viewHolder.tv2.setText(String.valueOf(datiBeanList.get(1).index));
                viewHolder.tv3.setText(String.valueOf(datiBeanList.get(2).index));
                viewHolder.tv4.setText(String.valueOf(datiBeanList.get(3).index));
                viewHolder.tv5.setText(String.valueOf(datiBeanList.get(4).index));
                viewHolder.tv6.setText("");
                setClickListener(datiBeanList.get(0).index,viewHolder.ll1);
                setClickListener(datiBeanList.get(1).index,viewHolder.ll2);
                setClickListener(datiBeanList.get(2).index,viewHolder.ll3);
                setClickListener(datiBeanList.get(3).index,viewHolder.ll4);
                setClickListener(datiBeanList.get(4).index,viewHolder.ll5);
                break;
            case 6:
                setBg(datiBeanList.get(0), viewHolder.ll1);
                setBg(datiBeanList.get(1), viewHolder.ll2);
                setBg(datiBeanList.get(2), viewHolder.ll3);
                setBg(datiBeanList.get(3), viewHolder.ll4);
                setBg(datiBeanList.get(4), viewHolder.ll5);
                setBg(datiBeanList.get(5), viewHolder.ll6);
                viewHolder.tv1.setText(String.valueOf(datiBeanList.get(0).index));
                viewHolder.tv2.setText(String.valueOf(datiBeanList.get(1).index));
                viewHolder.tv3.setText(String.valueOf(datiBeanList.get(2).index));
                viewHolder.tv4.setText(String.valueOf(datiBeanList.get(3).index));
                viewHolder.tv5.setText(String.valueOf(datiBeanList.get(4).index));
                viewHolder.tv6.setText(String.valueOf(datiBeanList.get(5).index));
                setClickListener(datiBeanList.get(0).index,viewHolder.ll1);
                setClickListener(datiBeanList.get(1).index,viewHolder.ll2);
                setClickListener(datiBeanList.get(2).index,viewHolder.ll3);
                setClickListener(datiBeanList.get(3).index,viewHolder.ll4);
                setClickListener(datiBeanList.get(4).index,viewHolder.ll5);
                setClickListener(datiBeanList.get(5).index,viewHolder.ll6);
                break;
            // Reached only for an empty slice, in which case the row is returned without
            // rebinding.
            default:
                break;
        }

        return convertView;
    }

    /**
     * Checks in priority order: an empty or null click_da_an gives dati_dialog_bg_1 whatever
     * ti_status is; otherwise ti_status 2 gives dati_dialog_bg_7 and 1 gives dati_dialog_bg_6. Any
     * other status leaves the layout's current background in place.
     */
    private void setBg(DatiBean datiBean, LinearLayout llBg) {
        if(TextUtils.isEmpty(datiBean.click_da_an)){
            llBg.setBackgroundResource(R.drawable.dati_dialog_bg_1);
        }else if (datiBean.ti_status==2){
            llBg.setBackgroundResource(R.drawable.dati_dialog_bg_7);
        }else if (datiBean.ti_status==1){
            llBg.setBackgroundResource(R.drawable.dati_dialog_bg_6);
        }
    }

    /**
     * Replaces any listener already on the layout; the lambda captures index, so a tap reports the
     * bean bound at bind time.
     */
    private void setClickListener(final int index, LinearLayout llBg) {
        llBg.setOnClickListener(v -> clickListener.channelClick(index));
    }

    /**
     * Implemented by the caller; MoNiDaTiResultAdapter forwards these calls to its own listener.
     */
    public interface MndtfldMLvClickListener{
        void channelClick(int index);
    }

    /**
     * Slots 1–6 in the row layout map to ll1–ll6 for backgrounds and clicks, and to tv1–tv6 for
     * the index labels.
     */
    class ViewHolder{
        private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6;
        private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    }

}
