/*
 * Read-only holder of an answer's status code, message and typed result; any code other than 200,
 * including an unset 0, makes isSuccess false.
 */
package com.torvonex.app.basebean;

/**
 * Envelope of every server answer: {"code":200,"msg":"..","result":..}; 200 means success.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T result;

    public boolean isSuccess() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
