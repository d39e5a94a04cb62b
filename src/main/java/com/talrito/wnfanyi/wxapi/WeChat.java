/*
 * A lazily created singleton holds the IWXAPI that initWeiXin registers, plus a static Context and
 * login type. login stores the type and sends a SendAuth request; WXEntryActivity later reads
 * getApi and getType to handle the reply. The share methods check that WeChat is installed, then
 * send a text or webpage message. initWeiXin must run before login, sharing or WXEntryActivity,
 * because api and mContext are set only there.
 */
package com.talrito.wnfanyi.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChat {

    /**
     * Set only by initWeiXin; login checks it for null, while the share methods use it directly.
     */
    private IWXAPI api;
    private static WeChat weChat;
    /**
     * Static; used for the login toast, the share toasts and the thumbnail resources.
     */
    private static Context mContext;
    /**
     * Static, so the type from the latest login call is what WXEntryActivity reads, whichever
     * instance set it.
     */
    private static Type type;

    /**
     * Created on the first call and kept for the rest of the process; no locking is used.
     */
    public static WeChat getInstance() {
        if (weChat == null) weChat = new WeChat();
        return weChat;
    }

    /**
     * 注册微信组件
     */
    public void initWeiXin(Context context, @NonNull String appId) {
        mContext = context;
        // An empty appId only shows a toast; creation and registration still go ahead with that
        // id.
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context.getApplicationContext(), "微信组件异常", Toast.LENGTH_SHORT).show();
        }
        api = WXAPIFactory.createWXAPI(context, appId, true);
        // 将该app注册到微信
        api.registerApp(appId);
    }

    IWXAPI getApi() {
        return api;
    }

    Type getType() {
        return type;
    }

    /**
     * Only LOGIN_DEFAULT and LOGIN_MINE lead to an event in WXEntryActivity after login; SHARE and
     * CASH post nothing.
     */
    public enum Type {
        LOGIN_DEFAULT, LOGIN_MINE, SHARE, CASH
    }

    /**
     * login
     */
    public void login(@NonNull Type type) {
        // Stored before sending, so the auth response can choose which login event to post.
        this.type = type;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "fanyi";
        // Without initWeiXin, getApi is null, and only a toast is shown.
        if (getApi() != null) {
            getApi().sendReq(req);
        } else {
            Toast.makeText(mContext, "微信组件异常 （api = null）", Toast.LENGTH_SHORT).show();
        }
    }

    public void checkLogin(final CheckLoginCallBack callback) {

    }

    public void sendToShare(String url) {

    }

    public interface CheckLoginCallBack {
        void ok();

        void no();
    }

    /******************************分享到微信好友*******************************/
    public void shareTextToChat(String intro) {
        // The check goes through the singleton's api, so initWeiXin must have run first.
        if (!getInstance().getApi().isWXAppInstalled()) {
            ToastUtils.makeToast(mContext, "没安装微信哦");
            return;
        }
        WXTextObject wxTextObject = new WXTextObject();
        wxTextObject.text = intro;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxTextObject;
        msg.description = intro;

        // scene and transaction are left at SendMessageToWX.Req's defaults, unlike shareToChat.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        api.sendReq(req);
    }

    public void shareToChat(String url, String title, String description) {
        if (!getInstance().getApi().isWXAppInstalled()) {
            ToastUtils.makeToast(mContext, "没安装微信哦");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is decoded from R.mipmap.icon through mContext's resources on each call.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon, null);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Targets a chat session explicitly.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        req.message = msg;
        // Current milliseconds, so requests made in different milliseconds get different
        // transaction strings.
        req.transaction = String.valueOf(System.currentTimeMillis());
        getInstance().getApi().sendReq(req);
    }


}
