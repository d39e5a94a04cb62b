package com.talrito.wnfanyi.base;

/**
 * The wrapper every answer of the app's own API comes in: code 1 is success, data may be absent.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
