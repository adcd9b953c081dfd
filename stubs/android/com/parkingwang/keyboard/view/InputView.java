// Stand-in for parkingwang's plate input view (served by no registry here): the typed plate, with the keyboard's keys below it.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {
    private final TextView number;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        number = new TextView(context);
        number.setTextSize(22);
        addView(number);
    }

    public String getNumber() { return number.getText().toString(); }
    public void updateNumber(String text) { number.setText(text); }
}
