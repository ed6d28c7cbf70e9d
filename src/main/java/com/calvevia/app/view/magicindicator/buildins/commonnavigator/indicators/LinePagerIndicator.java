/*
 * Draws one rounded rectangle whose horizontal edges come from the title views it was given and
 * the pager position it last received. onPageScrolled stores the position and offset and
 * invalidates. onDraw takes the left and right edges of the current and next titles and blends
 * each by its interpolator and the offset. It places the bar, lineHeight tall, yOffset above the
 * bottom. The setters only store values, so their effect shows at the next draw.
 */
package com.calvevia.app.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calvevia.app.view.magicindicator.buildins.UIUtil;
import com.calvevia.app.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Rounded bar at the bottom of the strip, yOffset above the bottom edge. In MODE_MATCH_EDGE it
 * spans the title less xOffset on each side; in MODE_EXACTLY it is lineWidth wide, centred on the
 * title. Between two titles its left edge moves by the start interpolator and its right edge by
 * the end interpolator.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<View> titles;
    private int position;
    private float positionOffset;
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight, lineWidth, roundRadius, xOffset, yOffset;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults are 3 dp height and 10 dp width, rounded to pixels; the round radius and the
        // offsets start at 0, which gives square corners flush with the bottom.
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing until the title list is set, or when the position is past its end.
        if (titles == null || position >= titles.size()) return;
        View cur = titles.get(position);
        // On the last title, next is the same view, so the bar stays put.
        View next = titles.get(Math.min(position + 1, titles.size() - 1));
        float curLeft = left(cur), nextLeft = left(next);
        float curRight = right(cur), nextRight = right(next);
        // With linear interpolators, left edges 110 and 210 at offset 0.5 give 160. Different
        // start and end interpolators make the two edges move at different rates, so the bar
        // changes width mid-swipe.
        rect.left = curLeft + (nextLeft - curLeft) * startInterpolator.getInterpolation(positionOffset);
        rect.right = curRight + (nextRight - curRight) * endInterpolator.getInterpolation(positionOffset);
        rect.bottom = getHeight() - yOffset;
        rect.top = rect.bottom - lineHeight;
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }

    private float left(View title) {
        // Exactly mode centres lineWidth on the title: a title spanning 100..200 with lineWidth 30
        // gives 135..165. Any other mode value uses the title edges less xOffset, so xOffset 10
        // gives 110..190.
        if (mode == MODE_EXACTLY) return (title.getLeft() + title.getRight() - lineWidth) / 2;
        return title.getLeft() + xOffset;
    }

    private float right(View title) {
        if (mode == MODE_EXACTLY) return (title.getLeft() + title.getRight() + lineWidth) / 2;
        return title.getRight() - xOffset;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    public void setColors(int color) {
        paint.setColor(color);
    }
}
