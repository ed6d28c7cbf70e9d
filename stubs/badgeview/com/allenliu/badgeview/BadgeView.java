// Stand-in for the BadgeView library (com.allenliu.badgeview), written for this app; not the original library.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label, set up by chained calls. bind(target) puts the target into a frame (taking
 * over its place and layout params) and lays the label over it at the badge gravity; binding the same
 * target again replaces the earlier label. Sizes and spaces are in dp, text size in sp; shape 1 is a
 * circle, any other a rounded rectangle.
 */
public class BadgeView {
    private final TextView label;
    private int widthDp = 15, heightDp = 15, badgeGravity = Gravity.TOP | Gravity.END, spaceX, spaceY, shape = 1;
    private int background = Color.RED;

    public BadgeView(Context context) {
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    }

    private int dp(int v) {
        return Math.round(v * label.getResources().getDisplayMetrics().density);
    }

    public BadgeView setTextColor(int color) {
        label.setTextColor(color);
        return this;
    }

    public BadgeView setWidthAndHeight(int width, int height) {
        widthDp = width;
        heightDp = height;
        return this;
    }

    public BadgeView setBadgeBackground(int color) {
        background = color;
        return this;
    }

    public BadgeView setTextSize(int sp) {
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        return this;
    }

    public BadgeView setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public BadgeView setSpace(int x, int y) {
        spaceX = x;
        spaceY = y;
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        label.setText(String.valueOf(count));
        return this;
    }

    public BadgeView setBadgeCount(String count) {
        label.setText(count);
        return this;
    }

    public BadgeView bind(View target) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(background);
        if (shape == 1) {
            bg.setShape(GradientDrawable.OVAL);
        } else {
            bg.setCornerRadius(dp(heightDp) / 2f);
        }
        label.setBackground(bg);
        Frame frame;
        if (target.getParent() instanceof Frame) {
            frame = (Frame) target.getParent();
            frame.removeViews(1, frame.getChildCount() - 1);
        } else {
            frame = new Frame(target.getContext());
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                parent.removeView(target);
                parent.addView(frame, index, lp);
            }
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(widthDp), dp(heightDp), badgeGravity);
        lp.setMargins(dp(spaceX), dp(spaceY), dp(spaceX), dp(spaceY));
        frame.addView(label, lp);
        return this;
    }

    /** The frame a bound target sits in: the target first, then its label. */
    static class Frame extends FrameLayout {
        Frame(Context context) {
            super(context);
        }
    }
}
