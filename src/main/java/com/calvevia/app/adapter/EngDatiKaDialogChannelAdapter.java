/*
 * Builds an answer-sheet grid from one flat list of EnglistDatiBean items that mixes section
 * titles with numbered question cells, where each item's type picks its layout. Odd types 1 to 11
 * map to the title layout and even types 2 to 12 to the numbered cell layout. convert fills a
 * title with the item name, and fills a cell with the question index plus a background chosen from
 * the item's answer state. Item types must fall in 1 to 12, since only those have a registered
 * layout.
 */
package com.calvevia.app.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.EnglistDatiBean;
import com.calvevia.app.listenster.OnChannelDragListener;

import java.util.List;

public class EngDatiKaDialogChannelAdapter extends BaseMultiItemQuickAdapter<EnglistDatiBean, BaseViewHolder> {

    private RecyclerView mRecyclerView;
    private BaseViewHolder mEditViewHolder;
    private OnChannelDragListener onChannelDragListener;

    public EngDatiKaDialogChannelAdapter(List<EnglistDatiBean> data) {
        super(data);
        addItemType(1, R.layout.item_channel_title);
        addItemType(2, R.layout.item_dati_dialog_text);
        addItemType(3, R.layout.item_channel_title);
        addItemType(4, R.layout.item_dati_dialog_text);
        addItemType(5, R.layout.item_channel_title);
        addItemType(6, R.layout.item_dati_dialog_text);
        addItemType(7, R.layout.item_channel_title);
        addItemType(8, R.layout.item_dati_dialog_text);
        addItemType(9, R.layout.item_channel_title);
        addItemType(10, R.layout.item_dati_dialog_text);
        addItemType(11, R.layout.item_channel_title);
        addItemType(12, R.layout.item_dati_dialog_text);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent handed in is cast to RecyclerView and kept, so this field always holds the
        // parent of the most recently created holder.
        mRecyclerView = (RecyclerView) parent;
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setOnChannelDragListener(OnChannelDragListener onChannelDragListener) {
        this.onChannelDragListener = onChannelDragListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EnglistDatiBean item) {
        switch (helper.getItemViewType()) {

            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 1:
                // Keeps only the most recently bound title holder; each title bind overwrites it.
                mEditViewHolder = helper;
                // tv_notice's visibility is set with the same flag on every title bind, so a
                // recycled title view never keeps a different notice state.
                helper.setText(R.id.tvTitle, item.name).setGone(R.id.tv_notice, false);

                break;

            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 2:

                // Appending "" turns the index into a String, so it is shown as text rather than
                // passed to setText as a number.
                helper.setText(R.id.iv_image, item.index + "");
                // Three states: an empty or null select uses bg_1, while an answered item uses
                // bg_2 when trueOrFalse is true and bg_3 otherwise. Example: index 5, select "B",
                // trueOrFalse false shows "5" on bg_3. Text stays white in every state.
                if (TextUtils.isEmpty(item.select)) {
                    helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_1).setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                } else {
                    if (item.trueOrFalse) {
                        helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_2).setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                    } else {
                        helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_3).setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                    }
                }
                break;
        }
    }


}
