/*
 * Callback that reports whether a fragment became visible or hidden.
 */
package com.torvonex.app.widget.fragment

/**
 * [ Fragment ] 可见变化监听接口
 */
interface OnFragmentVisibilityChangedListener {
    fun onFragmentVisibilityChanged(visible: Boolean)
}
