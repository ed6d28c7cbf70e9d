/*
 * Rows come from a padded copy of the caller's data that the builder assembles. ScrollPickerView
 * reads the slot offset, row count and line color through IPickerViewOperation, and calls
 * updateView as rows move. Binding a row, choosing its layout and styling the selected row are all
 * handed to the IViewProvider. Positions seen by the provider and by RecyclerView index the padded
 * list, not the caller's list.
 */
package com.calvevia.app.RegistTimeSelectWheel;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ScrollPickerView. The data is padded with null rows, selectedItemOffset before and
 * the rest of a screenful after, so the first and the last entry can both reach the selected
 * slot. Null rows have their own view type, so they are never recycled into data rows. Tapping
 * the selected row reports it to the OnClickListener; tapping another row scrolls it into the
 * selected slot.
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IPickerViewOperation {
    /**
     * Holds selectedItemOffset nulls, then the data, then visibleItemNumber - selectedItemOffset -
     * 1 nulls; it is filled only by build.
     */
    private final List<T> items = new ArrayList<>();
    private IViewProvider<T> viewProvider;
    private OnClickListener onClickListener;
    /**
     * With the defaults of 1 and 3, the data [a, b] becomes [null, a, b, null], so a and b can
     * each sit in the middle of three rows.
     */
    private int selectedItemOffset = 1;
    private int visibleItemNumber = 3;
    private int lineColor = Color.GRAY;
    private Context context;

    public interface OnClickListener {
        void onSelectedItemClicked(View v);
    }

    /**
     * Only the builder creates an adapter, so the padding done in build is the one path by which
     * items get filled.
     */
    private ScrollPickerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Padding rows get type 1 and data rows type 0, so a recycled view never carries the other
        // kind's bound state.
        return items.get(position) == null ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the provider's single layout, so the provider must be set before
        // the first rows are created.
        View view = LayoutInflater.from(context).inflate(viewProvider.resLayout(), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Padding rows are bound too, with a null item, and every position includes the leading
        // padding; data index 0 arrives as position selectedItemOffset.
        viewProvider.onBindView(holder.itemView, items.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at tap time because rows may have moved since
                // binding; it is negative while the row is being removed or relaid out.
                int position = holder.getAdapterPosition();
                if (position < 0 || items.get(position) == null) return;
                // When the row's parent is not a ScrollPickerView, every tap on a data row goes
                // straight to the listener.
                if (v.getParent() instanceof ScrollPickerView && !((ScrollPickerView) v.getParent()).inSlot(v)) {
                    ((ScrollPickerView) v.getParent()).scrollToSelected(v);
                } else if (onClickListener != null) {
                    onClickListener.onSelectedItemClicked(v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getLineColor() {
        return lineColor;
    }

    @Override
    public int getVisibleItemNumber() {
        return visibleItemNumber;
    }

    @Override
    public int getSelectedItemOffset() {
        return selectedItemOffset;
    }

    @Override
    public void updateView(View root, boolean isCenterItem) {
        // isCenterItem is the result of ScrollPickerView.inSlot for this row.
        viewProvider.updateView(root, isCenterItem);
    }

    public static class ScrollPickerAdapterBuilder<T> {
        private final ScrollPickerAdapter<T> adapter;
        private List<T> data = new ArrayList<>();

        public ScrollPickerAdapterBuilder(Context context) {
            adapter = new ScrollPickerAdapter<>(context);
        }

        public ScrollPickerAdapterBuilder<T> setDataList(List<T> data) {
            // The list is kept by reference until build, which copies its elements, so changes
            // made to it after build are not seen.
            this.data = data;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> selectedItemOffset(int offset) {
            adapter.selectedItemOffset = offset;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> visibleItemNumber(int number) {
            adapter.visibleItemNumber = number;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setDivideLineColor(String color) {
            // Color.parseColor accepts strings such as "#CCCCCC" and throws
            // IllegalArgumentException for a string it cannot parse.
            adapter.lineColor = Color.parseColor(color);
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setItemViewProvider(IViewProvider<T> provider) {
            adapter.viewProvider = provider;
            return this;
        }

        public ScrollPickerAdapterBuilder<T> setOnClickListener(OnClickListener listener) {
            adapter.onClickListener = listener;
            return this;
        }

        public ScrollPickerAdapter<T> build() {
            for (int i = 0; i < adapter.selectedItemOffset; i++) adapter.items.add(null);
            adapter.items.addAll(data);
            // With offset 1 and 3 visible rows, the loop runs only for i = 2 and adds one trailing
            // null; when visibleItemNumber is at most offset + 1, it adds none.
            for (int i = adapter.selectedItemOffset + 1; i < adapter.visibleItemNumber; i++) adapter.items.add(null);
            return adapter;
        }
    }
}
