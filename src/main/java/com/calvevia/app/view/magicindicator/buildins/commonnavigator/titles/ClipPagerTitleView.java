/*
 * Draws the text normally, then redraws the same text layout in clipColor inside a rectangle that
 * starts at the left edge and covers clipPercent of the width. The navigator's callbacks set that
 * share: 1 when selected and 0 when deselected. During a swipe the leaving title gets 1 - offset
 * and the entering one gets offset.
 */
package com.calvevia.app.view.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.Gravity;
import android.widget.TextView;

import com.calvevia.app.view.magicindicator.buildins.UIUtil;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Text title whose text is drawn over in the clip colour from the left, for the share of the way
 * its page is selected: fully when selected, partly during a swipe, not at all otherwise.
 */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int clipColor;
    private float clipPercent;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (clipPercent <= 0 || layout == null) return;
        canvas.save();
        canvas.clipRect(0, 0, getWidth() * clipPercent, getHeight());
        int top = getExtendedPaddingTop();
        // Moves to where TextView drew the text, centred vertically: height 48, no padding and
        // layout height 20 give y 14, so both copies line up.
        canvas.translate(getCompoundPaddingLeft(), top + (getHeight() - top - getExtendedPaddingBottom() - layout.getHeight()) / 2);
        getPaint().setColor(clipColor);
        layout.draw(canvas);
        canvas.restore();
    }

    private void clip(float percent) {
        clipPercent = percent;
        invalidate();
    }

    @Override
    public void onSelected() {
        clip(1);
    }

    @Override
    public void onDeselected() {
        clip(0);
    }

    @Override
    public void onLeave(float leavePercent) {
        // At offset 0.3 the leaving title keeps 70 % coloured while the entering one reaches 30 %.
        clip(1 - leavePercent);
    }

    @Override
    public void onEnter(float enterPercent) {
        clip(enterPercent);
    }
}
