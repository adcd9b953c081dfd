// Stand-in for parkingwang's keyboard engine (served by no registry here): the key set options.
package com.parkingwang.keyboard.engine;

public class KeyboardEngine {
    private final Runnable onChange;
    private boolean hideOKKey;

    public KeyboardEngine(Runnable onChange) { this.onChange = onChange; }
    public boolean isHideOKKey() { return hideOKKey; }

    public void setHideOKKey(boolean hide) {
        hideOKKey = hide;
        onChange.run();
    }
}
