/*
 * Callback that Bar's adapter invokes for each bound row, with the row view and its data item.
 */
package com.talrito.wnfanyi.utils.bar;

import android.view.View;

/**
 * 更新Item的监听器
 *
 */
public interface CheckListener<T> {
    void itemCall(View item, T data);
}
