/*
 * Gives an AppCompatEditText the rounded background that QMUIRoundButtonDrawable builds from the
 * view's attributes. Every constructor calls its super first and then init, so the drawable
 * replaces whatever background the superclass applied. The one-argument constructor passes null
 * attributes.
 */
package com.torvonex.app.widget.editext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;

/**
 * Edit text whose background is a rounded drawable built from the same XML attributes as the view.
 */
public class QMUIRoundEditext extends AppCompatEditText {

    public QMUIRoundEditext(Context context) {
        super(context);
        init(context, null);
    }

    public QMUIRoundEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public QMUIRoundEditext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // setBackgroundKeepingPadding keeps the current padding instead of taking the new
        // drawable's, so the text stays inset as before. The three-argument constructor's defStyle
        // is not passed on: the drawable is read with 0.
        QMUIViewHelper.setBackgroundKeepingPadding(this, QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, 0));
    }
}
