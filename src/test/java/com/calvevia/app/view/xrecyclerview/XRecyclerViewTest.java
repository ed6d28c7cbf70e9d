/*
 * Runs XRecyclerView in a bare Activity with a 30-row adapter and counts LoadingListener calls in
 * two fields. Pulls are synthetic touch sequences from the top; reaching the end means scrolling
 * up and then smoothly to the last position, with the main looper idled after each step. The
 * sequence checks that a pull calls onRefresh once. Reaching the end calls onLoadMore only once
 * until loadMoreComplete, and nothing after noMoreLoading. A later pull and refreshComplete let
 * loading resume.
 */
package com.calvevia.app.view.xrecyclerview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The list screens page through LoadingListener: a pull reloads page 1, reaching the end asks for the next page. */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {
    /**
     * Written only by the listener and read by the asserts.
     */
    private int refreshes, loads;

    private static void settle() {
        // Advances the looper clock by 2 seconds, so posted scrolls and animations run to
        // completion before counts are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static void pull(XRecyclerView list) {
        // The pull has to start with the first row at the top.
        list.scrollToPosition(0);
        settle();
        long t = 0;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves go from y 40 to 400 in 30-pixel steps, 20 ms apart: 13 moves and 390 pixels of
        // drag from the down at y 10.
        for (int y = 40; y <= 400; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 400, 0));
        settle();
    }

    private static void scrollToEnd(XRecyclerView list) {
        // Scrolling back up first makes each call reach the end through a new scroll, so an end
        // that was already reached is not just left in place.
        list.scrollBy(0, -1000);
        settle();
        // Uses the last position of whatever adapter getAdapter returns.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    @Test
    public void pullRefreshesAndTheEndLoadsMoreUntilNoMore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        XRecyclerView list = new XRecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                // Rows are 100 px tall, so the 30 rows are 3000 px in all.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        settle();

        pull(list);
        assertEquals(1, refreshes);
        // The refresh state is ended before loading more is tried.
        list.refreshComplete();
        scrollToEnd(list);
        assertEquals(1, loads);
        scrollToEnd(list);
        // A second arrival at the end adds no call while the first load has not been completed.
        assertEquals(1, loads);
        list.loadMoreComplete();
        scrollToEnd(list);
        assertEquals(2, loads);
        // After this, reaching the end calls nothing.
        list.noMoreLoading();
        scrollToEnd(list);
        assertEquals(2, loads);

        // A new pull and refreshComplete clear that state, so the next end loads again.
        pull(list);
        assertEquals(2, refreshes);
        list.refreshComplete();
        scrollToEnd(list);
        assertEquals(3, loads);
    }
}
