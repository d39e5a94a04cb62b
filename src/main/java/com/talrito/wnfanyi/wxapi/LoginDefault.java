/*
 * Empty EventBus event posted after WeChat login when the stored type is LOGIN_DEFAULT.
 */
package com.talrito.wnfanyi.wxapi;

public class LoginDefault {


    public LoginDefault() {

    }


}
