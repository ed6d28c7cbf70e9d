/*
 * Wraps a caller's adapter so that a pull-down refresh header, extra header views and a status
 * footer ride inside the list, and turns touch and scroll events into LoadingListener calls.
 * onTouchEvent feeds the pull distance into RefreshHeader and, on a release past its threshold,
 * resets the footer and calls onRefresh. onScrollStateChanged calls onLoadMore once the last row
 * is shown and sets the footer to loading. The caller ends each load with loadMoreComplete,
 * noMoreLoading or setNullData; until then the loadingData flag blocks further onLoadMore calls.
 */
package com.calvevia.app.view.xrecyclerview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped:
 * position 0 is the refresh header (zero high while idle), then the added header views, then the
 * adapter's rows, then a footer line that shows the loading, no-more or no-data notice. Adapter
 * positions seen by the rows' holders therefore count the refresh header and header views.
 * <p>
 * Pulling down at the top past the header's height and releasing calls onRefresh; scrolling to
 * the last row calls onLoadMore. Both need a LoadingListener and their switch on. After
 * noMoreLoading or setNullData, onLoadMore is not called again until the next pull-to-refresh.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Negative view types keep the wrapper's own rows apart from the adapter's types; header views
     * take TYPE_HEADER minus their index, so -2000, -2001 and so on.
     */
    private static final int TYPE_REFRESH_HEADER = -1000;
    private static final int TYPE_FOOTER = -1001;
    private static final int TYPE_HEADER = -2000;
    /**
     * Footer states double as indexes into FOOTER_TEXT.
     */
    private static final int FOOTER_NONE = 0, FOOTER_LOADING = 1, FOOTER_NO_MORE = 2, FOOTER_NULL_DATA = 3;
    private static final String[] FOOTER_TEXT = {"", "正在加载...", "没有更多了", "暂无数据"};

    private final List<View> headerViews = new ArrayList<>();
    private final RefreshHeader refreshHeader;
    private final TextView footerView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private int footerState = FOOTER_NONE;
    /**
     * -1 means there is no reference point for the next move, as after an up or cancel.
     */
    private float lastY = -1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new RefreshHeader(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.parseColor("#999999"));
        // 15 dp of vertical padding, converted to pixels with the screen density.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        // The footer starts at zero height, so it keeps the last position while invisible;
        // setFooterState relies on these layout params being set here.
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Only the loading notice is hidden; loadingData is left as it is, so a later
        // loadMoreComplete still ends the pending load.
        if (!enabled && footerState == FOOTER_LOADING) setFooterState(FOOTER_NONE);
    }

    /** Adds a view between the refresh header and the rows; before or after setAdapter. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        // A new header shifts every later position by one, so the whole wrapped list is announced
        // as changed.
        if (wrapAdapter != null) wrapAdapter.notifyDataSetChanged();
    }

    public void refreshComplete() {
        refreshHeader.refreshComplate();
    }

    public void loadMoreComplete() {
        loadingData = false;
        // Only the loading notice is taken down; a no-more or no-data footer set meanwhile stays.
        if (footerState == FOOTER_LOADING) setFooterState(FOOTER_NONE);
    }

    /** The last page has arrived: the footer says so and load-more stops until a refresh. */
    public void noMoreLoading() {
        loadingData = false;
        setFooterState(FOOTER_NO_MORE);
    }

    /** The list is empty: the footer shows the no-data notice until rows arrive or a refresh. */
    public void setNullData(Activity activity) {
        loadingData = false;
        setFooterState(FOOTER_NULL_DATA);
    }

    private void setFooterState(int state) {
        footerState = state;
        footerView.setText(FOOTER_TEXT[state]);
        // FOOTER_NONE collapses the footer to zero height; every other state lets it wrap its text
        // and padding.
        footerView.getLayoutParams().height = state == FOOTER_NONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        footerView.requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper, which also stops onScrollStateChanged from asking for
        // more.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private boolean isOnTop() {
        // The list counts as scrolled to the top only while the refresh header, at position 0, is
        // attached and not pushed above the view's top edge.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean canRefresh = pullRefreshEnabled && loadingListener != null;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the down event was not seen, the first move measures from itself and gives a
                // delta of zero.
                if (lastY == -1) lastY = e.getRawY();
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canRefresh && isOnTop()) {
                    // Raw screen Y is used and the pull is halved, so the header grows half as
                    // fast as the finger moves.
                    refreshHeader.onMove(deltaY / 2);
                    // While the header is open and not yet refreshing, returning without calling
                    // super keeps the list itself from scrolling during the pull.
                    if (refreshHeader.getVisiableHeight() > 0 && refreshHeader.state < BaseRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // releaseAction returns true only when this release starts a refresh; the footer
                // and loadingData are reset so load-more can run again after noMoreLoading or
                // setNullData.
                if (canRefresh && isOnTop() && refreshHeader.releaseAction()) {
                    loadingData = false;
                    setFooterState(FOOTER_NONE);
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more needs an idle scroll, a listener, the switch on, no load in progress, a hidden
        // footer (so not after no-more or no-data), at least one adapter row, a header below
        // STATE_REFRESHING and the last row in view.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !loadingData
                && footerState == FOOTER_NONE && wrapAdapter != null && wrapAdapter.adapter.getItemCount() > 0
                && refreshHeader.state < BaseRefreshHeader.STATE_REFRESHING && atLastRow()) {
            loadingData = true;
            setFooterState(FOOTER_LOADING);
            loadingListener.onLoadMore();
        }
    }

    /** Whether the adapter's last row is on screen while the list is longer than the screen. */
    private boolean atLastRow() {
        LayoutManager manager = getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // The wrapped count includes the footer, so count - 2 is the adapter's last row; with one
        // header view and 20 rows the count is 1 + 1 + 20 + 1 = 23 and position 21 must be
        // visible. The count exceeding the child count means not every item is laid out at once.
        return manager != null && last >= manager.getItemCount() - 2 && manager.getItemCount() > manager.getChildCount();
    }

    /** Refresh header whose height follows the pull; the text tells what releasing will do. */
    private static class RefreshHeader extends TextView implements BaseRefreshHeader {
        /**
         * Indexed by the state value, so setState sets the matching text.
         */
        private static final String[] STATE_TEXT = {"下拉刷新", "释放立即刷新", "正在刷新...", "刷新完成"};
        private final int refreshingHeight;
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.parseColor("#999999"));
            // 50 dp is both the pull needed to trigger a refresh and the height the header keeps
            // while refreshing; at density 2 that is 100 px.
            refreshingHeight = (int) (50 * getResources().getDisplayMetrics().density);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            setState(STATE_NORMAL);
        }

        private void setState(int state) {
            this.state = state;
            setText(STATE_TEXT[state]);
        }

        private void setVisibleHeight(int height) {
            // Heights below zero are clamped so a push upward cannot give a negative layout
            // height.
            getLayoutParams().height = Math.max(0, height);
            requestLayout();
        }

        @Override
        public int getVisiableHeight() {
            return getLayoutParams().height;
        }

        @Override
        public void onMove(float delta) {
            // A closed header opens only on a downward pull; once open, upward moves shrink it.
            if (getVisiableHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisiableHeight() + (int) delta);
                if (state < STATE_REFRESHING) {
                    // While refreshing or done, the text is left alone and only the height follows
                    // the finger.
                    setState(getVisiableHeight() > refreshingHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        @Override
        public boolean releaseAction() {
            boolean refresh = false;
            // At density 2, a header pulled open to 120 px exceeds the 100 px threshold, so
            // release starts refreshing and it settles at 100 px; at 90 px it closes to 0 without
            // a refresh.
            if (getVisiableHeight() > refreshingHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refresh = true;
            }
            // A header already refreshing before this release also returns to the refreshing
            // height rather than closing.
            smoothTo(state == STATE_REFRESHING ? refreshingHeight : 0);
            return refresh;
        }

        @Override
        public void refreshComplate() {
            // Ignored unless a refresh is running, so extra calls do nothing.
            if (state != STATE_REFRESHING) return;
            setState(STATE_DONE);
            // The done text stays for 200 ms before the header closes and returns to the normal
            // state.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothTo(0);
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        private void smoothTo(int height) {
            // Animates the height over 300 ms from its present value; each frame goes through
            // setVisibleHeight and so requests a new layout.
            ValueAnimator animator = ValueAnimator.ofInt(getVisiableHeight(), height).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Listens to the caller's adapter and repeats each change on the wrapper with
            // positions moved past the refresh header and header views.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // A full change with rows present takes down the no-data notice; with no rows
                    // it stays.
                    if (footerState == FOOTER_NULL_DATA && adapter.getItemCount() > 0) setFooterState(FOOTER_NONE);
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Inner position 0 is wrapped position offset(); with two header views an
                    // inner change at 0 becomes one at 3.
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    // Any insertion ends the no-data state, since the list is no longer empty.
                    if (footerState == FOOTER_NULL_DATA) setFooterState(FOOTER_NONE);
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + offset(), toPosition + offset());
                }
            });
        }

        /** Positions taken before the adapter's first row. */
        int offset() {
            // The refresh header plus each header view; with two header views the adapter's first
            // row is at position 3.
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // The final + 1 is the footer, which is always present even when collapsed.
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            // Positions 1 to offset() - 1 are header views; position 2 is header index 1 and gets
            // type -2001, which onCreateViewHolder turns back into index 1.
            if (position < offset()) return TYPE_HEADER - (position - 1);
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - offset());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View special = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                special = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                special = footerView;
            } else if (viewType <= TYPE_HEADER && TYPE_HEADER - viewType < headerViews.size()) {
                special = headerViews.get(TYPE_HEADER - viewType);
            }
            if (special == null) return adapter.onCreateViewHolder(parent, viewType);
            // Each special view exists once and a view can have only one parent, so it is detached
            // from any earlier parent before a new holder wraps it.
            if (special.getParent() instanceof ViewGroup) ((ViewGroup) special.getParent()).removeView(special);
            ViewHolder holder = new ViewHolder(special) {
            };
            // Non-recyclable holders keep the single header and footer views from being placed in
            // the recycled pool and handed out for another position.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the caller's rows are bound, with their own positions; the refresh header,
            // header views and footer need no binding.
            if (position >= offset() && position < getItemCount() - 1) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int position = holder.getLayoutPosition();
            // In a staggered grid the refresh header, header views and footer span all columns
            // instead of sitting in one.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && (position < offset() || position == getItemCount() - 1)) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
