package com.talrito.wnfanyi.base;

/**
 * Callback of one request: success(model) with data, success() without, over() always at the end.
 */
public interface HttpResult<T> {
    void success();

    void success(T t);

    void over();
}
