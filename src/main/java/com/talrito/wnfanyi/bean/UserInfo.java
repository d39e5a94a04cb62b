package com.talrito.wnfanyi.bean;

/**
 * The signed-in user: is_vip "1" is VIP; state "1" guest, "2" WeChat without phone, else phone.
 */
public class UserInfo {
    /**
     * Every field is a String: compare is_vip and state as text, e.g. "1".equals(getIs_vip()),
     * never as numbers.
     */
    private String is_vip;
    private String state;
    private String avatar;
    private String tel;
    private String nickname;
    private String vip_time;

    public String getIs_vip() {
        return is_vip;
    }

    public String getState() {
        return state;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTel() {
        return tel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVip_time() {
        return vip_time;
    }
}
