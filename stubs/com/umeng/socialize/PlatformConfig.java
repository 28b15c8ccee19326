/*
 * Stand-in for PlatformConfig of the Umeng share SDK (com.umeng.umsdk:share-core), which no registry
 * serves. The platform keys are not kept: no platform is reached in this build.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
