/*
 * Stand-in for SHARE_MEDIA of the Umeng share SDK (com.umeng.umsdk:share-core), which no registry
 * serves: the platforms the app offers for sign-in and sharing.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
