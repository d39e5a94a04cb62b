/*
 * Sets up app-wide state when the process starts. The static self, SP and EventBuilder are
 * assigned first because SPUtil and other helpers read them through these accessors. It then
 * registers WeChat, asks the server to create an app record only while no UID is stored, and
 * requests each server switch. Both network results arrive later through callbacks and are written
 * to preferences or User.
 */
package com.talrito.wnfanyi.utils.app;

import android.app.Application;

import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.bean.Switch;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.config.Keys;
import com.talrito.wnfanyi.config.User;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.app.event.EventBuilder;
import com.talrito.wnfanyi.utils.app.sp.SP;
import com.talrito.wnfanyi.wxapi.WeChat;
import com.talrito.wnfanyi.xfkey.WRKey;

/**
 * The Application: holds the app-wide helpers, registers WeChat, registers the device with the
 * server on first start (UID and speech keys) and fetches the server's switches.
 */
public class App extends Application {
    private static App self;
    private static SP sp;
    private static EventBuilder event;

    public static App self() {
        return self;
    }

    public static SP sp() {
        return sp;
    }

    public static EventBuilder event() {
        return event;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the SPUtil calls below, which read App.self() and App.sp().
        self = this;
        sp = new SP(this);
        event = new EventBuilder(this);
        WeChat.getInstance().initWeiXin(this, AppConfig.WX_APP_ID);
        // An empty UID means either a first start or an earlier registration that never succeeded,
        // so the request is repeated on each launch until it succeeds.
        if (SPUtil.getString(AppConfig.User.UID, "").equals("")) {
            Http.getInstance().createApp(new HttpResultContent<CreateApp>() {
                @Override
                public void success(CreateApp app) {
                    SPUtil.put(AppConfig.User.UID, app.getUid());
                    SPUtil.put(AppConfig.App.SPEECH_LOCATION, app.getRegion());
                    SPUtil.put(AppConfig.App.TEXT_SPEECH_KEY, app.getInput_speech_key());
                    SPUtil.put(AppConfig.App.VIDEO_SPEECH_KEY, app.getVideo_speech_key());
                    // The first screen has already read the (empty) keys by now.
                    WRKey.REGION = app.getRegion();
                    WRKey.subscriptionKey = app.getInput_speech_key();
                    WRKey.SPEECH_KEY = app.getVideo_speech_key();
                }
            });
        }
        // Sends one getSwitch request per Keys constant on every start; each result is stored
        // under its own key.
        for (Keys key : Keys.values()) {
            Http.getInstance().getSwitch(key.name(), new HttpResultContent<Switch>() {
                @Override
                public void success(Switch data) {
                    User.put(key, data.getSw_state());
                }
            });
        }
    }
}
