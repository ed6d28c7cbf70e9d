/*
 * Builds a horizontal row of ImageViews, one per star, and fills the first ones to show a
 * whole-number rating. Each setter that changes the drawables, the count, the size or the padding
 * rebuilds all children through build(), which then reapplies the stored rating. No stars exist
 * until one of those setters runs. When setmClickable(true) has been called, a tap on a star
 * stores that star's number as the rating and passes it to the listener.
 */
package com.calvevia.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of star images. Tapping star n (when clickable) fills stars 1..n and reports n to the
 * listener. Only whole stars are shown; sizes and padding are in pixels.
 */
public class RatingBar extends LinearLayout {
    private Drawable emptyDrawable, fillDrawable;
    private int starCount = 5;
    private float star;
    private boolean clickable;
    private int starWidth = LayoutParams.WRAP_CONTENT, starHeight = LayoutParams.WRAP_CONTENT, padding;
    private OnRatingChangeListener listener;

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
        build();
    }

    public void setStarFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
        build();
    }

    public void setStarCount(int count) {
        starCount = count;
        build();
    }

    public void setStar(float count) {
        // Rounds to the nearest whole star and clamps the result to 0..starCount. With five stars,
        // 3.6 gives 4 and 7 gives 5; children with index below 4 then get the fill drawable.
        star = Math.max(0, Math.min(starCount, Math.round(count)));
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i < star ? fillDrawable : emptyDrawable);
        }
    }

    /** Half stars are not drawn, so this has no effect. */
    public void halfStar(boolean half) {
    }

    public void setmClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setStarImageWidth(int width) {
        starWidth = width;
        build();
    }

    public void setStarImageHeight(int height) {
        starHeight = height;
        build();
    }

    public void setImagePadding(int padding) {
        this.padding = padding;
        build();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void build() {
        removeAllViews();
        for (int i = 0; i < starCount; i++) {
            // n is copied on each loop turn, so each click listener reports its own 1-based star
            // number.
            final int n = i + 1;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams lp = new LayoutParams(starWidth, starHeight);
            lp.rightMargin = padding;
            addView(image, lp);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored unless clickable is set; the field is read at tap time, so
                    // toggling it needs no rebuild.
                    if (!clickable) return;
                    setStar(n);
                    if (listener != null) listener.onRatingChange(n);
                }
            });
        }
        // Reapplies the kept rating to the new children, clamping it if the star count shrank
        // below it.
        setStar(star);
    }
}
