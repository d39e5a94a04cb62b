/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent pass each intent to the IWXAPI held
 * by the WeChat singleton, and the SDK then calls onResp. On ERR_OK, a type-19 response has its
 * extMsg parsed and a PayOk posted, and a SendAuth response starts loginWithCode. loginWithCode
 * exchanges the code through Http, stores the UID, posts a login event chosen by WeChat's stored
 * type, and reports device identifiers. Every onResp branch calls finish(), so the activity exists
 * only to relay one response.
 */
package com.talrito.wnfanyi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.LogUtils;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Taken from the WeChat singleton, so WeChat.initWeiXin must have run in this process first;
     * if it has not, onCreate's try catches the resulting exception.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WeChat.getInstance().getApi();
        try {
            // A false return means the SDK did not accept the intent, and the activity closes at
            // once. An exception is only printed and leaves the activity open.
            if (!api.handleIntent(getIntent(),  WXEntryActivity.this))
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery. Unlike onCreate, this call
        // is not wrapped in a try.
        setIntent(intent);
        api.handleIntent(intent, WXEntryActivity.this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
    }

    //第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("错误状态码："+  resp.errCode);
        // Only ERR_OK is processed further; cancel, denial and all other codes just log and
        // finish.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                int type = resp.getType();
                // The inner switch decides logging and closing: types 2 and 5 only log, and type
                // 19 handles the mini-program result.
                switch (type) {
                    case 2:
                        LogUtils.e("1111");
                        finish();
                        break;
                    case 5:
                        LogUtils.e("2222");
                        finish();
                        break;
                    case 19:
                         // Type 19 is cast to WXLaunchMiniProgram.Resp, and its extMsg is parsed
                         // by Gson into a map.
                         String extMsg = (((WXLaunchMiniProgram.Resp) resp).extMsg);
                         LogUtils.e(extMsg);
                        // A null or empty extMsg makes Gson return null, so no PayOk is posted.
                        Map<String, String> map = new Gson().fromJson(extMsg, Map.class);
                         if (null != map){
                             String rspMsg = map.get("rspMsg");
                             if (null !=rspMsg ){
                                 // Only the exact text 支付成功 posts PayOk(true); any other non-null
                                 // rspMsg posts PayOk(false), and a missing one posts nothing.
                                 if (rspMsg.equals("支付成功")){
                                     ToastUtils.makeToast(this,"支付完成");
                                     EventBus.getDefault().post(new PayOk(true));
                                 }
                                 else
                                 {
                                     ToastUtils.makeToast(this,"支付失败");
                                     EventBus.getDefault().post(new PayOk(false));
                                 }
                             }
                         }
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }

                // Runs after the inner switch; its finish() only schedules teardown, so the login
                // request still starts. Other response classes stop here.
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
                    String code = sendAuth.code;
                    loginWithCode(code);
                    LogUtils.e("微信code: " + code);

                }


                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e("onResp ERR_USER_CANCEL ");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e("onResp ERR_AUTH_DENIED");
                finish();
                break;
            default:
                LogUtils.e("onResp default errCode "+resp.errCode);
                finish();
                break;
        }
    }

    /**
     * Calls finish() right after starting the request. success runs later, once the activity may
     * already be finished, and only stores data, posts events and calls finish again.
     */
    private void loginWithCode(String code) {
        Http.getInstance().weChatLogin(code, new HttpResultContent<CreateApp>() {
            @Override
            public void success(CreateApp instance) {
                SPUtil.put("UID", instance.getUid());
                // SHARE and CASH post no event. The type must have been set by WeChat.login, since
                // a null enum makes this switch throw a NullPointerException.
                switch (WeChat.getInstance().getType()) {
                    case LOGIN_DEFAULT:
                        EventBus.getDefault().post(new LoginDefault());

                        break;
                    case LOGIN_MINE:
                        EventBus.getDefault().post(new LoginCallMine());
                        break;
                    default:
                        break;
                }
                // Each stored identifier defaults to "" when absent, and null is passed as the
                // callback.
                Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""), null);
                WXEntryActivity.this.finish();
            }
        });
        finish();
    }
}
