/*
 * Gives a ConstraintLayout the round-button styling from QMUI. The constructor builds that rounded
 * drawable from the layout's own attribute set and installs it as the background without losing
 * the view's padding.
 */
package com.torvonex.app.widget.constraint;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

/**
 * ConstraintLayout whose background is a rounded drawable built from the same XML attributes as the view.
 */
public class QMUIRoundConstraintLayout extends ConstraintLayout {

    public QMUIRoundConstraintLayout(Context context) {
        this(context, null, 0);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRoundConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs for every constructor, since the shorter ones pass null attrs and style 0 down to
        // this one.
        QMUIViewHelper.setBackgroundKeepingPadding(this, QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, 0));
    }
}
