// Stand-in for the com.ms.banner banner view, written for this app; not the original library.
package com.ms.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that pages the views a holder builds for each item. start() shows the pages; with auto
 * play the next page follows every delay (from the last back to the first when loop is on). Page
 * positions given to the listeners are item indexes. Indicator gravity and style are kept but no
 * indicator is drawn.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private List datas = new ArrayList();
    private BannerViewHolder holder;
    private boolean autoPlay = true, loop = true, prepared, playing;
    private int delay = 2000, indicatorGravity, bannerStyle;
    private OnBannerClickListener clickListener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int n = datas.size();
            int cur = pager.getCurrentItem();
            if (n > 1 && (loop || cur < n - 1)) {
                pager.setCurrentItem((cur + 1) % n);
            }
            postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        delay = delayTime;
        return this;
    }

    public Banner setPages(List datas, BannerViewHolder holder) {
        this.datas = datas == null ? new ArrayList() : datas;
        this.holder = holder;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View v = holder.createView(container.getContext(), position, datas.get(position));
                v.setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.onBannerClick(datas, position);
                    }
                });
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        prepared = true;
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public boolean isPrepare() {
        return prepared;
    }

    public boolean isStart() {
        return playing;
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        playing = true;
        postDelayed(next, delay);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
        playing = false;
    }
}
