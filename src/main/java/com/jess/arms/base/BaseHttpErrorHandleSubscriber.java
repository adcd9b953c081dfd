/*
 * Handles each BaseResponse from an RxJava stream and splits it into success or error. onStart
 * checks the network through the bound view and can show its loading dialog. onNext hides that
 * dialog, then passes the result to onSuccess or turns a failed response into a ServerException
 * for onError. onError hides the dialog too and sends the error to the app's RxErrorHandler
 * factory.
 */
package com.jess.arms.base;

import com.torvonex.app.basebean.BaseResponse;
import com.jess.arms.exception.ServerException;
import com.jess.arms.mvp.IView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;

import io.reactivex.observers.ResourceObserver;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandlerFactory;

public abstract class BaseHttpErrorHandleSubscriber<T> extends ResourceObserver<BaseResponse<T>> {
    private ErrorHandlerFactory mHandlerFactory;
    private IView mView;
    /**
     * Defaults to true, so the dialog is shown and hidden unless a constructor turns it off.
     */
    private boolean isShowDiaog = true;

    /**
     * With no view and no handler factory, the network check and the dialog are skipped, and
     * errors are only printed.
     */
    public BaseHttpErrorHandleSubscriber() {
    }

    public BaseHttpErrorHandleSubscriber(IView mView) {
        this.mView = mView;
        // The handler factory is taken from the app component through the view's activity, so
        // mView must not be null here.
        this.mHandlerFactory = ArmsUtils.obtainAppComponentFromContext(mView.getBaseViewActivity()).rxErrorHandler().getHandlerFactory();
    }

    public BaseHttpErrorHandleSubscriber(IView mView, boolean isShowDiaog) {
        this.mView = mView;
        this.isShowDiaog = isShowDiaog;
        this.mHandlerFactory = ArmsUtils.obtainAppComponentFromContext(mView.getBaseViewActivity()).rxErrorHandler().getHandlerFactory();
    }

    public BaseHttpErrorHandleSubscriber(RxErrorHandler rxErrorHandler, IView mView) {
        this.mHandlerFactory = rxErrorHandler.getHandlerFactory();
        this.mView = mView;
    }

    public BaseHttpErrorHandleSubscriber(RxErrorHandler rxErrorHandler, IView mView, boolean isShowDiaog) {
        this.mHandlerFactory = rxErrorHandler.getHandlerFactory();
        this.mView = mView;
        this.isShowDiaog = isShowDiaog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mView != null) {
            if (!DeviceUtils.hasInternet(mView.getBaseViewActivity())) {
                mView.showMessage("暂无网络");
                dispose();
                // disposed: no callback will hide a loading dialog
                return;
            }
            if (isShowDiaog)
                mView.showLoading();
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(BaseResponse<T> t) {
        if (mView != null && isShowDiaog) {
            mView.hideLoading();
        }
        // A response that is not a success never reaches onSuccess. It goes through onError with
        // its code and message, and so gets the same handling as a transport failure.
        if (t.isSuccess()) {
            onSuccess(t.getResult());
        } else {
            onError(new ServerException(t.getCode(), t.getMsg()));
        }
    }

    @Override
    public void onError(Throwable t) {
        if (mView != null && isShowDiaog) {
            mView.hideLoading();
        }
        t.printStackTrace();
        // Only the constructors that set a view or an RxErrorHandler fill in this factory.
        if (mHandlerFactory != null) {
            mHandlerFactory.handleError(t);
        }
    }

    protected abstract void onSuccess(T t);
}
