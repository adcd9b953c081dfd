/*
 * What a screen offers: loading and message display, its activity, and its QMUI top bar, which
 * ActivityLifecycle reads to set the title and back button. showDialog and killMyself have
 * defaults.
 */
package com.jess.arms.mvp;

import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public interface IView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    FragmentActivity getBaseViewActivity();

    QMUITopBarLayout getQMUITopBarLayout();

    void setQMUITopBarLayout(QMUITopBarLayout topBarLayout);

    /**
     * Whether showLoading may show its dialog.
     */
    default boolean showDialog() {
        return true;
    }

    default void killMyself() {
    }
}
