/*
 * Draws 27 index letters stacked in equal-height cells and turns touches into letter picks.
 * onTouchEvent maps the finger's y position to a cell index and stores it in chosen, so onDraw
 * paints that letter in the highlight colour. It also shows the letter in the optional dialog
 * TextView and reports it to the listener. Lifting or cancelling clears chosen and hides the
 * dialog.
 */
package com.calvevia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index A-Z and #. Touching or sliding over a letter shows it in the dialog text
 * view and reports it to the listener; the dialog hides when the finger lifts.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int chosen = -1;
    private TextView textDlg;
    private onTouchLetterListener listener;

    public interface onTouchLetterListener {
        void onTouchLetterListener(String letter);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextDlg(TextView textDlg) {
        this.textDlg = textDlg;
    }

    public void setListener(onTouchLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#FE4648") : Color.parseColor("#666666"));
            // The baseline sits half the text height below the cell centre, which centres each
            // letter; with 20 px cells, letter 0 is centred at y 10.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scales y to a cell: with height 540, y 100 gives 100 / 540 * 27 = 5, which is letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textDlg != null) textDlg.setVisibility(View.GONE);
        } else if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (textDlg != null) {
                textDlg.setText(LETTERS[index]);
                textDlg.setVisibility(View.VISIBLE);
            }
            if (listener != null) listener.onTouchLetterListener(LETTERS[index]);
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
