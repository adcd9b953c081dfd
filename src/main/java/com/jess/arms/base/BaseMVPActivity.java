/*
 * Gives BaseViewActivity subclasses a protected presenter field typed by P.
 */
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

public abstract class BaseMVPActivity<P extends IPresenter> extends BaseViewActivity {
    protected P mPresenter;
}
