package com.talrito.wnfanyi.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast helper.
 */
public class ToastUtils {

    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
