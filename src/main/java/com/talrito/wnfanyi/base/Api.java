package com.talrito.wnfanyi.base;

import com.talrito.wnfanyi.bean.BDPictureResult;
import com.talrito.wnfanyi.bean.BDTransResult;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.bean.NewPayListModel;
import com.talrito.wnfanyi.bean.PayListModel;
import com.talrito.wnfanyi.bean.ShareModel;
import com.talrito.wnfanyi.bean.Switch;
import com.talrito.wnfanyi.bean.UpdateApp;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.bean.WeChatOrder;
import com.talrito.wnfanyi.bean.XcxId;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app's own API (every action is index.php?service=...) and Baidu's translation.
 */
public interface Api {
    @GET("index.php?service=app.create")
    Observable<BaseModel<CreateApp>> createApp();

    @GET("index.php")
    Observable<BaseModel<PayListModel>> payListModel(@Query("service") String action);

    @GET("index.php")
    Observable<BaseModel<WeChatOrder>> getOrder(@Query("service") String action, @Query("plan_id") String planId);

    @GET("index.php")
    Observable<BaseModel<CreateApp>> phoneLogin(@Query("service") String action, @Query("token") String token);

    @GET("index.php")
    Observable<BaseModel<CreateApp>> logout(@Query("service") String action);

    @GET("index.php")
    Observable<BaseModel<UserInfo>> getUserInfo(@Query("service") String action);

    @GET("index.php")
    Observable<BaseModel<Switch>> sendCode(@Query("service") String action, @Query("tel") String tel);

    @GET("index.php")
    Observable<BaseModel<CreateApp>> phoneCodeLogin(@Query("service") String action, @Query("tel") String tel, @Query("code") String code);

    @GET("index.php")
    Observable<BaseModel<Switch>> getSwitch(@Query("service") String action, @Query("code") String code);

    @GET("https://fanyi-api.baidu.com/api/trans/vip/translate")
    Observable<BDTransResult> fanYiMethod(@Query("q") String q, @Query("from") String from, @Query("to") String to,
                                          @Query("appid") String appid, @Query("salt") String salt, @Query("sign") String sign,
                                          @Query("tts") String tts, @Query("dict") String dict);

    @Multipart
    @POST("https://fanyi-api.baidu.com/api/trans/sdk/picture")
    Observable<BDPictureResult> pictureTrans(@Part MultipartBody.Part image, @Query("from") String from, @Query("to") String to,
                                             @Query("appid") String appid, @Query("salt") String salt, @Query("cuid") String cuid,
                                             @Query("mac") String mac, @Query("version") String version, @Query("sign") String sign);

    @GET("index.php")
    Observable<BaseModel<CreateApp>> weChatLogin(@Query("service") String action, @Query("code") String code);

    @GET("index.php")
    Observable<BaseModel<CreateApp>> reportIMEI(@Query("service") String action, @Query("imei") String imei, @Query("oaid") String oaid,
                                                @Query("mac") String mac, @Query("androidid") String androidid);

    @GET("index.php?service=pay.get_xcx_id")
    Observable<BaseModel<XcxId>> getXcxId();

    @GET("index.php")
    Observable<BaseModel<UpdateApp>> getUpdateApp(@Query("service") String action);

    @GET("index.php")
    Observable<BaseModel<CreateApp>> getUninstallUser(@Query("service") String action);

    @GET("index.php")
    Observable<BaseModel<NewPayListModel>> vipShiYong(@Query("service") String action);

    @GET("index.php")
    Observable<BaseModel<ShareModel>> getShareUrl(@Query("service") String action, @Query("type") String type, @Query("source") String source);

    @GET("index.php")
    Observable<BaseModel<Object>> feedback(@Query("service") String action, @Query("content") String content, @Query("contact") String contact);
}
