// Stand-in for parkingwang's plate input controller (served by no registry here).
package com.parkingwang.keyboard;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInputController {
    private final List<OnInputChangedListener> listeners = new ArrayList<>();
    private boolean debug;

    public void setDebugEnabled(boolean debug) { this.debug = debug; }
    public void addOnInputChangedListener(OnInputChangedListener listener) { listeners.add(listener); }

    /**
     * This is a stub-only hook that PopupKeyboard calls after each key press to reach the
     * listeners.
     */
    void changed(String number, boolean completed) {
        if (debug) Log.d("KeyboardInput", number);
        for (OnInputChangedListener l : listeners) l.onChanged(number, completed);
    }

    void completed(String number, boolean auto) {
        for (OnInputChangedListener l : listeners) l.onCompleted(number, auto);
    }
}
