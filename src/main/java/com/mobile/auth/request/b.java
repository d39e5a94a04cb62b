/*
 * Builds and sends a pre-check request and reports the outcome to a c listener as a status code
 * plus text; it also sends log JSON through the same helper. The public entry checks f.a for the
 * application context. With 1 it first asks com.mobile.auth.ab.a_2 on the main thread for a
 * network and sends over it, with 0 it sends at once with no network, and any other value fails.
 * Sending builds a JSON parameter string whose "sign" entry is f.a of the other values joined
 * together, plus a header map, and hands both to the shared a_2 pool. Status 1 carries a non-empty
 * response and status 2 covers each reported failure, while a Throwable is only logged and the
 * listener is not called.
 */
package com.mobile.auth.request;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mobile.auth.ab.e;
import com.mobile.auth.ab.f;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预取号管理类
 *
 */
public class b {

    /**
     * Handler on the main looper; the type-1 path uses it to start the network request on the main
     * thread.
     */
    private Handler b_3 = new Handler(Looper.getMainLooper());

    /**
     * One shared a_2, so every pre-check and log report competes for the same five pool threads.
     */
    private a_2 c = new a_2();

    /**
     * volatile, so the unlocked first check in a() cannot see a partly built instance.
     */
    private static volatile b a;

    private b() {}

    /**
     * Double-checked locking: only callers that see a null take the lock. Returns null only if
     * something throws.
     */
    public static b a() {
        try {
            if (a == null) {
                synchronized (b.class) {
                    if (a == null) {
                        a = new b();
                    }
                }
            }
            return a;
        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
            return null;
        }
    }

    /**
     * 拼装预取号接口的参数
     */
    private String a(Context context, int isPreCheck, String bussinessMsg) {
        try {
            // Starting from "" means an Exception while building yields an empty string; only a
            // Throwable reaching the outer catch returns null.
            String params = "";
            try {
                String mPackName = context.getPackageName();
                String mPackSign = f.b(context, context.getPackageName());
                // Null or empty name and signature both become "", so the sign input never
                // contains the text "null".
                if (TextUtils.isEmpty(mPackName)) {
                    mPackName = "";
                }
                if (TextUtils.isEmpty(mPackSign)) {
                    mPackSign = "";
                }
                String clientId = e.a();
                // 业务类型
                String businessType = isPreCheck == 2 ? "" : "1";
                // 客户端请求时间，毫秒数
                String timeStamp = System.currentTimeMillis() + "";
                String rsaBussinessMsg = com.mobile.auth.y.b.a(f.c(context).getBytes());

                // The key is URL-decoded before it is both signed and sent, so the JSON holds the
                // decoded text.
                String mPrivateKey = URLDecoder.decode(f.d(bussinessMsg), "utf-8");

                // 计算签名
                String signSource = businessType + clientId
                        + "30100"
                        + "jsonp"
                        + rsaBussinessMsg
                        + mPrivateKey
                        + mPackName
                        + mPackSign
                        + timeStamp
                        + "4.3.1AR02B0615"
                        + e.b();
                com.mobile.auth.ab.d.a("unsign:" + signSource);
                // sign is computed from these exact strings in this order, so the values put into
                // the JSON below must stay the same strings.
                String sign = f.a(signSource);

                // 拼装请求参数值json
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("client_id", clientId);
                jsonObject.put("client_type", "30100");
                jsonObject.put("format", "jsonp");
                jsonObject.put("version", "4.3.1AR02B0615");
                // Example: with isPreCheck 2, businessType is "", this key is left out, and the
                // sign input starts with clientId. Any other value sends business_type "1", and
                // the sign input starts with "1".
                if (isPreCheck != 2) {
                    jsonObject.put("business_type", businessType);
                }
                jsonObject.put("packname", mPackName);
                // Only the sent packsign is URL-encoded; the sign input used the raw mPackSign.
                jsonObject.put("packsign", URLEncoder.encode(mPackSign, "utf-8"));
                jsonObject.put("timeStamp", timeStamp);
                jsonObject.put("key", mPrivateKey);
                jsonObject.put("fp", rsaBussinessMsg);
                jsonObject.put("sign", sign);
                params = jsonObject.toString();
            } catch (Exception ex) {
                com.mobile.auth.ab.d.b("getPreCheckParam error:" + ex.getMessage());
            }
            return params;
        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
            return null;
        }
    }

    /**
     *  拼装头文件中键值对型参数
     */
    private HashMap<String, String> a(Context context) {
        // Header values are the device model, the OS release and f.e's value; any Throwable
        // returns null instead of a map.
        try{
            HashMap<String, String> headMap = new HashMap<>();
            headMap.put("model", Build.MODEL);
            headMap.put("system", Build.VERSION.RELEASE);
            headMap.put("device_id", f.e(context));
            com.mobile.auth.ab.d.a(headMap.toString());
            return headMap;
        }catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
            return null;
        }

    }

    /**
     * 发送预取号请求
     */
    private void a(final Context context, final int isPreCheck, String bussinessMsg, String mUrl, Network mDefaultNetwork, final c listener) {

        try {
            try {
                // 构建预取号接口参数
                String params = a(context, isPreCheck, bussinessMsg);
                // The caller's URL ends in "?", and ab.b.a(params, "&") supplies the text that
                // follows it.
                mUrl = mUrl + com.mobile.auth.ab.b.a(params, "&");
                com.mobile.auth.ab.d.c(mUrl);
                // 发送请求
                c.a(mUrl, a(context), mDefaultNetwork, new a_2.a_3() {

                    @Override
                    public void a(String result) {
                        // This runs on an a_2 pool thread, so listener.a is called off the main
                        // thread.
                        try {
                            com.mobile.auth.ab.d.c("precheck:" + result);
                            // ab.a_2's b() runs on every outcome path: here before the listener,
                            // and in the catch below after it.
                            com.mobile.auth.ab.a_2.a().b();
                            // An empty response, which is also how a_2 reports a request that
                            // threw, becomes status 2 with empty text.
                            if (TextUtils.isEmpty(result)) {
                                // 预取号失败
                                listener.a(2, "");
                            } else {
                                // 预取号成功
                                listener.a(1, result);
                            }
                        } catch (Throwable t) {
                            com.mobile.auth.gatewayauth.a_2.a(t);
                        }
                    }
                });
            } catch (Exception ex) {
                // Reached when building params or headers, or handing the request to c, throws
                // before anything is sent.
                listener.a(2, "");
                com.mobile.auth.ab.a_2.a().b();
            }
        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
        }
    }

    public void a(final Context context, final int isPreCheck, final String bussinessMsg, final c listener) {

        try {
            try {
                // f.a is read again for each branch test below rather than stored, then compared
                // with 1 and 0.
                com.mobile.auth.ab.d.c("onlinetype:" + f.a(context.getApplicationContext()));
                if (f.a(context.getApplicationContext()) == 1) {

                    // 先在主线程申请网络，成功后在该网络上发送请求
                    b_3.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Runs on the main thread. The same fixed URL is passed here and
                                // later used for the request once the callback delivers a network.
                                com.mobile.auth.ab.a_2.a().a(context, "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?", new com.mobile.auth.ab.a_2.b() {

                                    @Override
                                    public void a(boolean isMobile, Network network) {
                                        try {
                                            com.mobile.auth.ab.d.c("fcmobile:" + isMobile);
                                            // Only a true isMobile sends, over the Network handed
                                            // back. False reports status 2 with a message and
                                            // calls b(), as the other failure paths do.
                                            if (isMobile) {
                                                b.this.a(context, isPreCheck, bussinessMsg, "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?", network, listener);
                                            } else {
                                                // 获取授权信息失败
                                                listener.a(2, "获取鉴权信息失败");
                                                com.mobile.auth.ab.a_2.a().b();
                                            }
                                        } catch (Throwable t) {
                                            com.mobile.auth.gatewayauth.a_2.a(t);
                                        }
                                    }
                                });
                            } catch (Throwable t) {
                                com.mobile.auth.gatewayauth.a_2.a(t);
                            }
                        }
                    });
                } else if (f.a(context.getApplicationContext()) == 0) {
                    // Type 0 skips the network request and sends with a null Network; params are
                    // built on the caller's thread.
                    a(context, isPreCheck, bussinessMsg, "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?", null, listener);
                } else {
                    //获取鉴权信息失败
                    listener.a(2, "获取鉴权信息失败");
                    com.mobile.auth.ab.a_2.a().b();
                }
            } catch (Exception ex) {
                listener.a(2, "");
                com.mobile.auth.ab.a_2.a().b();
            }
        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
        }
    }

    /**
     * 上报日志
     */
    public void a(Context context, final String json) {
        try {

            // json is sent as the post data. The reply is only logged, and an empty string here
            // means the request threw on the pool thread.
            c.a("https://unilog.wostore.cn:18080/logserver/account/sdknopasswd", json, new a_2.a_3() {

                @Override
                public void a(String result) {
                    try {
                        com.mobile.auth.ab.d.a(result);
                    } catch (Throwable t) {
                        com.mobile.auth.gatewayauth.a_2.a(t);
                    }
                }
            });
        } catch(Exception ex) {

        } catch (Throwable t) {
            com.mobile.auth.gatewayauth.a_2.a(t);
        }

    }
}
