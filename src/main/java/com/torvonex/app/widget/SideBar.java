/*
 * Splits the view's full height into equal cells, one letter per cell, and turns touches into
 * letter choices. A touch or move picks the cell under the finger. When that cell changes, it is
 * drawn blue and the listener is told. Lifting or cancelling clears the choice. setData swaps the
 * letters and redraws, so the cells resize to the new count.
 */
package com.torvonex.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * Column of index letters, top to bottom; touching or sliding over one reports it.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    /**
     * 27 cells by default.
     */
    private List<String> letters = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setData(List<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The max with 1 keeps an empty list from dividing by zero.
        float cell = getHeight() / (float) Math.max(letters.size(), 1);
        for (int i = 0; i < letters.size(); i++) {
            String s = letters.get(i);
            paint.setColor(i == chosen ? Color.parseColor("#3C8CFF") : Color.parseColor("#666666"));
            // Centres each letter across the width and places its baseline so the glyphs sit
            // mid-cell; ascent is negative, so subtracting it moves the text down.
            canvas.drawText(s, (getWidth() - paint.measureText(s)) / 2, cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
        } else {
            // Maps y to a cell, e.g. with 27 letters on a 540 px bar, y = 110 gives 110 / 540 * 27
            // = 5.5, truncated to 5, the letter F.
            int i = (int) (event.getY() / getHeight() * letters.size());
            // The listener fires only when the cell changes, so sliding within one letter reports
            // it once; a y above or below the bar is ignored.
            if (i != chosen && i >= 0 && i < letters.size()) {
                chosen = i;
                if (listener != null) listener.onTouchingLetterChanged(letters.get(i));
            }
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
