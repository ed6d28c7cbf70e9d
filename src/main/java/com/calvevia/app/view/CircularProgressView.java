/*
 * Stroke width is 4 dp, scaled by screen density; setProgress stores the clamped value and
 * invalidates, and onDraw paints the full grey track first, then the red arc over it.
 */
package com.calvevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress out of 100: a grey ring with the done part drawn clockwise from the top.
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Values are clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the oval by half the stroke keeps the stroke's outer edge inside the view, so
        // the ring's edges are not clipped.
        float half = paint.getStrokeWidth() / 2;
        // The smaller side keeps the ring round in a view that is not square; the ring then sits
        // at the top-left corner.
        float size = Math.min(getWidth(), getHeight());
        oval.set(half, half, size - half, size - half);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FE4648"));
        // The sweep is progress's share of 360 degrees, starting at -90 (the top), e.g. progress
        // 25 sweeps 90 degrees to the right-hand side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
