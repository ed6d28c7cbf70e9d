/*
 * Draws a badge in the top right corner, over the TextView's own drawing. badgeText decides what
 * is drawn: null draws nothing, an empty string draws a plain dot, and any other text draws a pill
 * holding that text. showTextBadge maps null to the dot. BadgeViewHelper is an inner class, so it
 * reads the view's resources for density and calls the view's invalidate() from each setter.
 * onDraw hands it the canvas, the text and the view width.
 */
package com.calvevia.app.view.bgABadgeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with a badge in its top right corner: a small dot (showCirclePointBadge) or a rounded
 * label with text (showTextBadge). The badge look is set through getBadgeViewHelper().
 */
public class BGABadgeTextView extends TextView {
    private final BadgeViewHelper helper = new BadgeViewHelper();
    /** null: no badge; empty: a dot; otherwise the label text. */
    private String badgeText;

    public BGABadgeTextView(Context context) {
        this(context, null);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeViewHelper getBadgeViewHelper() {
        return helper;
    }

    public void showCirclePointBadge() {
        badgeText = "";
        invalidate();
    }

    public void showTextBadge(String text) {
        badgeText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the badge sits over the text.
        if (badgeText != null) helper.draw(canvas, badgeText, getWidth());
    }

    /** Badge look; sizes given in sp or dp. Changes show at the next draw. */
    public class BadgeViewHelper {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final float density = getResources().getDisplayMetrics().density;
        private int textColor = Color.WHITE, bgColor = Color.RED, borderColor = Color.WHITE;
        private float textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
        private float padding = 4 * density, borderWidth;

        public void setBadgeTextSizeSp(int sp) {
            textSize = sp * getResources().getDisplayMetrics().scaledDensity;
            invalidate();
        }

        public void setBadgeTextColorInt(int color) {
            textColor = color;
            invalidate();
        }

        public void setBadgeBgColorInt(int color) {
            bgColor = color;
            invalidate();
        }

        /** Dragging the badge away is not offered, so this has no effect. */
        public void setDragable(boolean dragable) {
        }

        public void setBadgePaddingDp(int dp) {
            padding = dp * density;
            invalidate();
        }

        public void setBadgeBorderWidthDp(int dp) {
            borderWidth = dp * density;
            invalidate();
        }

        public void setBadgeBorderColorInt(int color) {
            borderColor = color;
            invalidate();
        }

        void draw(Canvas canvas, String text, int width) {
            paint.setTextSize(textSize);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // A dot is 8 dp high; a label is the font height plus padding, so ascent -18, descent
            // 5 and padding 8 give 31 px.
            float height = text.isEmpty() ? 8 * density : fm.descent - fm.ascent + padding;
            // Width is never below height, so a dot or a short label stays round: measured text of
            // 22 px with padding 8 gives max(31, 38) = 38.
            float badgeWidth = text.isEmpty() ? height : Math.max(height, paint.measureText(text) + 2 * padding);
            float half = borderWidth / 2;
            // Inset by half the border width so the stroke, which straddles the edge, stays inside
            // the view; the right edge lines up with the view width.
            rect.set(width - badgeWidth - half, half, width - half, height + half);
            // One paint serves the fill, the border and the text, so the style and colour are set
            // anew before each shape.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(bgColor);
            canvas.drawRoundRect(rect, height / 2, height / 2, paint);
            if (borderWidth > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                canvas.drawRoundRect(rect, height / 2, height / 2, paint);
            }
            if (!text.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(textColor);
                paint.setTextAlign(Paint.Align.CENTER);
                // Same centring as the text baseline: half the ascent plus descent below the badge
                // centre.
                canvas.drawText(text, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, paint);
            }
        }
    }
}
