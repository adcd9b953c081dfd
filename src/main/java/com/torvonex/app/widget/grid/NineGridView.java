/*
 * Lays out up to nine adapter views as equal square cells in rows of three. setAdapter fills the
 * children, letting the adapter reuse each existing child. onMeasure derives the cell side from
 * the measured width and sizes the height to the rows in use. onLayout places child i at column i
 * % 3 and row i / 3, with the same cell size and gap.
 */
package com.torvonex.app.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Square cells, three to a row, 3dp apart, for up to nine items of a NineGridAdapter.
 */
public class NineGridView extends ViewGroup {

    public interface NineGridAdapter<T> {
        int getCount();

        T getItem(int position);

        View getView(int position, View itemView);
    }

    /**
     * 3dp converted to pixels and rounded: at density 2.75 that is 8.25, so 8.
     */
    private final int gap;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = Math.round(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Binds the cells again; each cell's current view is handed to the adapter to reuse.
     */
    public void setAdapter(NineGridAdapter<?> adapter) {
        // A null adapter gives 0, which removes every child below; more than nine items are cut to
        // nine.
        int n = adapter == null ? 0 : Math.min(adapter.getCount(), 9);
        for (int i = 0; i < n; i++) {
            View old = getChildAt(i), view = adapter.getView(i, old);
            // A returned view identical to the current child stays in place. Otherwise it replaces
            // the child at i, or is appended when there is none.
            if (view != old) {
                if (old != null) removeViewAt(i);
                addView(view, i);
            }
        }
        // Drops children left over from a longer earlier binding.
        if (getChildCount() > n) removeViews(n, getChildCount() - n);
    }

    private int cell() {
        // Two gaps sit between three cells, and integer division drops the remainder: width 1000,
        // no padding and gap 8 give (1000 - 16) / 3 = 328. Too narrow a view yields 0, not a
        // negative size.
        return Math.max(0, (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width must be set first, because cell() reads getMeasuredWidth.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
        // Rounds up: four children take two rows.
        int cell = cell(), rows = (getChildCount() + 2) / 3;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        // Two rows of 328 with gap 8 give a content height of 664, plus vertical padding; no
        // children gives the padding only.
        setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom() + (rows == 0 ? 0 : rows * cell + (rows - 1) * gap));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cell();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + i % 3 * (cell + gap), top = getPaddingTop() + i / 3 * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
