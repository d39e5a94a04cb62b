package com.talrito.wnfanyi.base;

import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.utils.SPUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API on AppConfig.BASE_URL; every request of the own API carries the stored
 * UID and the app's name, version and channel.
 */
public class BaseHttp {
    /**
     * Setting that points every outside address at one server (e.g. http://127.0.0.1:PORT).
     */
    public static final String SERVER_SETTING = "wnfanyi.server";
    private static BaseHttp baseHttp;
    private final Api api;

    private BaseHttp() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.toString().startsWith(AppConfig.BASE_URL)) {
                url = url.newBuilder()
                        .addQueryParameter("uid", SPUtil.getString(AppConfig.User.UID, ""))
                        .addQueryParameter("app_name", AppConfig.APP_NAME)
                        .addQueryParameter("app_version", AppConfig.APP_VERSION)
                        .addQueryParameter("channel", AppConfig.APP_SHOP)
                        .build();
            }
            return chain.proceed(request.newBuilder().url(redirect(url)).build());
        }).build();
        api = new Retrofit.Builder()
                .baseUrl(AppConfig.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public static synchronized BaseHttp getInstance() {
        if (baseHttp == null) {
            baseHttp = new BaseHttp();
        }
        return baseHttp;
    }

    public Api getApi() {
        return api;
    }

    /**
     * The url itself, or, when the setting is given, the same path and query on that server.
     */
    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_SETTING, ""));
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    public static String redirect(String url) {
        return redirect(HttpUrl.get(url)).toString();
    }
}
