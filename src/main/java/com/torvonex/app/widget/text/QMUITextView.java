/*
 * A text view whose background is swapped at construction for a rounded drawable built from its
 * XML attributes, with its padding kept. Later background-color calls recolor that drawable and
 * leave it in place.
 */
package com.torvonex.app.widget.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

public class QMUITextView extends AppCompatTextView {

    private QMUIRoundButtonDrawable mRoundBg;

    public QMUITextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public QMUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public QMUITextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The drawable is always read with a default style of 0, whatever defStyle the constructor
        // passed in.
        mRoundBg = QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, 0);
        QMUIViewHelper.setBackgroundKeepingPadding(this, mRoundBg);
    }

    @Override
    public void setBackgroundColor(int color) {
        // This method needs init to have set mRoundBg, and every constructor calls init. The color
        // is wrapped as a single-state ColorStateList, so pressed and normal states show the same
        // color.
        mRoundBg.setBgData(ColorStateList.valueOf(color));
    }
}
