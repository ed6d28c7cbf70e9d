/*
 * Binds a list of JSDaTiBean entries to rows of item_jszt_jilu, with each row's title set from the
 * entry's msg. In selection mode each row shows a check icon chosen by the entry's status, and its
 * go icon has no click handler. In browse mode the check icon is hidden, and tapping go passes the
 * row position to the listener registered through setOnItemClickListener. The owning activity
 * switches mode and data with setData and must then call notifyDataSetChanged.
 */
package com.calvevia.app.ui.jingsai;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevia.R;
import com.calvevia.app.bean.JSDaTiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the saved question-group list. selectMode switches rows between selection mode
 * (true, check icons shown) and browse mode (false).
 */
public class JSZTJiLuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<JSDaTiBean> list;
    private boolean selectMode;

    public JSZTJiLuAdapter(JSZuTiJiLuActivity context, boolean selectMode, List<JSDaTiBean> list) {
        this.context = context;
        this.selectMode = selectMode;
        // The list is kept by reference, so changes the activity makes to its own list appear here
        // after notifyDataSetChanged.
        this.list = (ArrayList<JSDaTiBean>) list;

    }

    /**
     * Only swaps the fields; the rows do not redraw until the caller calls notifyDataSetChanged.
     */
    public void setData(boolean selectMode, List<JSDaTiBean> list) {
        this.selectMode = selectMode;
        this.list = (ArrayList<JSDaTiBean>) list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when entries are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so the child lookups run only
        // for newly inflated rows.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jszt_jilu, null);

            viewHolder.go = convertView.findViewById(R.id.go);
            viewHolder.select = convertView.findViewById(R.id.select);
            viewHolder.titler = convertView.findViewById(R.id.titler);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (selectMode) {
            viewHolder.select.setVisibility(View.VISIBLE);
            // A recycled row may still hold a browse-mode listener, so it is cleared explicitly.
            viewHolder.go.setOnClickListener(null);
            // Status -1 marks an entry for deletion and shows the second icon; any other status
            // shows the first.
            if (list.get(position).getStatus() == -1) {
                viewHolder.select.setImageResource(R.mipmap.ic_jszt_select2);
            } else {
                viewHolder.select.setImageResource(R.mipmap.ic_jszt_select1);
            }
        } else {
            viewHolder.select.setVisibility(View.GONE);

            // The lambda captures this binding's position, and each rebind replaces it.
            viewHolder.go.setOnClickListener(v -> {
                onItemClickListener.onItemClicks(position);

            });
        }
        viewHolder.titler.setText(list.get(position).getMsg());
        return convertView;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener {
        void onItemClicks(int position);

    }

    class ViewHolder {
        public ImageView go;
        public ImageView select;
        public TextView titler;
    }

}
