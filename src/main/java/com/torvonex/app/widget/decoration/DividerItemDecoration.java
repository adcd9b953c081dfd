/*
 * Reserves space after list items and paints a divider drawable into it. getItemOffsets and onDraw
 * both ask hasDivider, so the reserved space and the drawing always cover the same items. Those
 * are items with an adapter position, excluding the last item unless lastToo is set. The divider
 * is placed past the child's bottom (or right) margin and follows its translation, so it moves
 * with animating rows.
 */
package com.torvonex.app.widget.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider after each item of a list (a line under it, or right of it when horizontal).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int size;
    private final boolean vertical;
    private final boolean lastToo;

    /**
     * A vertical list's divider: the drawable, dividerHeight px tall, between items only.
     */
    public DividerItemDecoration(Context context, @DrawableRes int drawable, int dividerHeight) {
        divider = ContextCompat.getDrawable(context, drawable);
        size = dividerHeight;
        vertical = true;
        lastToo = false;
    }

    /**
     * The theme's android:listDivider at its own size; orientation as RecyclerView's (1 vertical,
     * 0 horizontal); lastToo also puts one after the last item.
     */
    public DividerItemDecoration(Context context, int orientation, boolean lastToo) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        vertical = orientation == RecyclerView.VERTICAL;
        // Size comes from the drawable itself: its height for vertical lists, its width for
        // horizontal ones. With no themed divider the size is 0 and hasDivider is always false.
        size = divider == null ? 0 : vertical ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        this.lastToo = lastToo;
    }

    private boolean hasDivider(View child, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(child);
        // E.g. with 5 items and lastToo false, positions 0 to 3 get a divider and 4 does not;
        // views without an adapter position never do.
        return divider != null && position != RecyclerView.NO_POSITION && (lastToo || position < state.getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // setEmpty clears the offset, so items without a divider take no extra space.
        if (!hasDivider(view, parent, state)) outRect.setEmpty();
        else if (vertical) outRect.set(0, 0, 0, size);
        else outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent, state)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (vertical) {
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // A vertical list's divider spans the list's padded width, not just the child's
                // width.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                // A horizontal list's divider spans the list's padded height in the same way.
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
