/*
 * Drives a grid of question numbers grouped under section titles, using BaseMultiItemQuickAdapter
 * so each DatiBean's item type selects a title layout or a numbered cell. convert fills titles
 * with the section name. It fills cells with the question index, a click handler and a background
 * chosen by whether the question has an answer and by the flag passed to setJiaojuan. Cell taps
 * are forwarded to the OnChannelClickListener the caller registers.
 */
package com.calvevia.app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevia.MyApplication;
import com.calvevia.R;
import com.calvevia.app.bean.DatiBean;

import java.util.List;

public class DatiDialogGVAdaapter extends BaseMultiItemQuickAdapter<DatiBean, BaseViewHolder> {

    private BaseViewHolder mEditViewHolder;
    private RecyclerView mRecyclerView;
    /**
     * Read only inside convert, so a change affects cells bound afterwards. Cells already on
     * screen keep their colours until they are rebound.
     */
    private boolean isJiaojuan;

    public void setJiaojuan(boolean jiaojuan) {
        isJiaojuan = jiaojuan;
    }

    public DatiDialogGVAdaapter(List<DatiBean> data) {
        super(data);

        // odd types are section titles, even types are question cells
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
        // RecyclerView passes itself as the parent here, so the cast holds. The reference is
        // refreshed on every holder creation.
        mRecyclerView = (RecyclerView) parent;
        return super.onCreateViewHolder(parent, viewType);
    }


    private OnChannelClickListener onChannelClickListener;

    public void setOnChannelClickListener(OnChannelClickListener onChannelClickListener) {
        this.onChannelClickListener = onChannelClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, DatiBean item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
                // Keeps the most recently bound title holder, replacing the previous one on each
                // title bind.
                mEditViewHolder = helper;
                helper.setText(R.id.tvTitle, item.name)
                        .setGone(R.id.tv_notice, false);
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
                // The cell shows item.index, and channelClick receives that same index rather than
                // the adapter position. With no listener registered, a tap does nothing.
                helper.setText(R.id.iv_image, item.index+"")
                        .setOnClickListener(R.id.iv_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onChannelClickListener != null) {
                            onChannelClickListener.channelClick(item.index);
                        }
                    }
                });
                // An answered cell after setJiaojuan(true) is coloured by ti_status: 2 gives
                // yellow and 1 gives bg_3. An answered cell without the flag gets bg_2, and an
                // empty click_da_an gets bg_1 in either mode. Example: click_da_an "A" with
                // ti_status 2 and the flag set shows yellow.
                if(!TextUtils.isEmpty(item.click_da_an)&&isJiaojuan){
                    if (isJiaojuan){
                        // A ti_status other than 1 or 2 sets no background, so the cell keeps
                        // whatever an earlier bind of this holder left.
                        if (item.ti_status==2) {
                            helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_yellow)
                                    .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                        }else if (item.ti_status==1){
                            helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_3)
                                    .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                        }

                    }

                }
                else if(!TextUtils.isEmpty(item.click_da_an)&&!isJiaojuan){
                    helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_2)
                            .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                }
                else {
                    helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_1)
                            .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                }
                break;
        }

    }

    /**
     * Receives the displayed question number of the tapped cell.
     */
    public interface OnChannelClickListener {
        void channelClick(int index);
    }


}
