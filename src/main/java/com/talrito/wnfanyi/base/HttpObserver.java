package com.talrito.wnfanyi.base;

import com.talrito.wnfanyi.dialog.HttpErrDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the app's own API: onResult(model) when data came back, onResult() when it did not,
 * an error is shown in HttpErrDialog, and onOver() runs on every outcome.
 */
public abstract class HttpObserver<T> implements Observer<BaseModel<T>> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model.getCode() != 1) {
            showError(model.getMsg());
        } else if (model.getData() != null) {
            onResult(model.getData());
        } else {
            onResult();
        }
    }

    @Override
    public void onError(Throwable e) {
        showError(e.getMessage() == null ? "网络异常" : e.getMessage());
        onOver();
    }

    private void showError(String msg) {
        // HttpErrDialog decides in its own onCreate whether to show (at most once per 2 s).
        new HttpErrDialog(msg, 2000).create();
    }

    @Override
    public void onComplete() {
        onOver();
    }

    protected abstract void onResult(T model);

    protected abstract void onResult();

    protected abstract void onOver();
}
