package com.talrito.wnfanyi.base;

/**
 * HttpResult for callers that only need the model.
 */
public abstract class HttpResultContent<T> implements HttpResult<T> {
    @Override
    public void success() {
    }

    @Override
    public abstract void success(T t);

    @Override
    public void over() {
    }
}
