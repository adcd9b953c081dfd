/*
 * A QMUI web view that registers as the bottom child of a continuous nested-scroll layout by
 * implementing the bottom-view interface. Every interface method is empty or returns zero. The
 * view reports no scroll range or position, ignores scroll and stop requests, and saves or
 * restores nothing in the Bundle.
 */
package com.torvonex.app.widget.web;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedBottomView;
import com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

public class QMUIContinuousNestedBottomWebView extends QMUIWebView
        implements IQMUIContinuousNestedBottomView {

    public QMUIContinuousNestedBottomWebView(Context context) {
        super(context);
    }

    public QMUIContinuousNestedBottomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIContinuousNestedBottomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void injectScrollNotifier(IQMUIContinuousNestedScrollCommon.OnScrollNotifier notifier) {

    }

    @Override
    public void saveScrollInfo(Bundle bundle) {

    }

    @Override
    public void restoreScrollInfo(Bundle bundle) {

    }

    @Override
    public int getScrollOffsetRange() {
        // This is 0 whatever the page height is, as is getCurrentScroll below.
        return 0;
    }

    @Override
    public int getCurrentScroll() {
        return 0;
    }

    @Override
    public void smoothScrollYBy(int dy, int duration) {

    }

    @Override
    public void stopScroll() {

    }

    @Override
    public void consumeScroll(int dyUnconsumed) {

    }
}
