/*
 * Key names for User's map; User stores each value under the constant's name() string.
 */
package com.talrito.wnfanyi.config;

public enum Keys {

    支付小程序ID,
    会员试用,

}
