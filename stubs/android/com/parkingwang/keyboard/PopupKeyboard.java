// Stand-in for parkingwang's plate keyboard (served by no registry here): a grid in the InputView of TextView keys
// showing their character ("删除" deletes, "确定" confirms); a plate is complete at 7 characters.
package com.parkingwang.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.TextView;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

public class PopupKeyboard {
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼",
            OTHERS = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789", DEL = "删除", OK = "确定";
    private final Context context;

    private final KeyboardEngine engine = new KeyboardEngine(this::update);
    private final KeyboardInputController controller = new KeyboardInputController();
    private InputView input;
    private GridLayout keys;

    public PopupKeyboard(Context context) { this.context = context; }
    public KeyboardEngine getKeyboardEngine() { return engine; }
    public KeyboardInputController getController() { return controller; }

    /**
     * The dialog is ignored, and the keys go inside the InputView rather than in a popup over the
     * window.
     */
    public void attach(InputView input, Dialog dialog) {
        this.input = input;
        keys = new GridLayout(context);
        keys.setColumnCount(10);
        input.addView(keys);
        input.setOnClickListener(v -> keys.setVisibility(View.VISIBLE));
        update();
    }

    /**
     * The window is ignored, and only the key grid is hidden.
     */
    public void dismiss(Window window) { keys.setVisibility(View.GONE); }

    private void update() {
        if (keys == null) return;
        keys.removeAllViews();
        for (char c : (input.getNumber().isEmpty() ? PROVINCES : OTHERS).toCharArray()) key(String.valueOf(c));
        key(DEL);
        if (!engine.isHideOKKey()) key(OK);
    }

    private void key(String k) {
        TextView t = new TextView(context);
        t.setText(k);
        t.setPadding(24, 16, 24, 16);
        t.setOnClickListener(v -> press(k));
        keys.addView(t);
    }

    private void press(String k) {
        String n = input.getNumber();
        boolean done = n.length() >= 7;
        if (k.equals(OK)) {
            if (done) controller.completed(n, false);
            return;
        }
        n = k.equals(DEL) ? n.substring(0, Math.max(0, n.length() - 1)) : n.length() < 8 ? n + k : n;
        input.updateNumber(n);
        update();
        done = n.length() >= 7;
        controller.changed(n, done);
        if (done && !k.equals(DEL)) controller.completed(n, true);
    }
}
