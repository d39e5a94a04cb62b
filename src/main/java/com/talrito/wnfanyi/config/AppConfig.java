/*
 * Central constants for the app: the API base address, app name, version and channel, plus
 * preference key names for speech settings, ad switches and user flags. The nested User class
 * caches the current user's info in a static field and uses it to answer user-info and VIP
 * queries, fetching from the server when no cache exists. jumpVipPage fetches the payment list for
 * non-VIP users and opens one of three payment pages by template type, handing the list over
 * through a sticky EventBus post.
 */
package com.talrito.wnfanyi.config;

import android.content.Context;
import android.content.Intent;

import com.talrito.wnfanyi.activity.Pay1Activity;
import com.talrito.wnfanyi.activity.Pay2Activity;
import com.talrito.wnfanyi.activity.Pay3Activity;
import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.PayListModel;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.http.Http;

import org.greenrobot.eventbus.EventBus;

public class AppConfig {
    public static final String BASE_URL = "https://api.translate-service.example/wnfyw/";//api
    public static final String APP_NAME = "fanyi";//应用名
    public static final String APP_VERSION = "v2.0.2";//应用版本号
    public static final String APP_SHOP = "huawei";//应用渠道名
    /**
     * These three are mutable statics, unlike the final constants above, so any code can reassign
     * them.
     */
    public static String UTF8 = "UTF-8";
    public static String SYSTEM_FONT_SIZE = "SYSTEM_FONT_SIZE";
    public static String WX_APP_ID = "YOUR_WX_APP_ID";


    /**
     * Key names for stored speech settings; each constant is the key string, not the setting
     * itself.
     */
    public static class App {

        public static final String SPEECH_LOCATION = "speech_location";//地址
        public static final String TEXT_SPEECH_KEY = "text_speech_key";//语音key
        public static final String VIDEO_SPEECH_KEY = "video_speech_key";//视频key
    }

    /**
     * Key names for flags that switch individual ad placements on or off.
     */
    public static class AD {
        public static final String IS_SHOW_SPEECH_BANNER = "IS_SHOW_SPEECH_BANNER";//是否显示语音翻译底部的广告
        public static final String IS_SHOW_MINE_BANNER = "IS_SHOW_MINE_BANNER";//是否显示我的个人界面的广告
        public static final String IS_SHOW_START_AD = "IS_SHOW_START_AD";//是否显示开屏广告
        public static final String IS_SHOW_FEEDBACK_BANNER = "IS_SHOW_FEEDBACK_BANNER";//是否显示反馈banner
    }

    public static class User {
        public static final String FIRST_OPEN_APP = "FIRST_OPEN_APP";//是否第一次打开应用
        public static final String UID = "UID";
        /**
         * Shared cache, null until a fetch succeeds; every method below reads or fills it, and
         * nothing here clears it.
         */
        public static UserInfo userInfo;

        /**
         * Uses the cache without a request only when one exists and isNetWork is false. For
         * example, isNetWork=false with a cache calls back at once, while isNetWork=true always
         * refetches and overwrites the cache.
         */
        public static void getUserInfo(boolean isNetWork, Call call) {
            if (userInfo != null && !isNetWork) {
                call.info(userInfo);
            } else {
                Http.getInstance().getUserInfo(new HttpResultContent<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        // The cache is updated before the callback, so the callback and later
                        // calls see the same object. Only success is overridden here, so call.info
                        // is invoked from this path alone.
                        userInfo = data;
                        call.info(userInfo);
                    }
                });
            }
        }

        /**
         * Reports VIP only when is_vip equals the string "1"; any other value, such as "0",
         * reports false. It uses the cache when present and fetches once otherwise, never forcing
         * a refresh.
         */
        public static void getVipState(VipState vipState) {
            if (userInfo == null) {
                Http.getInstance().getUserInfo(new HttpResultContent<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        userInfo = data;
                        vipState.isVip(userInfo.getIs_vip().equals("1"));
                    }
                });
            } else {
                vipState.isVip(userInfo.getIs_vip().equals("1"));
            }
        }


        /**
         * Only non-VIP users are led anywhere: the method loads the payment list and opens Pay1,
         * Pay2 or Pay3 for temp_type "1", "2" or "3", and any other temp_type opens nothing. VIP
         * users get vipState.isVip(true), and isVip is never called with false.
         */
        public static void jumpVipPage(Context context, VipState vipState) {
            if (userInfo == null) {
                Http.getInstance().getUserInfo(new HttpResultContent<UserInfo>() {
                    @Override
                    public void success(UserInfo data) {
                        userInfo = data;
                        if (!userInfo.getIs_vip().equals("1")) {
                            Http.getInstance().payList(new HttpResult<PayListModel>() {
                                @Override
                                public void success() {

                                }

                                @Override
                                public void success(PayListModel model) {
                                    // Posting sticky after startActivity still works, because
                                    // EventBus keeps the last sticky PayListModel and delivers it
                                    // to subscribers that register later.
                                    if (model.getTemp_type().equals("1")) {
                                        context.startActivity(new Intent(context, Pay1Activity.class));
                                        EventBus.getDefault().postSticky(model);
                                    } else if (model.getTemp_type().equals("2")) {
                                        context.startActivity(new Intent(context, Pay2Activity.class));
                                        EventBus.getDefault().postSticky(model);
                                    } else if (model.getTemp_type().equals("3")) {
                                        context.startActivity(new Intent(context, Pay3Activity.class));
                                        EventBus.getDefault().postSticky(model);
                                    }
                                }

                                @Override
                                public void over() {

                                }
                            });
                        } else {
                            vipState.isVip(true);
                        }
                    }
                });
            } else {
                // Same flow as the fetch branch above, run directly against the cached info.
                if (!userInfo.getIs_vip().equals("1")) {
                    Http.getInstance().payList(new HttpResult<PayListModel>() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void success(PayListModel model) {
                            if (model.getTemp_type().equals("1")) {
                                context.startActivity(new Intent(context, Pay1Activity.class));
                                EventBus.getDefault().postSticky(model);
                            } else if (model.getTemp_type().equals("2")) {
                                context.startActivity(new Intent(context, Pay2Activity.class));
                                EventBus.getDefault().postSticky(model);
                            } else if (model.getTemp_type().equals("3")) {
                                context.startActivity(new Intent(context, Pay3Activity.class));
                                EventBus.getDefault().postSticky(model);
                            }
                        }

                        @Override
                        public void over() {

                        }
                    });
                } else {
                    vipState.isVip(true);
                }
            }
        }

        public interface Call {
            void info(UserInfo userInfo);
        }

        public interface VipState {
            void isVip(boolean isVip);
        }

    }

    public static class CreateViewId {
        public final static int mainFragmentLayoutViewId = 1;
    }


}
