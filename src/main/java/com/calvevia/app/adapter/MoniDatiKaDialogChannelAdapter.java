/*
 * Feeds a RecyclerView with a mixed list of DatiBean entries, where each bean's item type chooses
 * either a title layout or a numbered answer-card cell. BaseMultiItemQuickAdapter requires
 * DatiBean to supply that type. Titles show the section name. Cells show the bean's index, take a
 * background from its answer state and ti_status, and report taps to the OnChannelClickListener.
 * That listener may be set after construction or never, since each tap checks it for null.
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

public class MoniDatiKaDialogChannelAdapter extends BaseMultiItemQuickAdapter<DatiBean, BaseViewHolder> {

    /**
     * Holds the parent passed to the most recent onCreateViewHolder call, cast to RecyclerView.
     */
    private RecyclerView mRecyclerView;
    private OnChannelClickListener onChannelClickListener;
    /**
     * Points at the most recently bound title holder; it is overwritten on every title bind.
     */
    private BaseViewHolder mEditViewHolder;

    /**
     * Only types 1 through 12 have a layout registered here; convert ignores any other type.
     */
    public MoniDatiKaDialogChannelAdapter(List<DatiBean> data) {
        super(data);
        // odd types are section titles, even types are the numbered items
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
        // The cast assumes the parent is a RecyclerView and throws ClassCastException otherwise.
        mRecyclerView = (RecyclerView) parent;
        return super.onCreateViewHolder(parent, viewType);
    }

    public void setOnChannelClickListener(OnChannelClickListener onChannelClickListener) {
        this.onChannelClickListener = onChannelClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DatiBean item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
                mEditViewHolder = helper;
                // Sets the section name and passes false to setGone for tv_notice on every title
                // row.
                mEditViewHolder.setText(R.id.tvTitle, item.name)
                        .setGone(R.id.tv_notice, false);
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
                // The "" + prefix turns the int index into a String, so setText gets text rather
                // than a resource id.
                helper.setText(R.id.iv_image, "" + item.index)
                        .setOnClickListener(R.id.iv_image, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onChannelClickListener != null) {
                                    // The bean's index field is reported, not the adapter
                                    // position, which also counts title rows.
                                    onChannelClickListener.channelClick(item.index);
                                }
                            }
                        });

                // Same priority as setBg in MndtfldMyListViewAdapter: an empty or null answer
                // wins, then ti_status 2, then 1, with white text in each case. An answered bean
                // with any other status keeps the recycled cell's background and text color.
                if (TextUtils.isEmpty(item.click_da_an)){
                    helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_1)
                            .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                }else if (item.ti_status==2){
                    helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_7)
                            .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                }else if (item.ti_status==1){
                    helper.setBackgroundRes(R.id.iv_image, R.drawable.dati_dialog_bg_6)
                            .setTextColor(R.id.iv_image, MyApplication.getContext().getResources().getColor(R.color.white));
                }
                break;
            default:
                break;
        }
    }

    public interface OnChannelClickListener {
        void channelClick(int index);
    }
}
