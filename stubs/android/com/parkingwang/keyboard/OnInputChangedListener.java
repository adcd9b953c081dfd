// Stand-in for parkingwang's plate keyboard listener (served by no registry here).
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    void onChanged(String number, boolean isCompleted);
    void onCompleted(String number, boolean isAutoCompleted);
}
