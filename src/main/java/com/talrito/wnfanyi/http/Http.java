/*
 * Wraps each backend call the app makes in a method that takes an HttpResult callback. Every
 * method gets an Observable from BaseHttp's API, subscribes on the RxJava io scheduler, delivers
 * on the Android main thread, and forwards the observer's two onResult forms and onOver to the
 * callback's success(model), success() and over(). Most calls name the server action with a dotted
 * string as the first argument. The translation call instead builds its own signature and uses
 * NewHttpObserver. Http keeps no state beyond its singleton instance, so nothing in this class
 * ties one call to another.
 */
package com.talrito.wnfanyi.http;

import android.util.Log;

import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.base.HttpObserver;
import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.base.NewHttpObserver;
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
import com.talrito.wnfanyi.utils.Super;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no request state; each method only builds and subscribes one request, so a single shared
 * instance serves every caller.
 */
public class Http {
    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static Http http;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * separate instances; every later call returns the same object.
     */
    public static synchronized Http getInstance() {
        if (http == null) {
            http = new Http();
        }
        return http;
    }

    //创建APP
    public void createApp(HttpResult<CreateApp> httpResult) {
        // Like getXcxId, this API method takes no action string. The CreateApp reply model is
        // reused by the login, logout, report and cancellation calls below. Results arrive on the
        // main thread, so httpResult may touch views directly.
        BaseHttp.getInstance().getApi().createApp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {
                    // Receives the parsed model; the no-argument onResult below is a second
                    // success path, so the caller's HttpResult has to handle both.
                    @Override
                    protected void onResult(CreateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        // Forwarded from onOver separately from the success callbacks;
                        // HttpObserver decides when it fires.
                        httpResult.over();
                    }
                });
    }

    //支付列表
    public void payList(HttpResult<PayListModel> httpResult) {
        // Uses the same API method as payListInit and differs only in the action string, so both
        // deliver a PayListModel.
        BaseHttp.getInstance().getApi().payListModel("pay.GetPayList2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<PayListModel>() {

                    @Override
                    protected void onResult(PayListModel model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //支付列表（新）
    public void payListInit(HttpResult<PayListModel> httpResult) {
        // Sends "pay.GetPayListNew1" through payListModel. The reply is parsed as PayListModel
        // just as in payList, so both actions must return the same shape.
        BaseHttp.getInstance().getApi().payListModel("pay.GetPayListNew1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<PayListModel>() {

                    @Override
                    protected void onResult(PayListModel model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //订单号
    public void getOrder(String money, HttpResult<WeChatOrder> httpResult) {
        // money is sent as a string exactly as given, with no parsing or rounding here, alongside
        // the "pay.mf_pay" action; the reply is read as WeChatOrder.
        BaseHttp.getInstance().getApi().getOrder("pay.mf_pay", money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<WeChatOrder>() {
                    @Override
                    protected void onResult(WeChatOrder model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }


    //手机号一键登录
    public void phoneLogin(String token, HttpResult<CreateApp> httpResult) {
        // token is forwarded unchanged with "login.OneKeyTelLogin". The reply uses the same
        // CreateApp model as the other login calls, so callers can share one success handler.
        BaseHttp.getInstance().getApi().phoneLogin("login.OneKeyTelLogin", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //退出登录
    public void logout(HttpResult<CreateApp> httpResult) {
        // No user identifier is passed here; the request carries only the "login.log_out" action.
        BaseHttp.getInstance().getApi().logout("login.log_out")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //获取用户信息
    public void getUserInfo(HttpResult<UserInfo> httpResult) {
        // Sends only the action name and reads the reply as UserInfo.
        BaseHttp.getInstance().getApi().getUserInfo("user.get_user_info")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<UserInfo>() {
                    @Override
                    protected void onResult(UserInfo model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //发送手机验证码
    public void sendCode(String tel, HttpResult<Switch> httpResult) {
        // tel is passed through without any format check. The reply is read as Switch, the same
        // model getSwitch uses.
        BaseHttp.getInstance().getApi().sendCode("login.get_tel_code", tel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Switch>() {
                    @Override
                    protected void onResult(Switch model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //手机验证码登录
    public void phoneCodeLogin(String tel, String code, HttpResult<CreateApp> httpResult) {
        // Works with sendCode: tel here and the number given to sendCode both reach the server
        // unchanged, so they must match for the code to belong to this number.
        BaseHttp.getInstance().getApi().phoneCodeLogin("login.tel_login", tel, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //获取功能开关
    public void getSwitch(String code,HttpResult<Switch> httpResult){
        // code selects which switch the "sw.get_sw_state" action reports; it is sent unchanged.
        BaseHttp.getInstance().getApi().getSwitch("sw.get_sw_state",code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Switch>() {
                    @Override
                    protected void onResult(Switch model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //百度翻译接口
    public void getBDTransResult(String content, String from, String to, HttpResult<BDTransResult> httpResult) {

        // The signature is built from app id, query text, a fixed literal and secret key, joined
        // in that order with no separator, and then hashed by Super.stringToMD5. The same id and
        // literal are also sent as plain parameters in the fanYiMethod call below, so changing one
        // place without the other makes the two disagree.
        String sign = "YOUR_BAIDU_APP_ID" + content + "111111" + "YOUR_BAIDU_SECRET_KEY";

        sign = Super.stringToMD5(sign);
        Log.i("stringToMD5", "onCreate: =======" + sign);

        // The query comes before from and to, and the two trailing "0" strings are sent as given.
        // This reply goes through NewHttpObserver rather than HttpObserver.
        BaseHttp.getInstance().getApi().fanYiMethod(content, from, to, "YOUR_BAIDU_APP_ID", "111111", sign, "0", "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewHttpObserver<BDTransResult>() {
                    @Override
                    protected void onResult(BDTransResult result) {
                        httpResult.success(result);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //微信登录
    public void weChatLogin(String code, HttpResult<CreateApp> httpResult) {
        // code is handed over unchanged with "login.wx_signin". Success yields the same CreateApp
        // model as the phone logins.
        BaseHttp.getInstance().getApi().weChatLogin("login.wx_signin", code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //上报IMEI，全部为空时不上报
    public void reportIMEI(String imei, String oaid, String mac, String androidid, HttpResult<CreateApp> httpResult) {

        // When all four identifiers are empty, the method returns without sending anything, so
        // none of httpResult's callbacks run, not even over(). Each argument must be non-null,
        // because equals is called on it directly. If, for example, only oaid is set, the request
        // still goes out and the other three are sent as empty strings.
        if (imei.equals("") && oaid.equals("") && mac.equals("") && androidid.equals("")) {
            return;
        }

        BaseHttp.getInstance().getApi().reportIMEI("promotion.activate", imei, oaid, mac, androidid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {
                    @Override
                    protected void onResult(CreateApp model) {

                        // Unlike the other methods, this one allows httpResult to be null, and
                        // each callback checks it, so a fire-and-forget report can pass null.
                        if (null != httpResult)
                            httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {

                        if (null != httpResult)
                            httpResult.success();
                    }

                    @Override
                    protected void onOver() {

                        if (null != httpResult)
                            httpResult.over();
                    }
                });
    }
    //小程序id
    public void getXcxId(HttpResult<XcxId> httpResult) {
        // The API method takes no arguments at all, and the reply is read as XcxId.
        BaseHttp.getInstance().getApi().getXcxId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<XcxId>() {

                    @Override
                    protected void onResult(XcxId model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //应用更新检查接口
    public void getUpdateApp(HttpResult<UpdateApp> httpResult) {
        // Sends "sw.get_is_new" and reads the reply as UpdateApp; the caller decides from that
        // model whether to update.
        BaseHttp.getInstance().getApi().getUpdateApp("sw.get_is_new")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<UpdateApp>() {

                    @Override
                    protected void onResult(UpdateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //注销用户
    public void getUninstallUser(HttpResult<CreateApp> httpResult) {
        // Sends "login.cancellation" with no other data and reads the reply as a CreateApp.
        BaseHttp.getInstance().getApi().getUninstallUser("login.cancellation")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<CreateApp>() {

                    @Override
                    protected void onResult(CreateApp model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //vip会员试用
    public void vipShiYong(HttpResult<NewPayListModel> httpResult) {
        // Sends "user.membership_trial" and parses the reply as NewPayListModel, which no other
        // call in this class uses.
        BaseHttp.getInstance().getApi().vipShiYong("user.membership_trial")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<NewPayListModel>() {

                    @Override
                    protected void onResult(NewPayListModel model) {
                        httpResult.success(model);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

    //分享链接
    public void getShareUrl(HttpResult<ShareModel> httpResult) {
        // The two "1" strings are fixed arguments sent after "invite.get_invite_link"; callers
        // have no way to change them.
        BaseHttp.getInstance().getApi().getShareUrl("invite.get_invite_link",
                "1",
                "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<ShareModel>() {
                    @Override
                    protected void onResult(ShareModel data) {
                        httpResult.success(data);
                    }

                    @Override
                    protected void onResult() {
                        httpResult.success();
                    }

                    @Override
                    protected void onOver() {
                        httpResult.over();
                    }
                });
    }

}
