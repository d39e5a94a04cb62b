/*
 * Empty EventBus event posted after WeChat login when the stored type is LOGIN_MINE.
 */
package com.talrito.wnfanyi.wxapi;

public class LoginCallMine {


    public LoginCallMine() {

    }


}
