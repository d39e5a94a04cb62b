package com.talrito.wnfanyi.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of an answer that comes without the API wrapper (Baidu's translation).
 */
public abstract class NewHttpObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T model) {
        if (model != null) {
            onResult(model);
        } else {
            onResult();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onOver();
    }

    @Override
    public void onComplete() {
        onOver();
    }

    protected abstract void onResult(T model);

    protected abstract void onResult();

    protected abstract void onOver();
}
