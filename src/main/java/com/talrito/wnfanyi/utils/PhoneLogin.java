package com.talrito.wnfanyi.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.request.b;
import com.mobile.auth.request.c;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.http.Http;

/**
 * Carrier one-click sign-in: asks the carrier SDK for a token and signs in with it; without a token
 * (no mobile data, or no carrier support) the caller is told to use another way.
 */
public class PhoneLogin {
    private static PhoneLogin instance;

    public interface PhoneLoginCallBack {
        void success(String token);

        void back();

        void weChat();

        void otherPhone();

        void notSupport();
    }

    public static synchronized PhoneLogin getInstance() {
        if (instance == null) {
            instance = new PhoneLogin();
        }
        return instance;
    }

    public void login(Activity activity, final PhoneLoginCallBack callBack) {
        // Results are posted here so every callback runs on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        b.a().a(activity, 1, "", new c() {
            @Override
            public void a(final int code, final String result) {
                main.post(() -> {
                    // Any code but 1 means there is no token, and the server is not asked.
                    if (code != 1) {
                        callBack.notSupport();
                        return;
                    }
                    Http.getInstance().phoneLogin(result, new HttpResultContent<CreateApp>() {
                        @Override
                        public void success(CreateApp model) {
                            // The uid is stored before success runs, so the caller can read it at
                            // once.
                            SPUtil.put("UID", model.getUid());
                            // success receives the carrier token, not the CreateApp answer.
                            callBack.success(result);
                        }
                    });
                });
            }
        });
    }
}
