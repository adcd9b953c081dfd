// Stand-in for RxErrorHandler's factory (served by no registry here): hands each error to the listener.
package me.jessyan.rxerrorhandler.handler;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class ErrorHandlerFactory {
    private final Context context;
    private final ResponseErrorListener listener;

    public ErrorHandlerFactory(Context context, ResponseErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void handleError(Throwable t) { listener.handleResponseError(context, t); }
}
